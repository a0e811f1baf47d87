/*
 * Holds one process-wide flag for whether local-limit info is shown. The field is volatile, so a
 * read on any thread sees the latest write.
 */
package com.baidu.navisdk.pronavi.ui.other

/**
 * 引导面板的状态：是否显示限行信息
 */
object RGGuideHelper {
    @Volatile
    private var localLimitInfoVisible = false

    fun setLocalLimitInfoVisible(visible: Boolean) {
        localLimitInfoVisible = visible
    }

    fun isLocalLimitInfoVisible(): Boolean = localLimitInfoVisible
}
