package com.galbevel.high.bean

/**
 * 简述：  词性及释义, e.g. part "n.", means ["苹果"]
 */
data class WordPart(
        var part: String?,
        var means: ArrayList<String>?
)
