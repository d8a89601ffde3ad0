/*
 * A gallery of house images grouped by room type. Each room name in typeList becomes a tab, and
 * choosing a tab loads the JSON asset with that name into a two-column staggered grid through
 * analysisJson. The int stored under "TYPE" can hide the tab bar and fix which list is shown.
 */
package com.evraria.module_main.activity

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.hide
import com.evraria.module_main.adapter.MainC0Adapter
import com.evraria.module_main.data.MainC0HouseImageEntity
import com.evraria.module_main.databinding.ActivityMoreBinding

class MoreActivity : BaseViewModelActivity<ActivityMoreBinding, BaseViewModel>() {
    /**
     * The order sets the tab order. Each name must also match an asset file named "<name>.json".
     */
    private val typeList = arrayListOf(
        "客厅", "卧室", "卫生间", "儿童间", "书房", "阳台",
        "厨房", "餐厅", "玄关"
    )
    private val mainC0Adapter: MainC0Adapter by lazy {
        MainC0Adapter(this)
    }

    override fun createViewModel() = BaseViewModel()
    override fun createViewBinding() = ActivityMoreBinding.inflate(layoutInflater)

    override fun initView() {
        for (type in typeList) {
            binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().apply {
                text = type
            })
        }
        binding.rvImageList.run {
            adapter = mainC0Adapter
            layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
        // The first tab is already selected while tabs are added, and the listener is registered
        // only afterwards, so the first list is loaded here directly.
        analysisJson(typeList[0])


        binding.tlTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabName = tab.text.toString()
                analysisJson(tabName)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        // With 0 or any other value, tabs work normally. With 1, the bar is hidden and the first
        // room's list stays on screen. With 2, the bar is hidden and the "卧室" list is shown
        // instead.
        when (getInt("TYPE", 0)) {
            1 -> {
                binding.tlTabLayout.hide()
            }

            2 -> {
                binding.tlTabLayout.hide()
                analysisJson("卧室")
            }
        }
    }

    /**
     * Reads the asset as a string, parses it with Gson as a list of MainC0HouseImageEntity, and
     * replaces the adapter's data with a copy of that list.
     */
    private fun analysisJson(tabText: String) {
        val json = ResourceUtils.readAssets2String("$tabText.json")
        val list =
            GsonUtils.getGson()
                .fromJson<MutableList<MainC0HouseImageEntity>>(
                    json,
                    GsonUtils.getListType(MainC0HouseImageEntity::class.java)
                )
        mainC0Adapter.refreshData(list.toMutableList())
    }
}
