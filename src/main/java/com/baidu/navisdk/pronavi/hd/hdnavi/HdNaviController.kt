/*
 * Caches one high-precision data array from the guidance engine. preload replaces it with a fresh
 * fetch, and release drops the reference.
 */
package com.baidu.navisdk.pronavi.hd.hdnavi

import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl

/**
 * 高精导航：车道图显示前预先取好引擎的高精数据
 */
class HdNaviController {

    @Volatile
    private var preloadedData: ByteArray? = null

    fun preload() {
        preloadedData = JNIGuidanceControl.getInstance().getHighPrecisionDataArray()
    }

    fun release() {
        preloadedData = null
    }
}
