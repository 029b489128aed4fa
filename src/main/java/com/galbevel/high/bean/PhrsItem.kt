package com.galbevel.high.bean

/**
 * 简述：  词组短语
 */
data class PhrsItem(
        var phr: String?,
        var trans: String?
)
