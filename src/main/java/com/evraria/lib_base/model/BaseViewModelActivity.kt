package com.evraria.lib_base.model

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Screen base: inflates the binding, creates the view model, then calls initView.
 */
abstract class BaseViewModelActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var binding: VB
    lateinit var viewModel: VM
    private var loadingDialog: AlertDialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun createViewBinding(): VB
    abstract fun createViewModel(): VM
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        viewModel = createViewModel()
        initView()
    }

    /** The Intent's String extra under key, or null. */
    fun getString(key: String): String? = intent.getStringExtra(key)

    /** The Intent's Int extra under key, or default. */
    fun getInt(key: String, default: Int): Int = intent.getIntExtra(key, default)

    fun showLoadingDialog(text: String) {
        hideLoadingDialog()
        loadingDialog = AlertDialog.Builder(this).setMessage(text).setCancelable(false).show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun toastShort(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /** Runs the block on the main thread, after what is already queued there. */
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    override fun onDestroy() {
        hideLoadingDialog()
        super.onDestroy()
    }
}
