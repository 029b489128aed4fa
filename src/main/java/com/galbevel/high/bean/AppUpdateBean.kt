package com.galbevel.high.bean

import java.io.Serializable

/**
 * 简述：  新版本信息 (hs/app/newversion). The keys match the extras SettingsActivity reads:
 * new_version, download_url, jump_store (1 = open the market) and app_list.
 */
data class AppUpdateBean(
        var new_version: String?,
        var download_url: String?,
        var jump_store: Int?,
        var app_list: ArrayList<RecommendAppBean>?
) : Serializable
