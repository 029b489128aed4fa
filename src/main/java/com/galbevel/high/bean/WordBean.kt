/*
 * Holds one word record plus extra mutable state; only the constructor fields take part in equals,
 * hashCode and copy.
 */
package com.galbevel.high.bean

import java.io.Serializable

data class WordBean(
        val id: Int?,
        val unit_id: Int?,
        val en_content: String?,
        val cn_content: String?,
        val en_audio: String?,
        val en_ph: String?,
        val sort: Int?,
        val update_time: Int?,
        var lesson_title: String?

) : Serializable {

    var choices: ArrayList<String>? = null
    var isFooter = false
    var rightPos: Int = 0
    var type: Int = 0
    /**
     * Reads en_audio on each access and stores no copy of its own.
     */
    val audioUrl: String?
        get() = en_audio

    val phonetic: String?
        get() = en_ph
}
