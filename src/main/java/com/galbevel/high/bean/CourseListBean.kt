package com.galbevel.high.bean

/**
 * 简述：  单元及其课文 (hs/lesson/list): a unit title and its lessons.
 */
data class CourseListBean(
        var title: String?,
        var list: ArrayList<CourseBean>?
)
