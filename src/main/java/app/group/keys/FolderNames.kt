package app.group.keys

/** Names of the media folders, under the app's media directory and under Downloads/CommChat. */
object FolderNames {
    fun getDocumentsFolder() = "Documents"
    fun getVideosFolder() = "Videos"
    fun getImagesFolder() = "Images"
    fun getAudioFolder() = "Audio"
    fun getContactsFolder() = "Contacts"
    fun getVideoFolder() = getVideosFolder()
    fun getImageFolder() = getImagesFolder()
    fun getContactFolder() = getContactsFolder()
    fun getOtherFolder() = getDocumentsFolder()
}
