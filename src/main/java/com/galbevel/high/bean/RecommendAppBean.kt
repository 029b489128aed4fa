package com.galbevel.high.bean

import java.io.Serializable

/**
 * 简述：  推荐应用. Put in Intents (SettingsActivity "app_list"), so it is Serializable.
 * jump_store 1 opens the market page of app_code, anything else opens download_page.
 */
data class RecommendAppBean(
        var name: String?,
        var icon: String?,
        var app_code: String?,
        var download_page: String?,
        var jump_store: Int?
) : Serializable
