package com.galbevel.high.bean

/**
 * 简述：  词形变化, e.g. name "复数", word "apples"
 */
data class WordsExchange(
        var name: String?,
        var word: String?
)
