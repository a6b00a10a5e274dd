/*
 * Closed set of intent payloads: a URI list, a string list, or a source and destination path pair.
 * Each subtype overrides toString so that logs show its contents rather than an object identity.
 */
package com.selmetro.signalmessenger.ui.framework.models

import android.net.Uri

sealed class AppIntentData {

    class AppIntentDataUriList(val uriList: List<Uri>) : AppIntentData()  {

        /**
         * Wraps one URI as a single-element list, so callers with one item share the list form.
         */
        constructor(uri: Uri): this(
            listOf(uri)
        )

        override fun toString(): String {
            return uriList.toString()
        }
    };

    class AppIntentDataStringList(val stringList: List<String>) : AppIntentData() {

        override fun toString(): String {
            return stringList.toString()
        }
    };
    class AppIntentDataSourceDestinationPath(
        val sourcePath: String,
        val destinationPath: String) :
        AppIntentData() {

        override fun toString(): String {
            return "sourcePath = $sourcePath, destinationPath = $destinationPath"
        }
    }
}
