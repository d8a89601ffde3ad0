package com.evraria.module_main

import android.view.View
import com.evraria.module_main.activity.GongchengC1ShuxueActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    private val activity = Robolectric.buildActivity(GongchengC1ShuxueActivity::class.java).setup().get()
    private val binding = activity.binding

    /** Taps the keys that type text, then the named command keys. */
    private fun type(text: String) {
        val keys = with(binding) {
            mapOf('+' to rlKeyPlus, '-' to rlKeySub, '*' to rlKeyMul, '/' to rlKeyDiv, '(' to rlKeyKhLeft,
                ')' to rlKeyKhRight, '.' to rlKeyPoint) + listOf(rlKeyNum0, rlKeyNum1, rlKeyNum2, rlKeyNum3,
                rlKeyNum4, rlKeyNum5, rlKeyNum6, rlKeyNum7, rlKeyNum8, rlKeyNum9).mapIndexed { digit, key -> '0' + digit to key }
        }
        text.forEach { keys.getValue(it).performClick() }
    }

    private val field get() = binding.etEquation.text.toString()
    private val result get() = binding.tvResult.text.toString()

    @Test
    fun keysBuildTheExpressionAndEqualsEvaluatesIt() {
        type("1+2*3")
        assertEquals("7", result)
        binding.rlKeyEnter.performClick()
        assertEquals("7", field)

        binding.rlKeyClear.performClick()
        type("(1+2)/3")
        assertEquals("1", result)
        binding.rlKeyClear.performClick()
        type("1/3")
        assertEquals("0.3333333333", result)

        binding.etEquation.setSelection(1)
        binding.rlKeyBackspace.performClick()
        assertEquals("/3", field)
        type("6")
        assertEquals("6/3", field)
    }

    @Test
    fun badOrTooLargeExpressionsAreReported() {
        type("1+*")
        assertEquals("不正确的表达式", result)
        binding.rlKeyEnter.performClick()
        assertEquals("请正确输入表达式", ShadowToast.getTextOfLatestToast())
        assertEquals("1+*", field)

        binding.rlKeyClear.performClick()
        type("99999999*99999999")
        assertEquals("数字过大，结果无法精确", result)
    }

    @Test
    fun memoryKeysAddSubtractRecallAndClear() {
        binding.rlKeyMDisplay.performClick()
        assertEquals("", field)
        type("5")
        binding.rlKeyMPlus.performClick()
        assertEquals(View.VISIBLE, binding.tvMNum.visibility)
        binding.rlKeyClear.performClick()
        type("2")
        binding.rlKeyMSub.performClick()
        binding.rlKeyClear.performClick()
        binding.rlKeyMDisplay.performClick()
        assertEquals("3", field)

        binding.rlKeyMClear.performClick()
        assertEquals(View.INVISIBLE, binding.tvMNum.visibility)
        binding.rlKeyClear.performClick()
        binding.rlKeyMDisplay.performClick()
        assertEquals("", field)
    }
}
