package com.galbevel.high.bean

/**
 * 简述：  词源
 */
data class EtymItem(
        var word: String?,
        var desc: String?,
        var value: String?
)
