package com.galbevel.high.bean

/**
 * 简述：  单词字典翻译
 */

data class WordEc(
        var title: String?,
        var en_ph: String?,
        var am_ph: String?,
        var en_audio_url: String?,
        var am_audio_url: String?,
        var parts: List<String>?,
        var exchange: List<WordsExchange>?
)
