package com.evraria.module_main.api

/** Every answer of the API: code 200 on success, else msg says why and result is absent. */
data class TBaseRequestEntity<T>(val code: Int, val msg: String, val result: T)

data class ResultDanweiType(val list: List<ResultDanweiTypeEntity>)

data class ResultDanweiTypeEntity(val name: String, val type: String)

data class ResultDanweiUnit(val list: List<ResultDanweiUnitEntity>)

data class ResultDanweiUnitEntity(val unit: String, val name: String)

data class ResulDanweiHuansuan(val value: String)

data class ResultFxrate(val money: String)
