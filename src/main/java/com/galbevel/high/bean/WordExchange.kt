package com.galbevel.high.bean

/**
 * 简述：  单词字典适配词态
 */

data class WordExchange(
        var pl:String?,
        var past:String?,
        var done:String?,
        var ing:String?,
        var third:String?,
        var er:String?,
        var est:String?,
        var prep:String?,
        var adv:String?,
        var adj:String?,
        var verb:String?,
        var noun:String?,
        var conn:String?
)
