/*
 * Covers the template details screen, reached either from the home screen's template list or built
 * directly with a muBanId extra. One test checks that the template strip switches the name, the
 * picture and the highlighted row. Two tests check the download: it either copies the template's
 * asset byte for byte into public Downloads or reports failure. The last test checks that a
 * missing or unknown id is refused with a toast and the screen finishes.
 */
package com.evraria.module_main

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import com.evraria.idleUntil
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.activity.GongchengB1MuBanDetailsActivity
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.data.excleMuBanList
import com.evraria.module_main.databinding.ItemGongchengB1MubanElementBinding
import com.evraria.startNext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MuBanTest {
    private fun details(intent: Intent) = Robolectric.buildActivity(GongchengB1MuBanDetailsActivity::class.java, intent).setup().get()

    private fun detailsOf(id: Int) =
        details(Intent(RuntimeEnvironment.getApplication(), GongchengB1MuBanDetailsActivity::class.java).putExtra("muBanId", id))

    /**
     * Casts the holder at position to the strip's row binding. It throws if that row is not laid
     * out when called.
     */
    private fun GongchengB1MuBanDetailsActivity.stripRow(position: Int) =
        (binding.rvList.findViewHolderForAdapterPosition(position) as BaseRvAdapter.BindingHolder<*>).binding
            as ItemGongchengB1MubanElementBinding

    @Test
    fun templateOpensItsDetailsWhereTheStripSwitchesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.rvMuban.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = main.startNext(GongchengB1MuBanDetailsActivity::class.java)
        assertEquals(excleMuBanList[0].name, page.binding.tvName.text)
        idleUntil { page.binding.sivImage.drawable != null }
        // Kept so it can be compared by identity, letting the later wait tell the second
        // template's picture from the first.
        val firstPicture = page.binding.sivImage.drawable
        assertEquals(18, page.binding.rvList.adapter!!.itemCount)
        // The selected row's name is red, #F44336. The other rows are black, as the later checks
        // show.
        assertEquals(Color.parseColor("#F44336"), page.stripRow(0).tvName.currentTextColor)

        page.stripRow(1).llItem.performClick()
        // The click may rebind the strip, so the test waits until row 1 has a holder again before
        // reading it.
        idleUntil { page.binding.rvList.findViewHolderForAdapterPosition(1) != null }
        assertEquals(excleMuBanList[1].name, page.binding.tvName.text)
        idleUntil { page.binding.sivImage.drawable.let { it != null && it !== firstPicture } }
        assertEquals(Color.parseColor("#F44336"), page.stripRow(1).tvName.currentTextColor)
        assertEquals(Color.BLACK, page.stripRow(0).tvName.currentTextColor)
    }

    @Test
    fun downloadCopiesTheTemplateToDownloads() {
        // Template 1007 is found by id, so the test follows that entry wherever it sits in the
        // list.
        val template = excleMuBanList.first { it.id == 1007 }
        val page = detailsOf(template.id)
        page.binding.rlDownload.performClick()
        // Advancing the main looper by 1.5 s lets any work the download posts within that time run
        // before the file and toast are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val name = template.filePath.substringAfterLast("/")
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        // filePath carries an android_asset/ prefix. What follows it is the path AssetManager
        // opens, and its last segment names the saved file.
        val asset = page.assets.open(template.filePath.substringAfter("android_asset/")).use { it.readBytes() }
        assertArrayEquals(asset, saved.readBytes())
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedDownloadIsNotShownAsSuccess() {
        val template = excleMuBanList.first { it.id == 1007 }
        val page = detailsOf(template.id)
        // A directory made at the target name makes writing the file there fail, so the screen
        // must toast 下载失败 rather than success.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), template.filePath.substringAfterLast("/")).mkdirs()
        page.binding.rlDownload.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun missingOrUnknownIdIsRefused() {
        // An intent with no muBanId must toast 缺少参数 and finish. An id that matches no template,
        // 9999, must toast 获取数据失败 and finish.
        val missing = details(Intent(RuntimeEnvironment.getApplication(), GongchengB1MuBanDetailsActivity::class.java))
        assertEquals("缺少参数", ShadowToast.getTextOfLatestToast())
        assertTrue(missing.isFinishing)
        val unknown = detailsOf(9999)
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast())
        assertTrue(unknown.isFinishing)
    }
}
