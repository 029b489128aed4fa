package com.galbevel.high.net.bean

/**
 * One lesson as returned by hs/lesson/info (same keys as the lesson entries of hs/lesson/list).
 */
data class CourseInfoBean(val id: Int?,
                          val book_id: Int?,
                          val en_title: String?,
                          val cn_title: String?,
                          val en_audio: String?,
                          val type: Int?)
