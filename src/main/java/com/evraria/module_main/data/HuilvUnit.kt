package com.evraria.module_main.data

//汇率bean
data class HuilvUnit(
    val unit: String,
    val code: String
)
