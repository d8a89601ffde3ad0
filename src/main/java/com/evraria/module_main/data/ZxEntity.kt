package com.evraria.module_main.data

/**
 * All fields are non-null. cover is a String here, not a resource id.
 * Being a data class, two entries with the same bv, cover and title compare equal and hash
 * alike, so lookups or removals by value can match either duplicate.
 */
data class ZxEntity(
    val bv: String,
    val cover: String,
    val title: String
)

/**
 * A single top-level mutable list shared by every reader. Entries stay in the order written here,
 * and any add or remove is seen by all code holding this list.
 */
val ZxData = mutableListOf(
    ZxEntity(
        "BV1XT421k7M2",
        "https://i0.hdslb.com/bfs/archive/2ace8cd75abb0adf0947894407fae96e9a93f8ba.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "从毛坯到入住—装修全流程 泥-水电-木-瓦-油帧帧干货 一口气搞懂装修流程"
    ),
    ZxEntity(
        "BV1yF41147hT",
        "https://i1.hdslb.com/bfs/archive/80daf346fcad8aa5447bf892ff72be4c427e6c77.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "你离摆脱装修小白身份，只差这一个视频！"
    ),
    ZxEntity(
        "BV1NT4y1S7JL",
        "https://i2.hdslb.com/bfs/archive/4529320f81638193418a6b89ebbfc55d619154f3.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "40分钟能抵上你看1000个装修视频！"
    ),
    ZxEntity(
        "BV1gx4y1g7fF",
        "https://i0.hdslb.com/bfs/archive/808a5abb7b0339274842add1c259529385f52329.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "一个视频讲完装修所有流程，以及注意事项，让你省钱省工期"
    ),

    ZxEntity(
        "BV13f421B7XH",
        "https://i2.hdslb.com/bfs/archive/ad911be5d5acdebf42f68cdf631bb1b66dbf135e.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "呕心三年制作，从此装修不踩坑~"
    ),
    ZxEntity(
        "BV1PjBXY4EnK",
        "https://i0.hdslb.com/bfs/archive/1bb84c8a6192af6db907306f3fe8cb86dc884e49.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "2025年保姆级装修全流程 年轻人家装最新指南"
    ),

ZxEntity(
        "BV12G411Z7NM",
        "https://i1.hdslb.com/bfs/archive/fb026b5443ed21916eeab4982ebd7fa7bffc22a9.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "刚需装修，第一次装修，这8个地方完全不必花钱！"
    ) , ZxEntity(
        "BV1Lb421h7hk",
        "https://i0.hdslb.com/bfs/archive/7d751132cd6be524c56ed76d3030749c0a7fdd15.jpg@672w_378h_1c_!web-search-common-cover.avif",
        "装修哪些注意事项需要注意，装修内幕"
    ),
)
