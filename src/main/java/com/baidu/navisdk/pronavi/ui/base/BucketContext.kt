package com.baidu.navisdk.pronavi.ui.base

import android.content.Context

/**
 * 引导页界面的上下文
 */
open class BucketContext(val androidContext: Context) {

    @Volatile
    private var visible = true

    /**
     * 引导页的按钮区是否显示
     */
    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }
}
