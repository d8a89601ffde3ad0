/*
 * Opens the floor-plan gallery screen with and without a TYPE extra. It checks the tabs, the
 * two-column staggered grid, and which asset image each tapped tile hands to the preview screen.
 * Tiles are read only after waiting for the grid to lay out. Each tap is checked through the
 * intent Robolectric records, rather than by running the preview.
 */
package com.evraria.module_main

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.ImagePreviewActivity
import com.evraria.idleUntil
import com.evraria.module_main.activity.MoreActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private fun open(type: Int? = null): MoreActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreActivity::class.java)
        // No extra is added when type is null, so open() also covers a screen that gets no TYPE at
        // all.
        type?.let { intent.putExtra("TYPE", it) }
        return Robolectric.buildActivity(MoreActivity::class.java, intent).setup().get()
    }

    /** The image the first tile of the grid opens. */
    private fun MoreActivity.firstImage(): String {
        // The grid fills only after layout, so the tap waits for at least one child. The started
        // intent is popped from Robolectric's queue, so each call reads only its own tap.
        idleUntil { binding.rvImageList.childCount > 0 }
        binding.rvImageList.getChildAt(0).performClick()
        return shadowOf(this).nextStartedActivity.getStringExtra(ImagePreview.EXTRA_IMAGE)!!
    }

    @Test
    fun galleryShowsEachRoomInTwoColumns() {
        val gallery = open()
        val grid = gallery.binding.rvImageList
        assertEquals(9, gallery.binding.tlTabLayout.tabCount)
        assertEquals(2, (grid.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals(3, grid.adapter!!.itemCount)
        // Waits until every laid-out tile has an image, so the tiles have loaded their pictures
        // and are not just bound.
        idleUntil { (0 until grid.childCount).all { (grid.getChildAt(it) as ImageView).drawable != null } }
        assertEquals("file:///android_asset/户型图片/客厅_1.png", gallery.firstImage())

        // Tab 8 is the last of the nine, and its first tile is 玄关_1.
        gallery.binding.tlTabLayout.getTabAt(8)!!.select()
        assertEquals("file:///android_asset/户型图片/玄关_1.png", gallery.firstImage())
    }

    @Test
    fun typeOneHidesTheTabsAndTypeTwoShowsBedrooms() {
        val one = open(1)
        // Both types hide the tab row and show one room's images: 客厅 for 1 and 卧室 for 2.
        assertEquals(View.GONE, one.binding.tlTabLayout.visibility)
        assertEquals("file:///android_asset/户型图片/客厅_1.png", one.firstImage())
        val two = open(2)
        assertEquals(View.GONE, two.binding.tlTabLayout.visibility)
        assertEquals("file:///android_asset/户型图片/卧室_1.png", two.firstImage())
    }

    @Test
    fun tappedImageOpensItsPreview() {
        val gallery = open()
        idleUntil { gallery.binding.rvImageList.childCount > 1 }
        // Child 1 is the second tile, which must open 客厅_2 in the preview activity.
        gallery.binding.rvImageList.getChildAt(1).performClick()
        val preview = shadowOf(gallery).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("file:///android_asset/户型图片/客厅_2.png", preview.getStringExtra(ImagePreview.EXTRA_IMAGE))
    }
}
