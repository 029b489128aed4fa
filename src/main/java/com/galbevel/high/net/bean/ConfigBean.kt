/*
 * Holds six integer settings as one Java-serializable value, with show_ad_video_inspire and
 * platform left reassignable.
 */
package com.galbevel.high.net.bean

import java.io.Serializable

data class ConfigBean(val show_ad: Int,
                      var show_ad_video_inspire:Int,
                      var platform:Int,
                      val ad_channel:Int,
                      val show_search:Int,
                      val show_app_entrance:Int): Serializable
