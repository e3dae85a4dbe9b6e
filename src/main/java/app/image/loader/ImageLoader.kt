package app.image.loader

/**
 * The app's image loader (also imported as app.image.load/app.image.core ImageLoader and as
 * WallpaperPreviewLoader): load(...) gives an ImageRequest that Glide carries out into a view.
 */
class ImageLoader private constructor() {

    fun load(url: String?): ImageRequest = ImageRequest(this, url, 0)

    fun getPreview(path: String?): ImageRequest = load(path)

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance

        @JvmStatic
        fun instance(): ImageLoader = instance
    }
}
