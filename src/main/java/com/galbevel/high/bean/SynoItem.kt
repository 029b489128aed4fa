package com.galbevel.high.bean

/**
 * 简述：  同近义词: part of speech, its meaning and the words
 */
data class SynoItem(
        var part: String?,
        var trans: String?,
        var words: ArrayList<String>?
)
