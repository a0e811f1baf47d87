/*
 * Each call returns a fresh map; null build fields become empty strings.
 */
package com.baidu.navisdk.util.http

import android.os.Build

/**
 * 各请求共有的参数
 */
object HttpParams {
    fun getCommonParams(): HashMap<String, String> = hashMapOf(
        "os" to "android",
        "osv" to Build.VERSION.RELEASE.orEmpty(),
        "mb" to Build.MODEL.orEmpty()
    )
}
