/*
 * Immutable value record holding an image string alongside look, title and title_url text.
 */
package com.evraria.module_main.data

data class MainC0HouseImageEntity(
    val image: String,
    val look: String,
    val title: String,
    val title_url: String
)
