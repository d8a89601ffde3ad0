package com.evraria.module_video.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object JumpVideoActivityUtils {
    /** Opens the Bilibili video bvid (e.g. BV1Wd4y197Qw) in the app or browser that handles its address. */
    fun jumpBiliVideo(context: Context, bvid: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bilibili.com/video/$bvid")))
    }
}
