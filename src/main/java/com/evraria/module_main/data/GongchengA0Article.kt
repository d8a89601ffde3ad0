package com.evraria.module_main.data

//文章数据bean类
data class GongchengA0Article(
    val keyword: String,
    val web_url: String,
    val image_url: String,
    val title: String,
    val message: String,
    val author: String,
    val date: String
)
