/*
 * Shows the image that SelectedImageManager currently holds as selected, loading it with Glide
 * through a content Uri built from its real path. The back arrow closes this screen, and Edit
 * opens ImageFilterActivity.
 */
package com.filter.camerafilter

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.filter.camerafilter.mgr.SelectedImageManager
import com.filter.camerafilter.util.QFileUtil

class ImageSelectedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selected_image)
        val selectedLocalMedia = SelectedImageManager.getSelectedLocalMedia()
        val selectedIV = findViewById<AppCompatImageView>(R.id.iv_selected)
        // With no selection the image view keeps whatever the layout gives it.
        if (selectedLocalMedia!=null) {
            Glide.with(this).load(QFileUtil.getImageContentUri(this,selectedLocalMedia.realPath)).into(selectedIV)
        }
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_Edit).setOnClickListener {
            // No extras are passed, and this activity is not finished, so it stays beneath the
            // filter screen.
            startActivity(Intent(this,ImageFilterActivity::class.java))
        }
    }


}
