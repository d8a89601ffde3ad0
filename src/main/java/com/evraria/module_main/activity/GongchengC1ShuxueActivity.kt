/*
 * A calculator screen whose on-screen keys edit an expression in a text field, with the result
 * shown live below it. Each key press goes through insertString, which rewrites the field's text
 * and moves the cursor. The text watcher then runs calculateExpression on every change and puts
 * the formatted result or an error message in tvResult. A one-slot memory (m_num and m_clear) is
 * shared by the M+, M-, MC and MR keys, and tvMNum shows whether that memory holds a value.
 */
package com.evraria.module_main.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityGongchengC1ShuxueBinding
import com.singularsys.jep.Jep
import java.text.DecimalFormat

class GongchengC1ShuxueActivity :
    BaseViewModelActivity<ActivityGongchengC1ShuxueBinding, BaseViewModel>() {
    /**
     * Running memory total; M+ adds the current expression's value to it and M- subtracts it.
     */
    var m_num = 0.0
    /**
     * True while memory is empty, so MR does nothing; M+ or M- sets it to false, even when the
     * expression is empty and counts as 0.
     */
    var m_clear = true
    override fun createViewModel() = BaseViewModel()
    override fun createViewBinding() = ActivityGongchengC1ShuxueBinding.inflate(layoutInflater)
    override fun initView() {
        binding.tvMNum.visibility = View.INVISIBLE
        binding.rlKeyMClear.setOnClickListener {
            m_num = 0.0
            m_clear = true
            binding.tvMNum.visibility = View.INVISIBLE
        }
        // Example: with "2*3" in the field, M+ makes m_num 6. If the expression fails to parse,
        // memory and the indicator are left unchanged.
        binding.rlKeyMPlus.setOnClickListener {
            try {
                val result = calculateExpression(binding.etEquation.text.toString())
                m_num += result
                m_clear = false
                binding.tvMNum.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }
        binding.rlKeyMSub.setOnClickListener {
            try {
                val result = calculateExpression(binding.etEquation.text.toString())
                m_num -= result
                m_clear = false
                binding.tvMNum.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }
        binding.rlKeyMDisplay.setOnClickListener {
            if (!m_clear) {
                // Replacing the text fires the text watcher, so tvResult also shows the recalled
                // value.
                binding.etEquation.text =
                    Editable.Factory.getInstance().newEditable(doubleToStringNoTrailingZeros(m_num))
                binding.etEquation.setSelection(binding.etEquation.text.toString().length)
            }
        }
        binding.rlKeyNum0.setOnClickListener {
            insertString("0")
        }
        binding.rlKeyNum1.setOnClickListener {
            insertString("1")
        }
        binding.rlKeyNum2.setOnClickListener {
            insertString("2")
        }
        binding.rlKeyNum3.setOnClickListener {
            insertString("3")
        }
        binding.rlKeyNum4.setOnClickListener {
            insertString("4")
        }
        binding.rlKeyNum5.setOnClickListener {
            insertString("5")
        }
        binding.rlKeyNum6.setOnClickListener {
            insertString("6")
        }
        binding.rlKeyNum7.setOnClickListener {
            insertString("7")
        }
        binding.rlKeyNum8.setOnClickListener {
            insertString("8")
        }
        binding.rlKeyNum9.setOnClickListener {
            insertString("9")
        }
        binding.rlKeyPlus.setOnClickListener {
            insertString("+")
        }
        binding.rlKeySub.setOnClickListener {
            insertString("-")
        }
        binding.rlKeyMul.setOnClickListener {
            insertString("*")
        }
        binding.rlKeyDiv.setOnClickListener {
            insertString("/")
        }
        binding.rlKeyKhLeft.setOnClickListener {
            insertString("(")
        }
        binding.rlKeyKhRight.setOnClickListener {
            insertString(")")
        }
        binding.rlKeyPoint.setOnClickListener {
            insertString(".")
        }
        binding.rlKeyClear.setOnClickListener {
            binding.etEquation.text = Editable.Factory.getInstance().newEditable("")
        }
        // Deletes the one character before the cursor end and puts the cursor where it was.
        // Example: "12+3" with the cursor at 3 becomes "123" with the cursor at 2. At position 0
        // nothing happens.
        binding.rlKeyBackspace.setOnClickListener {
            val text = binding.etEquation.text.toString()
            val start = binding.etEquation.selectionEnd
            val before = start - 1
            if (before >= 0) {
                val s1 = text.substring(0, before)
                val s2 = text.substring(start)
                val newText = s1 + s2
                binding.etEquation.text = Editable.Factory.getInstance().newEditable(newText)
                binding.etEquation.setSelection(before)
            }
        }
        // Replaces the expression with its result, so the user can keep calculating from it.
        // Example: "1/3" becomes "0.3333333333".
        binding.rlKeyEnter.setOnClickListener {
            try {
                val result = calculateExpression(binding.etEquation.text.toString())
                binding.etEquation.text =
                    Editable.Factory.getInstance().newEditable(doubleToStringNoTrailingZeros(result))
                binding.etEquation.setSelection(binding.etEquation.text.toString().length)
            } catch (e: Exception) {
                toastShort("请正确输入表达式")
            }
        }

        // Stops the system keyboard from opening, so only the on-screen keys edit the text while
        // the cursor can still be placed by touch.
        binding.etEquation.showSoftInputOnFocus = false
        binding.etEquation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Runs after every edit to give a live preview. Empty text evaluates to 0 and shows
            // "0". A result longer than 15 characters, such as 1e20 written out in 21 digits, is
            // replaced by a warning message.
            override fun afterTextChanged(p0: Editable?) {
                try {
                    val result = calculateExpression(binding.etEquation.text.toString())
                    val resultString = doubleToStringNoTrailingZeros(result)
                    var finalString = resultString
                    if (resultString.length > 15) {
                        finalString = "数字过大，结果无法精确"
                    }
                    binding.tvResult.text =
                        Editable.Factory.getInstance().newEditable(finalString)
                } catch (e: Exception) {
                    binding.tvResult.text =
                        Editable.Factory.getInstance().newEditable("不正确的表达式")
                }
            }
        })
    }

    /**
     * Inserts at selectionEnd and then moves the cursor past the inserted text. Example: "12" with
     * the cursor at 1, after pressing "+", becomes "1+2" with the cursor at 2.
     */
    private fun insertString(insertString: String) {
        val originalString = binding.etEquation.text.toString()
        val stringBuilder = StringBuilder(originalString)
        val insertIndex = binding.etEquation.selectionEnd
        stringBuilder.insert(insertIndex, insertString)
        binding.etEquation.text =
            Editable.Factory.getInstance().newEditable(stringBuilder.toString())
        binding.etEquation.setSelection(insertIndex + insertString.length)
    }

    /**
     * A new Jep parser is built for each call. A parse error, or a result that is not a Double,
     * throws, and callers catch this to show an error or to skip the action. An empty string
     * returns 0.0 without parsing.
     */
    private fun calculateExpression(expression: String): Double {
        if (expression.isNotEmpty()) {
            val jep = Jep()
            jep.parse(expression)
            return jep.evaluate() as Double
        }
        return 0.0
    }

    /**
     * Formats with up to 10 decimal places and no grouping separators, and drops trailing zeros.
     * Example: 2.50 becomes "2.5" and 3.0 becomes "3".
     */
    fun doubleToStringNoTrailingZeros(value: Double): String {
        val formatter = DecimalFormat("#.##########") // 最多保留 10 位小数
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 10
        return formatter.format(value).replace("\\.0+$".toRegex(), "") // 移除末尾的无效 0
    }
}
