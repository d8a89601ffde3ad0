package com.evraria.module_main.data

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.evraria.module_main.R

//轮播图
val gongchengA0BannerImages = listOf(
    R.drawable.gongcheng_a0_banner_image_01,
    R.drawable.gongcheng_a0_banner_image_02,
    R.drawable.gongcheng_a0_banner_image_03,
    R.drawable.gongcheng_a0_banner_image_04,
    R.drawable.gongcheng_a0_banner_image_05
)

//从assets读取的文章数据
val gongchengA0ArticleList = GsonUtils.getGson().fromJson<List<GongchengA0Article>>(
    ResourceUtils.readAssets2String("工程施工方案.json"),
    GsonUtils.getListType(GongchengA0Article::class.java)
)
