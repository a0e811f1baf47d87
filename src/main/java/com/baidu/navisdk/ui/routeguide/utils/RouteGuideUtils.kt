/*
 * Small guide-page helpers kept as shared state and pure functions: the via-node limit, the AR and
 * highway-debug flags, log names for button tabs and visibility values, and a launcher for the
 * system Bluetooth settings.
 */
package com.baidu.navisdk.ui.routeguide.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * 引导页工具
 */
object RouteGuideUtils {

    /**
     * 地图应用内导航中最多可添加的途经点个数
     */
    private const val MAX_VIA_NODE_COUNT = 3

    fun getMaxViaNodeCount(): Int = MAX_VIA_NODE_COUNT

    /**
     * 是否 AR 导航，由进入、退出 AR 导航的一方设定
     */
    @JvmField
    @Volatile
    var arNavi = false

    @JvmStatic
    fun isArNavi(): Boolean = arNavi

    /**
     * 调试智能高速时不显示引擎数据
     */
    @JvmField
    @Volatile
    var debugHighway = false

    /**
     * 按钮 tab 的名称，用于日志
     */
    fun toBtnTabName(tabId: Int): String = when (tabId) {
        // Only tab 111 has a fixed name; any other id, such as 7, gives "BTN_TAB_7".
        111 -> "BTN_TAB_ROUTE_SUBVIEW"
        else -> "BTN_TAB_$tabId"
    }

    /**
     * 按钮显隐值的名称，用于日志：0 隐藏，1 显示，2 按各自规则刷新
     */
    fun visibilityToString(visibility: Int): String = when (visibility) {
        0 -> "GONE"
        1 -> "VISIBLE"
        2 -> "REFRESH"
        else -> "UNKNOWN($visibility)"
    }

    /**
     * 打开系统的蓝牙设置页
     */
    fun openBluetoothSettings(context: Context) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
