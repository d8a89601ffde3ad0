/*
 * Builds the home screen and checks what it holds. The banner must match the banner data list,
 * with four articles and eighteen templates, and each entry view must open its own screen. The
 * banner test steps through every banner entry and waits for its page to be bound. It then checks
 * the page's title, message, image and the video link it opens. Started intents are taken one at a
 * time from Robolectric's queue, so each click is matched with its own intent.
 */
package com.evraria.module_main

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.evraria.function_fj_ruler.activity.RulerCompassActivity
import com.evraria.function_fj_ruler.activity.RulerRulerActivity
import com.evraria.idleUntil
import com.evraria.module_main.activity.GongchengC1ShuxueActivity
import com.evraria.module_main.activity.GongchengC2HuansuanActivity
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.activity.MoreActivity
import com.evraria.module_main.adapter.MainD0Adapter
import com.evraria.module_main.data.mainD0BannerList
import com.evraria.module_main.data.mainD0BannerMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun mainScreenHoldsItsPartsAndOpensEachEntry() {
        val binding = activity.binding
        assertEquals(mainD0BannerList.size, binding.banner.realCount)
        assertEquals(4, binding.rvArticle.adapter!!.itemCount)
        assertEquals(18, binding.rvMuban.adapter!!.itemCount)
        mapOf(
            binding.tvShuxue to GongchengC1ShuxueActivity::class.java,
            binding.tvHuansuan to GongchengC2HuansuanActivity::class.java,
            binding.tvMore to MoreActivity::class.java,
            binding.tvRuler to RulerRulerActivity::class.java,
            binding.tvCompass to RulerCompassActivity::class.java
        ).forEach { (entry, screen) ->
            entry.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        binding.tvFilter.performClick()
        // The filter entry asks for content with a result instead of naming a screen, so its
        // intent is read from the for-result queue.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun bannerPagesShowTheirVideoAndOpenIt() {
        val banner = activity.binding.banner
        // The banner's pager keeps its pages in a RecyclerView as its first child, and holders are
        // looked up there by adapter position.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        mainD0BannerList.forEachIndexed { index, entity ->
            banner.setCurrentItem(index + 1, false)
            idleUntil { pages.findViewHolderForAdapterPosition(index + 1) != null }
            val page = (pages.findViewHolderForAdapterPosition(index + 1) as MainD0Adapter.MainD0BannerViewHolder).binding
            assertEquals(entity.title, page.tvTitle.text)
            // The message must be one of the four at positions index × 5 through index × 5 + 3.
            // For entry 1 that is positions 5 to 8.
            assertTrue(page.tvMessage.text.toString() in mainD0BannerMessages.subList(index * 5, index * 5 + 4))
            assertNotNull(page.ivImage.drawable)
            page.rlEnter.performClick()
            val video = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, video.action)
            // The tapped page opens a view intent for the video address built from the entry's
            // pVid.
            assertEquals("https://www.bilibili.com/video/${entity.pVid}", video.dataString)
        }
    }
}
