package com.galbevel.high.bean

/**
 * 简述：  双语例句
 */
data class WordSent(
        var sent: String?,
        var sent_trans: String?,
        var sent_url: String?
)
