/*
 * Creates operable notifications and keeps a volatile flag for the local notification. Each call
 * returns a new view, which appears only once its show is called.
 */
package com.baidu.navisdk.ui.routeguide.control

import com.baidu.navisdk.ui.routeguide.mapmode.subview.OperableNotificationView

/**
 * 创建引导页的通知，并记着限行通知是否在显示
 */
class RGNotificationFactory private constructor() {

    @Volatile
    var isLocalNotificationShow = false

    fun createOperableNotification(id: Int): OperableNotificationView = OperableNotificationView(id)

    companion object {
        private val instance = RGNotificationFactory()

        @JvmStatic
        fun getInstance(): RGNotificationFactory = instance
    }
}
