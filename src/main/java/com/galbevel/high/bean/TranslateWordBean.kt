package com.galbevel.high.bean

/**
 * 简述：  长按取词翻译 (word/you_dao_word/info). A result without type is shown as "no result".
 */
data class TranslateWordBean(
        var type: Int?,
        var en_ph: String?,
        var am_ph: String?,
        var en_audio_url: String?,
        var am_audio_url: String?,
        var parts: ArrayList<WordPart>?
)
