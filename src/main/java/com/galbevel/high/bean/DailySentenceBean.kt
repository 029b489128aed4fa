package com.galbevel.high.bean

/**
 * 简述：  每日一句 (hs/app/dailySentence)
 */
data class DailySentenceBean(
        var en_content: String?,
        var cn_content: String?
)
