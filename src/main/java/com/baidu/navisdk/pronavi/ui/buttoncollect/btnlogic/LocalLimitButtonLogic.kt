/*
 * Sets the local-limit button flag in the context's CommonTipViewModel: false while the
 * notification shows, true once it hides. Nothing happens when the context has no such view model.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import com.baidu.navisdk.pronavi.data.vm.CommonTipViewModel
import com.baidu.navisdk.pronavi.ui.base.BucketContext

/**
 * 限行按钮：限行通知显示时收起，通知关闭后显示，可再次查看限行信息
 */
class LocalLimitButtonLogic {
    fun onNotificationShow(context: BucketContext) {
        context.getViewModel(CommonTipViewModel::class.java)?.getLocalLimitButton()?.value = false
    }

    fun onNotificationHide(context: BucketContext) {
        context.getViewModel(CommonTipViewModel::class.java)?.getLocalLimitButton()?.value = true
    }
}
