/*
 * Immutable banner record; cover is an Int drawable resource id, not a URL.
 */
package com.evraria.module_main.data

data class MainD0BannerEntity(
    val id: Int,
    val title: String,
    val desc: String,
    val pVid: String,
    val cover: Int
)
