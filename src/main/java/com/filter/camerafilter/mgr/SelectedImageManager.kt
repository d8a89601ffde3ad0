package com.filter.camerafilter.mgr

/**
 * Holds the image the user picked last, for the selected-image and filter screens.
 */
object SelectedImageManager {
    /** A picked image; realPath is its file on this device. */
    class LocalMedia(val realPath: String)

    private var selectedLocalMedia: LocalMedia? = null

    fun getSelectedLocalMedia(): LocalMedia? = selectedLocalMedia

    fun setSelectedLocalMedia(media: LocalMedia?) {
        selectedLocalMedia = media
    }
}
