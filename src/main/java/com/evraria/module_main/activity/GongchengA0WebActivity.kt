/*
 * Opens a web page in a BrowserView and strips parts of certain pages by injecting JavaScript.
 * initView reads a URL, a tag and an optional title from the launch extras, then shows a loading
 * dialog and attaches both clients before loading. The view client picks a cleanup script by tag,
 * one tag on first paint and the rest when loading finishes, and hides the dialog; the chrome
 * client sets the activity title.
 */
package com.evraria.module_main.activity

import android.webkit.WebView
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.webView.BrowserView
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityGongchengA0WebBinding

class GongchengA0WebActivity : BaseViewModelActivity<ActivityGongchengA0WebBinding, BaseViewModel>() {
    private var web_url: String = "https://www.baidu.com"
    /**
     * Chooses which cleanup script runs; an empty or unknown tag leaves the page untouched.
     */
    private var web_tag: String = ""
    private var web_title: String = ""

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityGongchengA0WebBinding {
        return ActivityGongchengA0WebBinding.inflate(layoutInflater)
    }

    override fun initView() {
        web_url = getString("web_url") ?: "https://www.baidu.com"
        web_tag = getString("web_tag") ?: ""
        web_title = getString("web_title") ?: ""

        // JavaScript must be on for the injected javascript: URLs and evaluateJavascript calls
        // below to run.
        binding.wvWebview.settings.javaScriptEnabled = true
        showLoadingDialog("加载中...")

        findViewById<BrowserView>(R.id.wv_webview).run {
            setBrowserViewClient(AppBrowserViewClient())
            setBrowserChromeClient(AppBrowserChromeClient(this))
            loadUrl(web_url)
        }
    }

    private inner class AppBrowserChromeClient(view: BrowserView) : BrowserView.BrowserChromeClient(
        view
    ) {
        override fun onReceivedTitle(view: WebView, title: String?) {
            // An empty web_title means the page's own title is used, or a loading text when that
            // is null; a web_title of "Help" stays "Help" whatever the page reports.
            this@GongchengA0WebActivity.setTitle(if (web_title == "") title ?: "网页加载中..." else web_title)
        }
    }

    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            // Only this one tag is handled on first paint, so its elements go before loading
            // finishes, and the dialog is hidden here at once.
            view?.let { webView ->
                when (web_tag) {
                    "记灵工具" -> {
                        updateViewPageJiling(webView)
                        hideLoadingDialog()
                    }
                    else -> {}
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            view?.let { webView ->
                when (web_tag) {
                    "搜狗资讯" -> updateViewPageSougou(webView)
                    "百度翻译" -> updateViewPageTranslation(webView)
                    "测试" -> updateViewPageTest(webView)
                    else -> {}
                }
            }

            // Runs for every tag, so the dialog closes even when no script was chosen.
            hideLoadingDialog()
        }

        /**
         * 测试网页脚本注入
         */
        private fun updateViewPageTest(view: WebView) {
            val script = """
                javascript:function hideElement(){ alert(0);}
            """.trimIndent()
            // Each update method follows this pattern: the first javascript: URL defines a global
            // hideElement, the second calls it, and the posted evaluateJavascript call runs it
            // once more with its result ignored.
            view.loadUrl(script)
            view.loadUrl("javascript:hideElement();")
            post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }

        /**
         * 更新百度翻译网页
         */
        private fun updateViewPageTranslation(view: WebView) {
            // Removes every element with any listed class; the loop always takes index 0 because
            // getElementsByClassName returns a live collection that shrinks as nodes are removed.
            val script = """
                javascript:function hideElement(){ var classNames = ['new-header', 'gen-icon', 'doc-trans', 'extend-title', 'jifeng-container', 'bottom-intro', 'app-bar', 'article'];classNames.forEach(function(className) {var elements = document.getElementsByClassName(className);while (elements.length > 0) { elements[0].remove(); }});}
            """.trimIndent()
            view.loadUrl(script)
            view.loadUrl("javascript:hideElement();")
            post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }

        /**
         * 更新搜狗资讯网页
         */
        private fun updateViewPageSougou(view: WebView) {
            // Renames the element with id js_name, removes the listed classes, then removes every
            // anchor from its parent.
            val script = """
                javascript:function hideElement(){ var element = document.getElementById('js_name');element.id = 'js_name1';var classNames = ['bottom_bar_interaction_wrp','mp_profile_iframe_wrp', 'mp_common_product_iframe_wrp', 'channels_iframe_wrp'];classNames.forEach(function(className) {var elements = document.getElementsByClassName(className);while (elements.length > 0) { elements[0].remove(); }});var anchors = document.getElementsByTagName('a');while(anchors.length > 0){anchors[0].parentNode.removeChild(anchors[0]);}}
            """.trimIndent()
            view.loadUrl(script)
            view.loadUrl("javascript:hideElement();")
            post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }

        /**
         * 更新记灵工具网页
         */
        private fun updateViewPageJiling(view: WebView) {
            // Removes the listed classes and then every a, ins and iframe element, with the same
            // shrinking live-collection loop.
            val script = """
                javascript:function hideElement(){ var classNames = ['mobile_navs_index', 'miniqnavs', 'toolslove', 'feedback', 'adsbygoogle', 'toolsdescription', 'copydata'];classNames.forEach(function(className) {var elements = document.getElementsByClassName(className);while (elements.length > 0) { elements[0].remove(); }});var tagNames = ['a', 'ins', 'iframe'];tagNames.forEach(function(tagName) {var elements = document.getElementsByTagName(tagName);while (elements.length > 0) { elements[0].remove(); }});}
            """.trimIndent()
            view.loadUrl(script)
            view.loadUrl("javascript:hideElement();")
            post {
                view.evaluateJavascript("javascript:hideElement();", null)
            }
        }
    }
}
