package com.filter.camerafilter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.filter.camerafilter.mgr.SelectedImageManager

/**
 * Shows the selected image; a tap on a named colour filter draws the image again through it.
 */
class ImageFilterActivity : AppCompatActivity() {
    private val filters = linkedMapOf(
        "原图" to ColorMatrix(),
        "黑白" to ColorMatrix().apply { setSaturation(0f) },
        "怀旧" to ColorMatrix(
            floatArrayOf(
                0.393f, 0.769f, 0.189f, 0f, 0f,
                0.349f, 0.686f, 0.168f, 0f, 0f,
                0.272f, 0.534f, 0.131f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        ),
        "反色" to ColorMatrix(
            floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            )
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_filter)
        val imageView = findViewById<ImageView>(R.id.iv_filtered)
        val source = SelectedImageManager.getSelectedLocalMedia()?.let { BitmapFactory.decodeFile(it.realPath) }
        source?.let { imageView.setImageBitmap(it) }
        val filterList = findViewById<LinearLayout>(R.id.ll_filters)
        for ((name, matrix) in filters) {
            val item = TextView(this)
            item.text = name
            item.setPadding(40, 24, 40, 24)
            item.setOnClickListener {
                if (source != null) {
                    imageView.setImageBitmap(applyFilter(source, matrix))
                }
            }
            filterList.addView(item)
        }
    }

    private fun applyFilter(source: Bitmap, matrix: ColorMatrix): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) }
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }
}
