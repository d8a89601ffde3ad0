package com.filter.camerafilter.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object QFileUtil {
    /**
     * The media store's content Uri of the image file at path; a file the media store does not
     * index (such as one in the app's own storage) gets its file Uri.
     */
    fun getImageContentUri(context: Context, path: String): Uri {
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=?", arrayOf(path), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
            }
        }
        return Uri.fromFile(File(path))
    }
}
