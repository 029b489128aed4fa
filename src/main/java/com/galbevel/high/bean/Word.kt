package com.galbevel.high.bean

/**
 * 简述：  同根词中的一个词
 */
data class Word(
        var word: String?,
        var trans: String?
)
