/*
 * Follows a picture from the home screen's filter entry, through the selected-image screen, to the
 * filter screen, and checks pixel colours after filters are applied. The picture is a one-colour 8
 * × 8 PNG written to app storage and returned as the picker's result, so any pixel shows what a
 * filter did to that colour. Native graphics mode makes bitmaps really compress, decode and draw,
 * which the pixel checks need. The second test starts with no selection and checks that both
 * screens stay empty while Edit still works.
 */
package com.filter.camerafilter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evraria.idleUntil
import com.evraria.module_main.activity.MainActivity
import com.evraria.startNext
import com.filter.camerafilter.mgr.SelectedImageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageFilterTest {
    private fun ImageFilterActivity.tapFilter(name: String) {
        val filters = findViewById<LinearLayout>(R.id.ll_filters)
        (0 until filters.childCount).map { filters.getChildAt(it) as TextView }.first { it.text == name }.performClick()
    }

    /**
     * Reads pixel (4, 4), which lies inside the 8 × 8 picture, from the bitmap the filter screen
     * shows. It throws if that drawable is not a BitmapDrawable.
     */
    private fun ImageFilterActivity.shownPixel(): Int =
        (findViewById<ImageView>(R.id.iv_filtered).drawable as BitmapDrawable).bitmap.getPixel(4, 4)

    @Test
    fun pickedImageIsShownAndFiltered() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picture = File(main.filesDir, "picked.png")
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 60, 20)) }
            .compress(Bitmap.CompressFormat.PNG, 100, png)
        picture.writeBytes(png.toByteArray())
        main.binding.tvFilter.performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        // Feeding back RESULT_OK with the file's Uri acts as the user choosing the picture.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val selected = main.startNext(ImageSelectedActivity::class.java)
        idleUntil { selected.findViewById<ImageView>(R.id.iv_selected).drawable != null }
        selected.findViewById<TextView>(R.id.tv_Edit).performClick()
        val filter = selected.startNext(ImageFilterActivity::class.java)
        // With no filter chosen, the filter screen shows the picture unchanged.
        assertEquals(Color.rgb(200, 60, 20), filter.shownPixel())
        filter.tapFilter("黑白")
        val grey = filter.shownPixel()
        // The black-and-white filter is checked only for equal channels, not for a particular
        // grey.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey))
        filter.tapFilter("反色")
        // 255 minus each of 200, 60 and 20 gives 55, 195 and 235. That is the inverse of the
        // original colour, not of the grey, so each filter starts from the unfiltered picture.
        assertEquals(Color.rgb(55, 195, 235), filter.shownPixel())

        selected.findViewById<ImageView>(R.id.iv_back).performClick()
        // iv_back on the selected screen finishes it.
        assertTrue(selected.isFinishing)
    }

    @Test
    fun withNoPickedImageTheScreensStayEmptyAndEditStillOpens() {
        // Clearing the selection first makes the selected screen start without a picture.
        SelectedImageManager.setSelectedLocalMedia(null)
        val selected = Robolectric.buildActivity(ImageSelectedActivity::class.java).setup().get()
        assertNull(selected.findViewById<ImageView>(R.id.iv_selected).drawable)
        selected.findViewById<TextView>(R.id.tv_Edit).performClick()
        val filter = selected.startNext(ImageFilterActivity::class.java)
        filter.tapFilter("黑白")
        assertNull(filter.findViewById<ImageView>(R.id.iv_filtered).drawable)
        // The filter list is still built when there is no picture to filter.
        assertNotEquals(0, filter.findViewById<LinearLayout>(R.id.ll_filters).childCount)
    }
}
