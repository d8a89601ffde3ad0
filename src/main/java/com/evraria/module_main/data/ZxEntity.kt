package com.evraria.module_main.data

/**
 * All fields are non-null. cover is a String here, not a resource id.
 */
data class ZxEntity(
    val bv: String,
    val cover: String,
    val title: String
)
