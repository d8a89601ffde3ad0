package com.evraria.module_main

import android.content.Intent
import android.webkit.WebView
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.idleUntil
import com.evraria.module_main.activity.GongchengA0WebActivity
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.data.gongchengA0ArticleList
import com.evraria.module_main.databinding.ItemGongchengA0ArticleElementBinding
import com.evraria.startNext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ArticleWebTest.RecordingWebView::class])
class ArticleWebTest {
    /** Keeps every address and script loaded into a WebView, in order. */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        val loaded = mutableListOf<String>()

        @Implementation
        override fun loadUrl(url: String) {
            loaded += url
            super.loadUrl(url)
        }
    }

    private fun openPage(tag: String?, title: String?): GongchengA0WebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GongchengA0WebActivity::class.java)
            .putExtra("web_url", "https://example.org/a")
        tag?.let { intent.putExtra("web_tag", it) }
        title?.let { intent.putExtra("web_title", it) }
        return Robolectric.buildActivity(GongchengA0WebActivity::class.java, intent).setup().get()
    }

    private val GongchengA0WebActivity.web: WebView get() = binding.wvWebview
    private val GongchengA0WebActivity.record: RecordingWebView get() = Shadow.extract(web)

    @Test
    fun articleListShowsEachArticleAndOpensIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.binding.rvArticle
        assertEquals(gongchengA0ArticleList.size, list.adapter!!.itemCount)
        gongchengA0ArticleList.forEachIndexed { index, article ->
            val row = (list.findViewHolderForAdapterPosition(index) as BaseRvAdapter.BindingHolder<*>).binding
                as ItemGongchengA0ArticleElementBinding
            assertEquals(article.title, row.tvTitle.text)
            assertEquals(article.message, row.tvMessage.text)
            assertEquals(article.keyword, row.tvKeyword.text)
            assertEquals(article.date, row.tvDate.text)
            idleUntil { row.ivImage.drawable != null }
        }
        val article = gongchengA0ArticleList[1]
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = main.startNext(GongchengA0WebActivity::class.java)
        assertEquals(article.web_url, page.intent.getStringExtra("web_url"))
        assertEquals("搜狗资讯", page.intent.getStringExtra("web_tag"))
        assertEquals(article.title, page.intent.getStringExtra("web_title"))
    }

    @Test
    fun pageLoadsWithJavaScriptAndItsSiteIsCleanedOnceFinished() {
        val page = openPage("搜狗资讯", "标题")
        assertTrue(page.web.settings.javaScriptEnabled)
        assertEquals(listOf("https://example.org/a"), page.record.loaded)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        page.record.webViewClient.onPageCommitVisible(page.web, "https://example.org/a")
        assertTrue(dialog.isShowing)
        page.record.webViewClient.onPageFinished(page.web, "https://example.org/a")
        assertFalse(dialog.isShowing)
        val (script, call) = page.record.loaded.drop(1)
        assertTrue(script.startsWith("javascript:function hideElement()") && "js_name" in script)
        assertEquals("javascript:hideElement();", call)
        idleUntil { page.record.lastEvaluatedJavascript == "javascript:hideElement();" }
    }

    @Test
    fun jilingPageIsCleanedAndDialogHiddenAsSoonAsVisible() {
        val page = openPage("记灵工具", null)
        page.record.webViewClient.onPageCommitVisible(page.web, "https://example.org/a")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue("mobile_navs_index" in page.record.loaded[1])

        val untagged = openPage(null, null)
        untagged.record.webViewClient.onPageCommitVisible(untagged.web, "https://example.org/a")
        untagged.record.webViewClient.onPageFinished(untagged.web, "https://example.org/a")
        assertEquals(listOf("https://example.org/a"), untagged.record.loaded)
    }

    @Test
    fun titleIsTheCallersElseThePagesElseLoading() {
        val titled = openPage(null, "文章标题")
        titled.record.webChromeClient.onReceivedTitle(titled.web, "网页自己的标题")
        assertEquals("文章标题", titled.title)

        val untitled = openPage(null, null)
        untitled.record.webChromeClient.onReceivedTitle(untitled.web, "网页自己的标题")
        assertEquals("网页自己的标题", untitled.title)
        untitled.record.webChromeClient.onReceivedTitle(untitled.web, null)
        assertEquals("网页加载中...", untitled.title)
    }
}
