package com.evraria.function_fj_ruler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A ruler down the left edge at the screen's real size: a mark each millimetre, longer ones at
 * each half and whole centimetre, with the centimetre numbers.
 */
class RulerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Pixels in one millimetre down the screen, from the display's physical density. */
    val pixelsPerMillimetre: Float
        get() = resources.displayMetrics.ydpi / 25.4f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 2f
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        val step = pixelsPerMillimetre
        var millimetre = 0
        while (millimetre * step <= height) {
            val y = millimetre * step
            val length = when {
                millimetre % 10 == 0 -> 6 * step
                millimetre % 5 == 0 -> 4.5f * step
                else -> 3 * step
            }
            canvas.drawLine(0f, y, length, y, paint)
            if (millimetre % 10 == 0) {
                canvas.drawText((millimetre / 10).toString(), 7 * step, y + paint.textSize / 3, paint)
            }
            millimetre++
        }
    }
}
