package com.evraria.lib_base.model

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores a tap coming within intervalMillis of the last one it took.
 */
fun View.setOnFastClickListener(intervalMillis: Long = 500, block: (View) -> Unit) {
    var lastClick = -intervalMillis
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= intervalMillis) {
            lastClick = now
            block(it)
        }
    }
}

fun View.hide() {
    visibility = View.GONE
}
