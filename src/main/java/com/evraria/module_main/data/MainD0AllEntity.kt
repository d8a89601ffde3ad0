/*
 * Holds the fixed content for the D0 banner: four banner entries, a pool of slogans, a
 * three-slogan subset and a pool of messages. Every list is a top-level MutableList, so each is
 * one process-wide instance shared by all readers. An add, remove or reorder by any caller is seen
 * everywhere else, including by code that indexes into the lists.
 */
package com.evraria.module_main.data

import com.evraria.module_main.R

/**
 * Four entries whose id matches their list index (0 to 3). cover is an Int drawable resource id
 * reached through R, so a renamed or missing drawable breaks compilation rather than failing at
 * runtime.
 */
val mainD0BannerList: MutableList<MainD0BannerEntity> = mutableListOf(
    MainD0BannerEntity(
        id = 0,
        title = "室内设计施工工艺与材料",
        desc = "专业施工，创新设计，高质材料，打造您理想的室内空间。",
        pVid = "BV1Wd4y197Qw",
        cover = R.drawable.main_d0_image_01
    ),
    MainD0BannerEntity(
        id = 1,
        title = "5种室内设计风格详解",
        desc = "欧式、美式、日式、中式、北式——多样风格，满足不同审美需求。",
        pVid = "BV1QK4y197Z6",
        cover = R.drawable.main_d0_image_02
    ),
    MainD0BannerEntity(
        id = 2,
        title = "室内电路改造工程",
        desc = "室内电路改造工程——安全、高效、满足电力需求，提升室内用电环境。",
        pVid = "BV1LZ4y1f7mM",
        cover = R.drawable.main_d0_image_03
    ),
    MainD0BannerEntity(
        id = 3,
        title = "室内设计家居软装五大配色公式",
        desc = "经典黑白、时尚灰色、温馨棕色、清新蓝绿、活力橙黄——色彩搭配，打造独特家居风格。",
        pVid = "BV1BW4y1A7D6",
        cover = R.drawable.main_d0_image_04
    ),
)

/**
 * Twenty slogans with no field or index linking any of them to a banner entry.
 */
val mainD0BannerTitles: MutableList<String> = mutableListOf(
    "装修新风尚，设计我先行",
    "家居焕新颜，设计点亮生活",
    "创意装修，打造梦想家",
    "装修有妙招，设计更出彩",
    "家居新风尚，设计引领潮流",
    "装修新境界，设计启未来",
    "打造理想家，设计不停歇",
    "装修新主张，设计更贴心",
    "家居新篇章，设计点亮希望",
    "装修有智慧，设计更完美",
    "梦想家居，设计启航",
    "装修新潮流，设计我主导",
    "家居新魅力，设计添光彩",
    "装修新思维，设计新高度",
    "打造梦想家，设计赢未来",
    "装修有匠心，设计显个性",
    "家居新风尚，设计显智慧",
    "装修新篇章，设计绘蓝图",
    "家居新魅力，设计新传奇",
    "装修新启航，设计绘梦想"
)

/**
 * Its three strings repeat the first three of mainD0BannerTitles as separate values, so editing
 * either list leaves the other unchanged.
 */
val mainD0BannerTitlesT: MutableList<String> = mutableListOf(
    "装修新风尚，设计我先行",
    "家居焕新颜，设计点亮生活",
    "创意装修，打造梦想家",
)

/**
 * Twenty messages in four runs of five whose themes follow mainD0BannerList in order: finishing,
 * styles, wiring, colour palettes. Index divided by 5 therefore equals the matching banner id,
 * e.g. message 12 (wiring) sits with id 2.
 */
val mainD0BannerMessages: MutableList<String> = mutableListOf(
    "精湛工艺，优质材料，构筑匠心独运的家居空间，让美好生活触手可及。",
    "创新施工，精选材料，为您打造舒适、安全的室内环境，让家成为心灵归宿。",
    "工艺精湛，材料环保，为您量身打造温馨舒适的家居，享受品质生活。",
    "精心施工，高品质材料，为您呈现别具一格的室内空间，彰显个性魅力。",
    "精湛工艺，独特材料，打造专属您的室内空间，让家居生活更加美好。",
    "欧式古典，尽显贵族风范；现代简约，诠释时尚生活；北欧风情，打造自然舒适家。",
    "中式韵味，传承文化精髓；日式清新，营造宁静雅致；美式休闲，展现自由惬意。",
    "田园风格，回归自然怀抱；地中海风情，享受浪漫时光；工业风格，彰显个性魅力。",
    "极简主义，追求简约之美；混搭风格，展现创意无限；波西米亚风，洋溢异域风情。",
    "复古风格，重温经典时光；轻奢风格，享受品质生活；新中式风，传承与创新交融。",
    "精准规划，安全施工，为您打造稳定可靠的室内电路系统，让电力供应无忧。",
    "高效改造，优化布局，提升室内用电环境，让您的家居生活更加便捷舒适。",
    "专业团队，精湛技术，确保电路改造安全无误，为您的家增添一份安心保障。",
    "精心设计，合理布线，打造美观实用的电路系统，让您的家更加完美。",
    "环保材料，节能设计，为您的室内电路改造注入绿色元素，共筑绿色家园。",
    "经典黑白，永恒时尚，打造简约高雅的家居氛围。",
    "时尚灰色，低调奢华，彰显现代家居的品质感。",
    "温馨棕色，自然舒适，营造家的温暖与惬意。",
    "清新蓝绿，宁静致远，为您的家带来一份宁静与平和。",
    "活力橙黄，明快亮丽，为家居空间注入无限生机与活力。"
)
