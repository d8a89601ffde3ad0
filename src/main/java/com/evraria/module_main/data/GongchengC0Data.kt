package com.evraria.module_main.data

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils

//汇率币种列表
val huilvList = GsonUtils.getGson().fromJson<List<HuilvUnit>>(
    ResourceUtils.readAssets2String("汇率币种.json"),
    GsonUtils.getListType(HuilvUnit::class.java)
)
