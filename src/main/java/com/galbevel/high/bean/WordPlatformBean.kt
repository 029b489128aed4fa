package com.galbevel.high.bean

/**
 * 简述：  在线词典平台 (word/online_dict_word/platform_list); type is sent back to get a page.
 */
data class WordPlatformBean(
        var type: String?,
        var name: String?,
        var icon: String?
)
