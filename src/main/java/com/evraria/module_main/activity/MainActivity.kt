package com.evraria.module_main.activity

import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileIOUtils
import com.evraria.function_fj_ruler.activity.RulerCompassActivity
import com.evraria.function_fj_ruler.activity.RulerRulerActivity
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.setOnFastClickListener
import com.evraria.module_main.adapter.GongchengA0ArticleAdapter
import com.evraria.module_main.adapter.GongchengA0MuBanAdapter
import com.evraria.module_main.adapter.MainD0Adapter
import com.evraria.module_main.data.excleMuBanList
import com.evraria.module_main.data.gongchengA0ArticleList
import com.evraria.module_main.databinding.ActivityMainBinding
import com.filter.camerafilter.ImageSelectedActivity
import com.filter.camerafilter.mgr.SelectedImageManager
import com.youth.banner.indicator.CircleIndicator
import java.io.File

/**
 * The start: video banner, tool entries, construction articles and Excel templates.
 */
class MainActivity : BaseViewModelActivity<ActivityMainBinding, BaseViewModel>() {
    private val articleAdapter by lazy { GongchengA0ArticleAdapter() }
    private val muBanAdapter by lazy { GongchengA0MuBanAdapter() }

    // The picked image is copied into the app's cache, so that its realPath is a file this app can read.
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            val file = File(cacheDir, "selected_${System.currentTimeMillis()}")
            contentResolver.openInputStream(uri)?.use { FileIOUtils.writeFileFromIS(file, it) }
            SelectedImageManager.setSelectedLocalMedia(SelectedImageManager.LocalMedia(file.absolutePath))
            startActivity(Intent(this, ImageSelectedActivity::class.java))
        }
    }

    override fun createViewModel() = BaseViewModel()
    override fun createViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        binding.banner.setAdapter(MainD0Adapter(this))
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(this))

        binding.tvShuxue.setOnFastClickListener { open(GongchengC1ShuxueActivity::class.java) }
        binding.tvHuansuan.setOnFastClickListener { open(GongchengC2HuansuanActivity::class.java) }
        binding.tvMore.setOnFastClickListener { open(MoreActivity::class.java) }
        binding.tvRuler.setOnFastClickListener { open(RulerRulerActivity::class.java) }
        binding.tvCompass.setOnFastClickListener { open(RulerCompassActivity::class.java) }
        binding.tvFilter.setOnFastClickListener { pickImage.launch("image/*") }

        binding.rvArticle.layoutManager = LinearLayoutManager(this)
        binding.rvArticle.adapter = articleAdapter
        articleAdapter.refreshData(gongchengA0ArticleList.toMutableList())

        binding.rvMuban.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvMuban.adapter = muBanAdapter
        muBanAdapter.refreshData(excleMuBanList.toMutableList())
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }
}
