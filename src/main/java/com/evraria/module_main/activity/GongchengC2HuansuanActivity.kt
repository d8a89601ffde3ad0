/*
 * Runs two separate converters: one for measurement units and one for currency, each backed by a
 * remote service called through Retrofit and RxJava. At start the unit categories are fetched;
 * that reply rebuilds the tabs and requests the units of the first category, whose reply fills the
 * from and to pickers. Choosing a tab or pressing clear requests units again, and danweiType
 * records the current category so that late replies for other categories are ignored. Currency
 * choices come from the local huilvList, with each shown label kept paired with a code in
 * huilvFrom or huilvTo. Requests run on the IO scheduler, and their results are written to the
 * output views on the main thread.
 */
package com.evraria.module_main.activity

import android.text.Editable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_network.discory.DefaultObserver
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.module_main.R
import com.evraria.module_main.adapter.GongchengC2DanweiAdapter
import com.evraria.module_main.adapter.GongchengC2HuilvAdapter
import com.evraria.module_main.api.APIService
import com.evraria.module_main.api.ResulDanweiHuansuan
import com.evraria.module_main.api.ResultDanweiType
import com.evraria.module_main.api.ResultDanweiTypeEntity
import com.evraria.module_main.api.ResultDanweiUnit
import com.evraria.module_main.api.ResultDanweiUnitEntity
import com.evraria.module_main.api.ResultFxrate
import com.evraria.module_main.api.TBaseRequestEntity
import com.evraria.module_main.data.HuilvUnit
import com.evraria.module_main.data.huilvList
import com.evraria.module_main.databinding.ActivityGongchengC2HuansuanBinding
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit

/**
 * Uses the plain BaseViewModel, so all converter state lives in the fields of this activity.
 */
class GongchengC2HuansuanActivity :
    BaseViewModelActivity<ActivityGongchengC2HuansuanBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityGongchengC2HuansuanBinding {
        return ActivityGongchengC2HuansuanBinding.inflate(layoutInflater)
    }

    /**
     * Holds the unit categories in the order the tabs are built, so a tab position indexes
     * straight into this list. It starts empty and is replaced only by a successful category
     * reply.
     */
    var danweiTypeList: List<ResultDanweiTypeEntity>? = ArrayList<ResultDanweiTypeEntity>()
    /**
     * Holds the units of the current category. It is set to null whenever a new category's units
     * are requested, so the unit dialog refuses to open until the matching reply arrives.
     */
    var danweiUnitList: List<ResultDanweiUnitEntity>? = ArrayList<ResultDanweiUnitEntity>()
    /**
     * Tells the shared dialog handlers which side to write to. Each tap handler sets it just
     * before the dialog opens.
     */
    var isDanweiFrom = true
    var isHuilvFrom = true
    /**
     * Holds the unit codes sent to the service, while the TextViews show the names. They stay
     * empty until the first unit reply, and the enter button checks for that.
     */
    var danweiFrom = ""
    var danweiTo = ""

    override fun initView() {
        //清空
        binding.tvClear.setOnClickListener {
            // Clears both inputs and hides both outputs until the next successful conversion.
            binding.etDanweiInput.text = Editable.Factory.getInstance().newEditable("")
            binding.etHuilvInput.text = Editable.Factory.getInstance().newEditable("")
            binding.tvDanweiOutput.text = ""
            binding.tvHuilvOutput.text = ""
            binding.tvDanweiOutput.visibility = View.INVISIBLE
            binding.tvHuilvOutput.visibility = View.INVISIBLE
            // If another tab was selected, this also fires onTabSelected, which requests the same
            // type. Both replies match danweiType and are applied. If tab 0 was already selected,
            // nothing fires, so the request below is needed.
            binding.tlDanweiType.getTabAt(0)?.select()
            // Copies the mutable property into a local value so the null check smart-casts and the
            // list cannot change between the check and the indexing.
            val danweiTypeList = danweiTypeList
            if (danweiTypeList != null && danweiTypeList.isNotEmpty()) {
                // Nulling the units blocks the unit dialog until the list for the first category
                // arrives.
                this.danweiUnitList = null
                this.danweiType = danweiTypeList[0].type
                sendRequestDanweiUnit(danweiTypeList[0].type)
            } else {
                toastShort("数据获取失败")
            }
            // Resets the currency pickers to the first two entries of huilvList, the same defaults
            // set in initView.
            binding.tvHuilvFrom.text = huilvList[0].unit
            huilvFrom = huilvList[0].code
            binding.tvHuilvTo.text = huilvList[1].unit
            huilvTo = huilvList[1].code
        }
        //单位换算
        sendRequestDanweiType()
        // The output stays hidden until a conversion succeeds, because the success handler is what
        // makes it visible.
        binding.tvDanweiOutput.visibility = View.INVISIBLE
        binding.tlDanweiType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val danweiTypeList = danweiTypeList
                if (danweiTypeList != null && danweiTypeList.isNotEmpty()) {
                    danweiUnitList = null
                    // danweiType is set before the request so that the reply filter accepts only
                    // this category. If tab A and then tab B are tapped quickly and A's reply
                    // arrives last, its type no longer equals danweiType and it is dropped.
                    this@GongchengC2HuansuanActivity.danweiType = danweiTypeList[tab.position].type
                    sendRequestDanweiUnit(danweiTypeList[tab.position].type)
                } else {
                    // An empty or null list here means the categories never loaded, so the whole
                    // category fetch is retried.
                    toastShort("数据获取失败，请稍后重试")
                    sendRequestDanweiType()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        binding.tvDanweiFrom.setOnClickListener {
            isDanweiFrom = true
            showDanweiUnitDialog()
        }
        binding.tvDanweiTo.setOnClickListener {
            isDanweiFrom = false
            showDanweiUnitDialog()
        }
        // Swaps the labels and the codes together so each shown name stays paired with the code
        // that is sent.
        binding.ivDanweiChange.setOnClickListener {
            val from = binding.tvDanweiFrom.text.toString()
            val to = binding.tvDanweiTo.text.toString()
            binding.tvDanweiFrom.text = to
            binding.tvDanweiTo.text = from
            val temp = danweiFrom
            danweiFrom = danweiTo
            danweiTo = temp
        }

        binding.tvDanweiEnter.setOnClickListener {
            //有效性判断
            if (danweiFrom.isEmpty() || danweiTo.isEmpty()) {
                // Empty codes mean no unit reply has been applied yet, so the category chain is
                // requested again instead of converting.
                toastShort("数据获取失败，请稍后重试")
                sendRequestDanweiType()
                return@setOnClickListener
            }
            // Any input toFloat cannot parse, including an empty field or "abc", is replaced in
            // the field by "0.0", and 0 is sent as the amount.
            var from = try {
                binding.etDanweiInput.text.toString().toFloat()
            } catch (e: Exception) {
                binding.etDanweiInput.text = Editable.Factory.getInstance().newEditable("0.0")
                0f
            }
            // Sends the current category along with the two unit codes.
            sendRequestDanweiHuansuan(from, danweiFrom, danweiTo, danweiType)
        }
        binding.tvDanweiOutput.setOnClickListener {
            // Copies whatever text the output currently shows, including a value from an earlier
            // conversion.
            ClipboardUtils.copyText(binding.tvDanweiOutput.text.toString())
            toastShort("已复制到剪贴板")
        }

        // The currency side needs no network to start, so its defaults are set directly from the
        // first two entries of huilvList.
        binding.tvHuilvOutput.visibility = View.INVISIBLE
        binding.tvHuilvFrom.text = huilvList[0].unit
        huilvFrom = huilvList[0].code
        binding.tvHuilvTo.text = huilvList[1].unit
        huilvTo = huilvList[1].code
        binding.tvHuilvFrom.setOnClickListener {
            isHuilvFrom = true
            showHuilvUnitDialog()
        }
        binding.tvHuilvTo.setOnClickListener {
            isHuilvFrom = false
            showHuilvUnitDialog()
        }
        // Swaps the currency labels and codes together, in the same way as the unit swap.
        binding.ivHuilvChange.setOnClickListener {
            val from = binding.tvHuilvFrom.text.toString()
            val to = binding.tvHuilvTo.text.toString()
            binding.tvHuilvFrom.text = to
            binding.tvHuilvTo.text = from
            val temp = huilvFrom
            huilvFrom = huilvTo
            huilvTo = temp
        }
        binding.tvHuilvEnter.setOnClickListener {
            //有效性判断
            val inputText = binding.etHuilvInput.text.toString()
            // An empty field, or text that parses to zero such as "0" or "000", skips the network
            // and shows "0" locally.
            if (inputText.isEmpty() || inputText.toInt() == 0) {
                binding.etHuilvInput.text = Editable.Factory.getInstance().newEditable("0")
                binding.tvHuilvOutput.text = "0"
                binding.tvHuilvOutput.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // The amount is sent as an integer parsed from the field.
            sendRequestFxrate(huilvFrom, huilvTo, inputText.toInt())
        }
        binding.tvHuilvOutput.setOnClickListener {
            ClipboardUtils.copyText(binding.tvHuilvOutput.text.toString())
            toastShort("已复制到剪贴板")
        }
    }

    /**
     * Opens a bottom sheet listing the units of the current category. It shows a toast instead
     * when the list is null or empty, either because a request is still in flight or because it
     * failed.
     */
    private fun showDanweiUnitDialog() {
        val danweiUnitList = danweiUnitList
        if (danweiUnitList == null || danweiUnitList.isEmpty()) {
            toastShort("数据获取失败")
            return
        }
        // The dialog has an empty title and message and a custom layout. Its minimum and maximum
        // heights are both half the screen height, which fixes its height at half the screen.
        BottomDialog("", "", object : OnBindView<BottomDialog>(R.layout.dialog_gongcheng_c2_huansuan_unit) {
            override fun onBind(dialog: BottomDialog, v: View) {
                val rvList = v.findViewById<RecyclerView>(R.id.rv_list)
                // A new adapter is built every time the dialog binds, and it is filled with a copy
                // of the current unit list.
                val danweiUnitAdapter by lazy { GongchengC2DanweiAdapter() }
                rvList.layoutManager = LinearLayoutManager(this@GongchengC2HuansuanActivity)
                rvList.adapter = danweiUnitAdapter
                danweiUnitAdapter.refreshData(this@GongchengC2HuansuanActivity.danweiUnitList!!.toMutableList())
                danweiUnitAdapter.setOnListClickListener(object :
                    BaseRvAdapter.OnListClickListener<ResultDanweiUnitEntity> {
                    // Writes the unit name to the chosen label and the unit code to the matching
                    // field, then closes the dialog.
                    override fun itemClick(view: View, position: Int, data: ResultDanweiUnitEntity) {
                        if (isDanweiFrom) {
                            binding.tvDanweiFrom.text = data.name
                            danweiFrom = data.unit
                        } else {
                            binding.tvDanweiTo.text = data.name
                            danweiTo = data.unit
                        }
                        dialog.dismiss()
                    }
                })
            }
        }).setMinHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .setMaxHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .show()
    }

    /**
     * Unlike the unit dialog, this has no empty check because huilvList is local data.
     */
    private fun showHuilvUnitDialog() {
        BottomDialog("", "", object : OnBindView<BottomDialog>(R.layout.dialog_gongcheng_c2_huansuan_unit) {
            override fun onBind(dialog: BottomDialog, v: View) {
                val rvList = v.findViewById<RecyclerView>(R.id.rv_list)
                val huilvUnitAdapter by lazy { GongchengC2HuilvAdapter() }
                rvList.layoutManager = LinearLayoutManager(this@GongchengC2HuansuanActivity)
                rvList.adapter = huilvUnitAdapter
                huilvUnitAdapter.refreshData(huilvList.toMutableList())
                huilvUnitAdapter.setOnListClickListener(object :
                    BaseRvAdapter.OnListClickListener<HuilvUnit> {
                    // Shows the currency's unit text on the chosen side and stores its code, then
                    // closes the dialog.
                    override fun itemClick(view: View, position: Int, data: HuilvUnit) {
                        if (isHuilvFrom) {
                            binding.tvHuilvFrom.text = data.unit
                            huilvFrom = data.code
                        } else {
                            binding.tvHuilvTo.text = data.unit
                            huilvTo = data.code
                        }
                        dialog.dismiss()
                    }
                })
            }
        }).setMinHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .setMaxHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .show()
    }


    /***************  单位换算  ***************/
    fun sendRequestDanweiHuansuan(num: Float, from: String, to: String, type: String) {
        // Builds a new Retrofit instance on each call.
        var mRetrofit: Retrofit = RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build()
        mRetrofit.create(APIService::class.java).sendRequestDanweiHuansuan(num, from, to, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DefaultObserver<TBaseRequestEntity<ResulDanweiHuansuan>>() {
                // Any code other than 200 shows the server's message and leaves the output
                // unchanged. Otherwise the converted value is shown.
                override fun onSuccess(response: TBaseRequestEntity<ResulDanweiHuansuan>) {
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    binding.tvDanweiOutput.visibility = View.VISIBLE
                    binding.tvDanweiOutput.text = response.result.value

                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

    /**
     * Loads the categories, rebuilds the tabs and then starts the unit request for the first
     * category. It is called at start and again whenever a handler finds the data missing.
     */
    fun sendRequestDanweiType() {
        var mRetrofit: Retrofit = RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build()
        mRetrofit.create(APIService::class.java).sendRequestDanweiType()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DefaultObserver<TBaseRequestEntity<ResultDanweiType>>() {
                override fun onSuccess(response: TBaseRequestEntity<ResultDanweiType>) {
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    // Tabs are rebuilt in list order, so tab positions match indices in
                    // danweiTypeList, which onTabSelected relies on.
                    danweiTypeList = response.result.list.toMutableList()
                    binding.tlDanweiType.removeAllTabs()
                    danweiTypeList?.forEach {
                        binding.tlDanweiType.addTab(
                            binding.tlDanweiType.newTab().setText(it.name)
                        )
                    }
                    // Resets the units and makes the first category current before requesting it,
                    // matching what a tap on tab 0 does.
                    danweiUnitList = null
                    danweiType = danweiTypeList!![0].type
                    sendRequestDanweiUnit(danweiTypeList!![0].type)
                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

    /**
     * Holds the category whose units were last requested. sendRequestDanweiUnit compares each
     * reply against it.
     */
    var danweiType = ""
    /**
     * Fetches the units of one category and applies them only if that category is still current.
     */
    fun sendRequestDanweiUnit(type: String) {
        var mRetrofit: Retrofit = RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build()
        mRetrofit.create(APIService::class.java).sendRequestDanweiUnit(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DefaultObserver<TBaseRequestEntity<ResultDanweiUnit>>() {
                override fun onSuccess(response: TBaseRequestEntity<ResultDanweiUnit>) {
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    // A reply for a category that is no longer selected is dropped.
                    if (type != danweiType) return
                    // Stores the new list, then makes entries 0 and 1 the default from and to
                    // units. For a list such as metre, centimetre and so on, the result converts
                    // metres to centimetres.
                    danweiUnitList = response.result.list.toMutableList()
                    binding.tvDanweiFrom.setText(danweiUnitList!![0].name)
                    danweiFrom = danweiUnitList!![0].unit
                    binding.tvDanweiTo.setText(danweiUnitList!![1].name)
                    danweiTo = danweiUnitList!![1].unit
                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

    /**
     * Hold the currency codes sent to the service, while the TextViews show the unit text. They
     * are first set in initView.
     */
    var huilvFrom = ""
    var huilvTo = ""
    /**
     * Asks the service to convert an integer amount between two currency codes.
     */
    private fun sendRequestFxrate(fromcoin: String, tocoin: String, money: Int) {
        var mRetrofit: Retrofit = RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build()
        mRetrofit.create(APIService::class.java).sendRequestFxrate(fromcoin, tocoin, money)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                DefaultObserver<TBaseRequestEntity<ResultFxrate>>() {
                // A reply with code 200 shows the returned money text. Any other code shows the
                // server's message as a toast.
                override fun onSuccess(response: TBaseRequestEntity<ResultFxrate>) {
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    binding.tvHuilvOutput.visibility = View.VISIBLE
                    binding.tvHuilvOutput.text = response.result.money

                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

}
