/*
 * A closed set of twelve document and archive file formats. Each singleton object carries its
 * extension in type, so code can match on the case and still read the extension.
 */
package com.selmetro.signalmessenger.ui.framework.models

/**
 * The type string holds the extension in lower case, with no leading dot.
 */
sealed class FileExtensions(val type: String) {
    object Pdf : FileExtensions("pdf")
    object Doc : FileExtensions("doc")
    object Docx : FileExtensions("docx")
    object Ppt : FileExtensions("ppt")
    object Pptx : FileExtensions("pptx")
    object Xls : FileExtensions("xls")
    object Xlsx : FileExtensions("xlsx")
    object Rtf : FileExtensions("rtf")
    object Odt : FileExtensions("odt")
    object Ods : FileExtensions("ods")
    object Odp : FileExtensions("odp")
    object Zip : FileExtensions("zip")
}
