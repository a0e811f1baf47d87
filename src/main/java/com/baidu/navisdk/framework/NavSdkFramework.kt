/*
 * Singleton that keeps the host's application context. init stores context.applicationContext
 * rather than the passed Context, so passing in an Activity does not keep that Activity alive.
 */
package com.baidu.navisdk.framework

import android.content.Context

/**
 * 导航 SDK 的宿主应用
 */
class NavSdkFramework private constructor() {

    @Volatile
    private var applicationContext: Context? = null

    fun init(context: Context) {
        applicationContext = context.applicationContext
    }

    /**
     * 宿主的 Application，init 之前为空
     */
    fun getApplicationContext(): Context? = applicationContext

    companion object {
        private val instance = NavSdkFramework()

        @JvmStatic
        fun getInstance(): NavSdkFramework = instance
    }
}
