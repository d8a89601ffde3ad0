/*
 * Shows one Excel template from the shared excleMuBanList and lets the user copy its file from the
 * app assets into the public Downloads folder. It also lists all templates in a horizontal row for
 * switching. The template id comes from the launch extras, and a missing or unknown id closes the
 * screen with a toast. The shared positionKey holds the selected index, set on entry and on each
 * row click, and the row scrolls to it at the end of initView.
 */
package com.evraria.module_main.activity

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.adapter.GongchengB1MuBanAdapter
import com.evraria.module_main.data.ExcelMuBan
import com.evraria.module_main.data.excleMuBanList
import com.evraria.module_main.data.positionKey
import com.evraria.module_main.databinding.ActivityGongchengB1MubanDetailsBinding
import java.io.File

class GongchengB1MuBanDetailsActivity : BaseViewModelActivity<ActivityGongchengB1MubanDetailsBinding, BaseViewModel>() {

    private val muBanAdapter by lazy { GongchengB1MuBanAdapter() }

    /**
     * The template currently on display; it is replaced on each row click and read by the download
     * handler.
     */
    private var muBanEntity: ExcelMuBan? = null

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityGongchengB1MubanDetailsBinding {
        return ActivityGongchengB1MubanDetailsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        val muBanId = getInt("muBanId", -1)
        if (muBanId == -1) {
            toastShort("缺少参数")
            finish()
            return
        }
        muBanEntity = excleMuBanList.find { it.id == muBanId }
        if (muBanEntity == null) {
            toastShort("获取数据失败")
            finish()
            return
        }
        positionKey = excleMuBanList.indexOfFirst { it.id == muBanId }
        binding.tvName.text = muBanEntity?.name
        binding.sivImage.glide(muBanEntity!!.imagePath)
        binding.rlDownload.setOnClickListener { view ->
            val target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The asset path is the part after asset/, and the saved name is that path's second
            // segment. For example, x/asset/excel/plan.xlsx gives excel/plan.xlsx and plan.xlsx. A
            // path lacking either separator throws IndexOutOfBoundsException.
            val fileName = muBanEntity!!.filePath.split("asset/")[1]
            val child = fileName.split("/")[1]
            LogUtils.dTag("debug_now", "fileName: $fileName, child: $child")
            showLoadingDialog("下载中...")
            // The copy runs on the main thread 1500 ms after the click, with the loading dialog
            // shown in the meantime.
            view.postDelayed({
                // 将 assets 中的模板文件复制到下载目录
                assets.open(fileName).use { inputStream ->
                    val saved = FileIOUtils.writeFileFromIS(File(target, child), inputStream)
                    hideLoadingDialog()
                    toastShort(if (saved) "下载成功" else "下载失败")
                }
            }, 1500)

        }

        binding.rvList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvList.adapter = muBanAdapter
        // The adapter receives a copy, so changes to its list do not reach excleMuBanList.
        muBanAdapter.refreshData(excleMuBanList.toMutableList())
        muBanAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<ExcelMuBan> {
            override fun itemClick(view: View, position: Int, data: ExcelMuBan) {
                muBanEntity = excleMuBanList.find { it.id == data.id }
                if (muBanEntity == null) {
                    toastShort("获取数据失败")
                    return
                }
                // The clicked position becomes the shared selection, and notifyDataSetChanged
                // rebinds every row.
                positionKey = position
                muBanAdapter.notifyDataSetChanged()
                binding.tvName.text = muBanEntity?.name
                binding.sivImage.glide(muBanEntity!!.imagePath)
            }

        })
        binding.rvList.smoothScrollToPosition(positionKey)
    }
}
