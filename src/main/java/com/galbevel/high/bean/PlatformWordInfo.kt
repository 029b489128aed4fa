package com.galbevel.high.bean

/**
 * 简述：  在线词典页面 (word/online_dict_word/info), opened in a WebView
 */
data class PlatformWordInfo(
        var page_url: String?
)
