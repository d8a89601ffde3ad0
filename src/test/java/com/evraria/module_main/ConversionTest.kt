/*
 * Drives the unit and currency converter screen under Robolectric against a local HTTP server. The
 * server's base URL reaches the app through a system property. Each test first waits with loaded()
 * until the unit kinds have arrived as tabs. It then types amounts and taps the convert buttons
 * through convert(), or changes a unit through pick(). Expected numbers come from the server's own
 * factor and rate tables, so each assertion traces a request through that server and back onto the
 * screen.
 */
package com.evraria.module_main

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.idleUntil
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.module_main.activity.GongchengC2HuansuanActivity
import com.evraria.stubs.ConversionApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConversionTest {
    /**
     * Declared before activity, so the property already holds the server's URL when the activity
     * is set up and sends its first requests. JUnit builds a new instance per test, so each test
     * gets its own server on its own port.
     */
    private val server = ConversionApiServer().also { System.setProperty(RetrofitUtils.BASE_URL_PROPERTY, it.baseUrl) }
    private val activity = Robolectric.buildActivity(GongchengC2HuansuanActivity::class.java).setup().get()
    private val binding = activity.binding

    @After
    fun stopServer() {
        server.close()
        // Clearing the property along with stopping the server means no later code reads the URL
        // of a closed server.
        System.clearProperty(RetrofitUtils.BASE_URL_PROPERTY)
    }

    /**
     * Four tabs match the four kinds the server lists, and 千米 is the first length unit. Both hold
     * only once the kinds and the length units have loaded.
     */
    private fun loaded() = idleUntil { binding.tlDanweiType.tabCount == 4 && binding.tvDanweiFrom.text == "千米" }

    /** Taps label, then the row of the bottom sheet that shows name. */
    private fun pick(label: TextView, name: String) {
        label.performClick()
        lateinit var sheet: RecyclerView
        idleUntil {
            // The sheet may not exist yet, so a missing list counts as not ready. Its rows are
            // read only once it has at least one child.
            sheet = activity.window.decorView.findViewById(R.id.rv_list) ?: return@idleUntil false
            sheet.childCount > 0
        }
        (0 until sheet.childCount).map { sheet.getChildAt(it) }
            .first { row -> row.findViewById<TextView>(R.id.tv_name)?.text == name || row.findViewById<TextView>(R.id.tv_unit)?.text == name }
            .performClick()
        // Waiting for the sheet to go keeps a later pick from finding this sheet's list instead of
        // its own.
        idleUntil { activity.window.decorView.findViewById<View>(R.id.rv_list) == null }
    }

    /** Types amount into field, taps button and waits for output's new text. */
    private fun convert(field: EditText, amount: String, button: View, output: TextView): String {
        field.setText(amount)
        // Blanking the output first lets the wait below tell the new result from an earlier one
        // that is still showing.
        output.text = ""
        button.performClick()
        idleUntil { output.text.isNotEmpty() }
        return output.text.toString()
    }

    private fun convertUnit(amount: String) = convert(binding.etDanweiInput, amount, binding.tvDanweiEnter, binding.tvDanweiOutput)

    private fun convertMoney(amount: String) = convert(binding.etHuilvInput, amount, binding.tvHuilvEnter, binding.tvHuilvOutput)

    @Test
    fun unitKindsBecomeTabsAndUnitsConvert() {
        loaded()
        assertEquals("米", binding.tvDanweiTo.text)
        // Kilometres to metres is 1.5 × 1000 / 1. With trailing zeros stripped and printed without
        // an exponent, the result reads 1500.
        assertEquals("1500", convertUnit("1.5"))

        binding.tlDanweiType.getTabAt(1)!!.select()
        idleUntil { binding.tvDanweiFrom.text == "平方米" }
        // Tab 1 holds area, whose first unit is 平方米. Choosing 公顷 as the target and then swapping
        // runs the conversion from ha to m2, so 2.5 × 10000 / 1 gives 25000.
        pick(binding.tvDanweiTo, "公顷")
        binding.ivDanweiChange.performClick()
        assertEquals("公顷", binding.tvDanweiFrom.text)
        assertEquals("25000", convertUnit("2.5"))
        // Text that is not a number yields 0 in the output, and the field is rewritten as 0.0.
        assertEquals("0", convertUnit("abc"))
        assertEquals("0.0", binding.etDanweiInput.text.toString())

        // Tapping the output copies its text to the clipboard and shows a toast.
        binding.tvDanweiOutput.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("0", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun currenciesConvertAtTheServersRateAndClearResetsBothHalves() {
        loaded()
        assertEquals("人民币", binding.tvHuilvFrom.text)
        assertEquals("美元", binding.tvHuilvTo.text)
        binding.ivHuilvChange.performClick()
        // After the swap the pair runs from USD to CNY, so 100 × 7.10 / 1 gives 710.
        assertEquals("710", convertMoney("100"))
        pick(binding.tvHuilvTo, "港币")
        // With 港币 as the target the server divides by 0.91 and rounds half up to four places, so
        // 780.21978… becomes 780.2198.
        assertEquals("780.2198", convertMoney("100"))

        // Switching to the volume tab before clearing shows that the clear also puts the unit half
        // back on tab 0 and reloads its length units, which the last wait confirms.
        binding.tlDanweiType.getTabAt(2)!!.select()
        idleUntil { binding.tvDanweiFrom.text == "立方米" }
        binding.tvClear.performClick()
        assertEquals("", binding.etHuilvInput.text.toString())
        assertEquals(View.INVISIBLE, binding.tvHuilvOutput.visibility)
        assertEquals("人民币", binding.tvHuilvFrom.text)
        assertEquals("美元", binding.tvHuilvTo.text)
        assertEquals(0, binding.tlDanweiType.selectedTabPosition)
        idleUntil { binding.tvDanweiFrom.text == "千米" }
    }

    @Test
    fun emptyOrZeroAmountShowsZeroWithoutAsking() {
        loaded()
        // Comparing the request count before and after shows that empty and zero amounts are
        // answered without any call to the server.
        val asked = server.requests.size
        assertEquals("0", convertMoney(""))
        assertEquals("0", convertMoney("0"))
        assertEquals(asked, server.requests.size)
    }

    @Test
    fun errorCodesMessageIsToasted() {
        loaded()
        // furlong is in none of the server's unit lists, so the server answers code 250 with the
        // message the toast must show. The target in that message is m because tvDanweiTo still
        // reads 米.
        activity.danweiFrom = "furlong"
        binding.tvDanweiEnter.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "不支持的单位换算：furlong → m" }
        assertEquals(View.INVISIBLE, binding.tvDanweiOutput.visibility)
    }

    @Test
    fun convertingWithoutUnitsReloadsTheKindsOnce() {
        loaded()
        // With no source unit, tapping convert makes the screen fetch the kinds again. The tab
        // count staying at 4 shows the reload did not add a second set of tabs.
        activity.danweiFrom = ""
        binding.tvDanweiEnter.performClick()
        idleUntil { activity.danweiFrom.isNotEmpty() }
        assertEquals(4, binding.tlDanweiType.tabCount)
    }
}
