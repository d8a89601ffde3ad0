package com.evraria.lib_base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageGlideUtils {
    /** Loads url (web, file or file:///android_asset/ address) into imageView. */
    fun glideLoad(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}

fun ImageView.glide(url: String) = ImageGlideUtils.glideLoad(context, url, this)
