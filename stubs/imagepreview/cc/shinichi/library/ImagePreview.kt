// Stand-in for the image preview library cc.shinichi.library, which no registry here serves: it
// shows the one image it is given full screen, and a tap closes it.
package cc.shinichi.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImagePreview private constructor() {
    private lateinit var context: Context
    private var image = ""

    fun setContext(context: Context): ImagePreview = apply { this.context = context }

    fun setImage(image: String): ImagePreview = apply { this.image = image }

    fun start() {
        context.startActivity(Intent(context, ImagePreviewActivity::class.java).putExtra(EXTRA_IMAGE, image))
    }

    companion object {
        const val EXTRA_IMAGE = "image"
        val instance: ImagePreview
            get() = ImagePreview()
    }
}

class ImagePreviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener { finish() }
        setContentView(imageView)
        Glide.with(this).load(intent.getStringExtra(ImagePreview.EXTRA_IMAGE)).into(imageView)
    }
}
