/*
 * Shows a ruler screen from its view binding with a plain BaseViewModel; the only behaviour it
 * adds is closing the activity when the return icon is tapped.
 */
package com.evraria.function_fj_ruler.activity

import com.evraria.function_fj_ruler.databinding.ActivityRulerRulerBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity

class RulerRulerActivity : BaseViewModelActivity<ActivityRulerRulerBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityRulerRulerBinding {
        return ActivityRulerRulerBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivReturn.setOnClickListener {
            finish()
        }
    }

}
