/*
 * Copies content URIs and file paths into app-owned files, builds vCard text from contact rows,
 * and hands file encryption and decryption to FileCrypto. The copy methods share one pattern: find
 * a MIME type and extension, get a directory from ChatHelper.getMediaDirectory, name the file with
 * TimeFactory.getUniqueFileName() plus the extension, and register it with deleteOnExit. They then
 * stream the bytes through a buffer sized from available(), capped at MAX_FILE_SIZE, and return
 * the absolute path, or null when an exception is caught. getUriExtension supplies the extensions
 * and falls back to the provider's display name when the URI string has no short suffix.
 * exportContactVcard queries phone, postal and email rows for one contact id and passes the
 * cursors to buildVcardFromCursors, which collects each row's vCard and writes the text to a .vcf
 * file.
 */
package app.backup

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.call.status.ChatHelper
import app.time.TimeFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * The only state is the Context, whose contentResolver serves every URI query and stream open
 * below; no method keeps data between calls.
 */
@SuppressLint("LogNotTimber")
class FileHelper constructor(private val context: Context) {

    companion object {
        const val TAG = "FileHelper"
    }

    /**
     * This caps the copy buffer at 8 * 1024 * 1024 = 8,388,608 bytes, not the file size; a longer
     * stream is copied over several reads of the same buffer.
     */
    private val MAX_FILE_SIZE = 8 * 1024 * 1024

    /**
     * Returns the absolute path of the copy, or null if opening, reading or writing throws.
     * isEncrypted only chooses the target directory. fromGallery opens a read-only
     * ParcelFileDescriptor instead of calling openInputStream.
     */
    fun copyUriToCache(
            contentDescriber: Uri,
            fromGallery: Boolean = false,
            isEncrypted: Boolean = true
    ): String? {
        // A file-scheme URI has no provider, so its MIME type comes from the URL text; any other
        // scheme asks the ContentResolver, which may answer null.
        val mimeType = when {
            contentDescriber.scheme == "file" ->
                DataHelper.getMimeTypeFromUrl(contentDescriber.toString())
            else ->
                context.contentResolver.getType(contentDescriber)
        }

        val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, isEncrypted)
        val ext = getUriExtension(contentDescriber)
        // ext keeps its leading dot, because getExtension cuts at the dot itself, so no separator
        // is added here.
        val filename = TimeFactory.getUniqueFileName() + ext
        val localFile = File(mediaDirectory, filename)
        localFile.deleteOnExit()

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            // The file scheme is checked first, so it wins over fromGallery when both apply.
            inputStream = when {
                contentDescriber.scheme == "file" ->
                    FileInputStream(File(contentDescriber.path))
                fromGallery -> {
                    val pfd = context.contentResolver.openFileDescriptor(contentDescriber, "r")
                    // The !! throws when no descriptor is returned; the catch below turns that
                    // into a null result.
                    ParcelFileDescriptor.AutoCloseInputStream(pfd!!)
                }
                else ->
                    context.contentResolver.openInputStream(contentDescriber)
            }

            // available() is only an estimate. A stream reporting 20,000,000 bytes gets an
            // 8,388,608-byte buffer, and one reporting 4,096 gets a 4,096-byte buffer.
            var bufferSize = Math.min(inputStream!!.available(), MAX_FILE_SIZE)
            if (bufferSize <= 0) {
                // a zero-length buffer would never reach the end of the stream
                bufferSize = DEFAULT_BUFFER_SIZE
            }

            outputStream = FileOutputStream(localFile)
            val buffer = ByteArray(bufferSize)

            var amountRead = 0
            // read returns -1 only at the end of the stream, and each pass writes exactly
            // amountRead bytes, which can be fewer than the buffer holds.
            while (inputStream.read(buffer).also { amountRead = it } != -1) {
                outputStream.write(buffer, 0, amountRead)
            }
            val localPath = localFile.absolutePath

            return localPath
        } catch (ex: Exception) {
            // Any exception, including the !! assertions above, is printed and the method returns
            // null; bytes already written stay in localFile.
            ex.printStackTrace()
        } finally {
            // Both closes run on the success path too, after the return value has been computed.
            inputStream?.close()
            outputStream?.close()
        }
        return null
    }

    /**
     * Copies a local file and returns the copy's absolute path, or null if the copy throws. The
     * second parameter, when non-null, is used unchanged as the destination path; when null, a
     * destination is built from the source's extension.
     */
    fun copyFileToCache(
            sourcePath: String,
            wrongMimeType: String?,
            isEncrypted: Boolean = true
    ): String? {
        var mimeType = wrongMimeType
        if (mimeType == null) {
            // The extension comes without a dot: "/x/clip.mp4" gives "mp4", then the type
            // "video/mp4", then the name "<unique>.mp4".
            val ext = MimeTypeMap.getFileExtensionFromUrl(sourcePath)
            if (ext != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, isEncrypted)
                val filename = TimeFactory.getUniqueFileName() + "." + ext
                val localFile = File(mediaDirectory, filename)
                localFile.deleteOnExit()
                // From here on, mimeType holds the destination path, not a MIME type.
                mimeType = localFile.absolutePath
            }
        }
        // Either the derived path or the caller's value becomes the output file.
        val filePath = mimeType
        val localFile = File(filePath)
        localFile.deleteOnExit()
        
        val originalFile = File(sourcePath)

        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            inputStream = FileInputStream(originalFile)

            // The buffer is sized the same way as in copyUriToCache: available() capped at
            // MAX_FILE_SIZE, with a fallback when that gives zero or less.
            var bufferSize = Math.min(inputStream.available(), MAX_FILE_SIZE)
            if (bufferSize <= 0) {
                // a zero-length buffer would never reach the end of the stream
                bufferSize = DEFAULT_BUFFER_SIZE
            }

            outputStream = FileOutputStream(localFile)
            val buffer = ByteArray(bufferSize)

            var amountRead = 0
            while (inputStream.read(buffer).also { amountRead = it } != -1) {
                outputStream.write(buffer, 0, amountRead)
            }
            val localPath = localFile.absolutePath

            return localPath
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
        return null
    }

    /**
     * Copies into externalCacheDir instead of a media directory. The caller's name is used only
     * when addEnd is true and name is non-null; otherwise a unique name is generated. Returns null
     * when the resolved file falls outside the cache directory or any step throws.
     */
    fun copyUriToNamedFile(name: String?, contentDescriber: Uri, addEnd: Boolean = false): String? {

        val tempDirectory = context.externalCacheDir
        val ext = getUriExtension(contentDescriber)
        val fileName = if (!addEnd || name == null) {
            TimeFactory.getUniqueFileName().toString()
        } else {
            name
        }
        // The extension is added unless the name already ends with it. "report" with ".pdf" gives
        // "report.pdf", "report.pdf" with ".pdf" stays "report.pdf", and a null ext adds nothing.
        val filename = "$fileName${if (ext != null && fileName.endsWith(ext)) "" else ext ?: ""}"
        val localFile = File(tempDirectory, filename)
        localFile.deleteOnExit()

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            // The check runs before any stream opens, so a name containing ".." or separators that
            // resolves outside the cache directory returns null and writes nothing.
            if (!isInsideDirectory(tempDirectory, localFile)) {
                return null
            }
            inputStream = context.contentResolver.openInputStream(contentDescriber)

            var bufferSize = Math.min(inputStream!!.available(), MAX_FILE_SIZE)
            if (bufferSize <= 0) {
                // a zero-length buffer would never reach the end of the stream
                bufferSize = DEFAULT_BUFFER_SIZE
            }

            outputStream = FileOutputStream(localFile)
            val buffer = ByteArray(bufferSize)

            var amountRead = 0
            while (inputStream.read(buffer).also { amountRead = it } != -1) {
                outputStream.write(buffer, 0, amountRead)
            }
            val localPath = localFile.absolutePath

            return localPath
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
        return null
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so "cache/../x" fails. The trailing
     * separator stops "/cache2/f" from matching the base "/cache".
     */
    private fun isInsideDirectory(directory: File?, file: File): Boolean {
        val basePath = (directory ?: File("")).canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    /**
     * One read may return fewer bytes than asked, so this loops until b is full or the stream
     * ends. It returns the bytes actually read, which is less than b.size on a short stream and 0
     * for an empty b.
     */
    private fun readFully(input: InputStream, b: ByteArray): Int {
        var off = 0
        while (off < b.size) {
            val n = input.read(b, off, b.size - off)
            if (n < 0) break
            off += n
        }
        return off
    }

    /**
     * Any existing file is deleted, then the string is written as UTF-8, Kotlin's default for
     * toByteArray. Returns true only when the write finishes; an IOException, including a missing
     * parent directory, gives false.
     */
    fun writeToFile(filePath: String, fileContent: String): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
        var written = false
        try {
            val stream = FileOutputStream(File(filePath))
            stream.use { it.write(fileContent.toByteArray()) }
            written = true
        } catch (ex: IOException) {
        }
        return written
    }

    /**
     * Visits every row of the numbers, postal and email cursors, in that order, and appends the
     * vCard for each row's lookup key. A contact found in several cursors or rows is appended once
     * per row. A row that fails is printed and skipped. Returns null when no text was collected.
     * Does not close the cursors.
     */
    @Throws(FileNotFoundException::class)
    fun buildVcardFromCursors(
            numCursor: Cursor?,
            postalCursor: Cursor?,
            emailCursor: Cursor?
    ): String? {
        // The .vcf file object is made first but opened only at the end, in append mode.
        val localFile = createVcardCacheFile()
        var buffer = ""
        var uri: Uri
        var cursor: AssetFileDescriptor?

        if (numCursor != null && numCursor.count > 0) {
            while (numCursor.moveToNext()) {
                val lookupKey: String = numCursor.getString(numCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
                uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
                cursor = null
                var inputStream: InputStream? = null
                var reader: InputStream? = null
                try {
                    // Two streams open on one vCard URI. The descriptor's stream supplies the
                    // bytes, and the openInputStream one is only asked for available() when
                    // declaredLength is unknown (-1).
                    cursor = context.contentResolver.openAssetFileDescriptor(uri, "r")!!
                    inputStream = context.contentResolver.openInputStream(uri)
                    reader = cursor.createInputStream()
                    // A declared length of 1,234 gives a 1,234-byte array; -1 falls back to
                    // available(), or 0 when that stream is null.
                    var len = cursor.declaredLength.toInt()
                    if (len < 0) {
                        len = inputStream?.available() ?: 0
                    }
                    val b = ByteArray(len)
                    // Only the count bytes actually read are decoded (as UTF-8), so a stream that
                    // ends early adds no trailing zero bytes.
                    val count = readFully(reader, b)
                    buffer += String(b, 0, count)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                } finally {
                    reader?.close()
                    inputStream?.close()
                    cursor?.close()
                }
            }
        }

        // Same steps as the phone loop, for postal-address rows.
        if (postalCursor != null && postalCursor.count > 0) {
            while (postalCursor.moveToNext()) {
                val lookupKey: String = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
                uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
                cursor = null
                var inputStream: InputStream? = null
                var reader: InputStream? = null
                try {
                    cursor = context.contentResolver.openAssetFileDescriptor(uri, "r")!!
                    inputStream = context.contentResolver.openInputStream(uri)
                    reader = cursor.createInputStream()
                    var len = cursor.declaredLength.toInt()
                    if (len < 0) {
                        len = inputStream?.available() ?: 0
                    }
                    val b = ByteArray(len)
                    val count = readFully(reader, b)
                    buffer += String(b, 0, count)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                } finally {
                    reader?.close()
                    inputStream?.close()
                    cursor?.close()
                }
            }
        }

        // Same steps as the phone loop, for email rows.
        if (emailCursor != null && emailCursor.count > 0) {
            while (emailCursor.moveToNext()) {
                val lookupKey: String = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
                uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
                cursor = null
                var inputStream: InputStream? = null
                var reader: InputStream? = null
                try {
                    cursor = context.contentResolver.openAssetFileDescriptor(uri, "r")!!
                    inputStream = context.contentResolver.openInputStream(uri)
                    reader = cursor.createInputStream()
                    var len = cursor.declaredLength.toInt()
                    if (len < 0) {
                        len = inputStream?.available() ?: 0
                    }
                    val b = ByteArray(len)
                    val count = readFully(reader, b)
                    buffer += String(b, 0, count)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                } finally {
                    reader?.close()
                    inputStream?.close()
                    cursor?.close()
                }
            }
        }
        val localPath = localFile.absolutePath

        // Opening the stream creates the file even when buffer is empty; the early return inside
        // use still closes the stream, leaving an empty file.
        FileOutputStream(localPath, true).use {
            if (buffer.isEmpty()) {
                return null
            }
            it.write(buffer.toByteArray())
        }

        return localPath
    }

    /**
     * Returns the absolute path of a new cache file for this image uri,
     * or null if the uri is not an image.
     */
    fun getImageCachePath(contentDescriber: Uri, isEncrypted: Boolean = true): String? {
        val resolver = context.contentResolver
        val mimeType = resolver.getType(contentDescriber)

        if (mimeType?.startsWith("image/") == true) {
            val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, isEncrypted)
            val extension = getUriExtension(contentDescriber)
            // The extension comes before a fixed ".jpg", so ".png" gives "<unique>.png.jpg". Only
            // a path is made; no file is created.
            val localFile = File(mediaDirectory, TimeFactory.getUniqueFileName() + extension + ".jpg")
            localFile.deleteOnExit()
            return localFile.absolutePath
        }
        return null
    }

    /**
     * Returns the absolute path of a new cache file for this video uri,
     * or null if the uri is not a video.
     */
    fun getVideoCachePath(contentDescriber: Uri, isEncrypted: Boolean = true): String? {
        val resolver = context.contentResolver
        val mimeType = resolver.getType(contentDescriber)

        if (mimeType?.startsWith("video/") == true) {
            val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, isEncrypted)
            val extension = getUriExtension(contentDescriber)
            // No suffix is added here, so the name is the unique name plus whatever
            // getUriExtension returned.
            val localFile = File(mediaDirectory, TimeFactory.getUniqueFileName() + extension)
            localFile.deleteOnExit()
            return localFile.absolutePath
        }
        return null
    }

    /**
     * Returns the part of the path after the last '/' prefixed with a dot,
     * or an empty string if the path is empty or has no '/'.
     */
    fun getFileExtensionWithDot(path: String?): String {
        // For example, "a/b/clip.mp4" gives ".clip.mp4": the whole last segment, not just its
        // extension.
        if (!(TextUtils.isEmpty(path))) {
            val index = path?.lastIndexOf("/")
            if (index != null && index >= 0) {
                val file = path!!.substring(index + 1)
                return "." + file
            }
        }
        return ""
    }

    fun getExtension(path: String?): String? {
        var ext: String? = null
        path?.let {
            if (it.contains(".")) {
                ext = it.substring(it.lastIndexOf('.'))
            }
        }
        return ext
    }

    fun getUriExtension(uri: Uri): String? {
        val ext = getExtension(uri.toString())
        // Only 3 or 4 characters including the dot pass, such as ".mp4" or ".gif". ".jpeg" is 5
        // characters, so it falls through to the display-name lookup.
        if (ext != null && ext.length in 3..4) {
            return ext
        }

        val resolver = context.contentResolver
        // The DISPLAY_NAME column comes from the provider; its extension is returned without a
        // length check and may be null if the name has no dot.
        val cursor = resolver.query(uri, null, null, null, null)
        if (cursor != null) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex != -1) {
                cursor.moveToFirst()
                val filename = cursor.getString(nameIndex)
                cursor.close()
                return getExtension(filename)
            }
        }
        cursor?.close()
        // An empty string means no cursor or no display-name column; null, from the branch above,
        // means a display name with no dot.
        return ""
    }

    /**
     * Returns the text after the last '/': "a/b.txt" gives "b.txt", while "b.txt" with no slash
     * gives "".
     */
    fun getFileName(name: String): String? {
        var filePath = name
        var fileName = ""
        if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf("/") >= 0) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
        }
        return fileName
    }

    /**
     * A null uri, a null cursor or any exception from the query or column read all give ""; the
     * cursor is closed by use.
     */
    fun getDisplayName(uri: Uri?): String? {
        try {
            if (uri != null) {
                val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return ""
                val name = cursor.use { cursor ->
                    val fileNameColumnId: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    cursor.getString(fileNameColumnId)
                }
                return name
            }
        } catch (ex: Exception) {
            // falls through to an empty name
        }
        return ""
    }

    /**
     * Unlike getDisplayName, exceptions propagate, and a null cursor gives null instead of "".
     */
    fun queryDisplayName(uri: Uri): String? {
        val returnCursor = context.contentResolver.query(uri, null, null, null, null)
        /*
         * Move to the first row in the Cursor and read the display name column.
         */
        
        var name: String? = null
        returnCursor?.use {
            val nameIndex: Int = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()
            name = it.getString(nameIndex)
        }
        return name
    }

    /**
     * Always uses the directory for "image/png" with isEncrypted true; returns the File without
     * writing to it.
     */
    fun createPngCacheFile(): File {
        val mimeType = "image/png"
        val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, true)
        val localFile = File(mediaDirectory, TimeFactory.getUniqueFileName() + ".png")
        localFile.deleteOnExit()

        return localFile
    }

    /**
     * Always uses the directory for "text/x-vcard" with isEncrypted true; buildVcardFromCursors
     * writes into the file returned here.
     */
    fun createVcardCacheFile(): File {
        val mimeType = "text/x-vcard"
        val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, true)
        val localFile = File(mediaDirectory, TimeFactory.getUniqueFileName() + ".vcf")
        localFile.deleteOnExit()

        return localFile
    }

    /**
     * Reads the first row's id column of contactUri and uses it to build the CONTACT_ID filter of
     * all three queries, so the uri must point at a row whose _id is that contact id. Returns null
     * for a null uri or cursor, or when the phone query returns no cursor, even if postal or email
     * rows exist.
     */
    @Throws(FileNotFoundException::class)
    fun exportContactVcard(contactUri: Uri?): String? {
        contactUri?.let {
            val cursor = context.contentResolver.query(contactUri, null, null, null, null)
            cursor?.let {
                cursor.moveToFirst()
                val contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID))
    
                val numbers = context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null)
                val postal = context.contentResolver.query(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId, null, null)
                val email = context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null)
    
                var path: String? = null
                numbers?.let {
                    path = buildVcardFromCursors(numbers, postal, email)
                    // buildVcardFromCursors leaves its cursors open, so all three are closed here.
                    numbers.close()
                }
                postal?.close()
                email?.close()
    
                cursor.close()
                return path
            }
        }
    
        return null
    }

    /**
     * Picks the directory as "image/png" whatever the extension. Only "png" writes PNG; any other
     * value, including the default "jpeg", writes JPEG at quality 80, which PNG ignores. Open and
     * write exceptions propagate, and the absolute path is returned.
     */
    fun saveThumbnail(thumb: Bitmap, isEncrypted: Boolean = true, extension: String = "jpeg"): String {
        val mimeType = "image/png"
        val mediaDirectory = ChatHelper.getMediaDirectory(context, mimeType, isEncrypted)
        val localFile = File(mediaDirectory, TimeFactory.getUniqueFileName() + "." + extension)
        if (!localFile.exists()) {
            localFile.createNewFile()
        }
        FileOutputStream(localFile).use { stream ->
            if (extension == "png") {
                thumb.compress(Bitmap.CompressFormat.PNG, 80, stream);
            } else {
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
        }
        return localFile.absolutePath
    }

    /**
     *
     * We have the file encrypted and copied to the directory
     *
     * @param filePath : plainText, or original file.
     *
     * @param outputFilePath : encrypted path of file
     *
     * @param secretKey : our key for this file
     *
     * @param iv : our IV guid for this file
     *
     * @throws GeneralSecurityException
     * @throws IOException
     */
    @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class
    )
    /**
     * Passes the key, the IV and both paths to a new FileCrypto, reading filePath and writing
     * outputFilePath; its exceptions reach the caller as declared.
     */
    fun encryptFile(
            filePath: String,
            outputFilePath: String,
            secretKey: SecretKey,
            iv: ByteArray
    ) {
        File(filePath)
        val newEncryptionKey = FileCrypto()
        newEncryptionKey.encryptFile(secretKey, iv, filePath, outputFilePath)
    }

    /**
     *
     * @param filePath : encrypted path of file
     *
     * @param outputFilePath : our decrypted file
     *
     * @param secretKey : our key for this file
     *
     * @param iv : our IV guid for this file
     *
     * @throws GeneralSecurityException
     * @throws IOException
     */
    @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class
    )
    /**
     * The reverse of encryptFile: the same key and IV must be given for FileCrypto to restore the
     * plain file at outputFilePath.
     */
    fun decryptFile(
            filePath: String,
            outputFilePath: String,
            secretKey: SecretKey,
            iv: ByteArray
    ) {
        val newDecrptionKey = FileCrypto()
        newDecrptionKey.decryptFile(secretKey, iv, filePath, outputFilePath)
    }
}
