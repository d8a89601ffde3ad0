package com.evraria.module_main.data

//本地模板数据bean类
data class ExcelMuBan(
    val id: Int,
    val filePath: String,
    val name: String,
    val imagePath: String
)
