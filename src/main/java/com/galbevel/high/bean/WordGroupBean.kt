package com.galbevel.high.bean

/**
 * 简述：  单元分组
 */

data class WordGroupBean(
        var title: String,
        var list: ArrayList<WordBean>?
)
