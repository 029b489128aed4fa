package com.galbevel.high.bean

/**
 * 简述：  同根词, grouped by part of speech
 */
data class RelItem(
        var part: String?,
        var words: ArrayList<Word>?
)
