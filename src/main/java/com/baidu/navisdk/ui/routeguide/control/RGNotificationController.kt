/*
 * Tracks the guide page's showing notifications by id in one process-wide instance and places
 * their views. BaseNotificationView.show gets the container from getContainer and registers itself
 * through add. Its hide unregisters through remove, so the map mirrors which notifications are on
 * screen.
 */
package com.baidu.navisdk.ui.routeguide.control

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.BaseNotificationView

/**
 * 引导页上显示着的通知，按 id；通知放在引导页所在界面的最上层，优先级高的在上面
 */
class RGNotificationController private constructor() {

    private val showing = LinkedHashMap<Int, BaseNotificationView>()

    /**
     * 同一 id 的通知同时只显示一条
     */
    fun allowOperableNotificationShow(id: Int): Boolean = !isNotificationShowing(id)

    fun isNotificationShowing(id: Int): Boolean = showing.containsKey(id)

    fun hideOperableNotification(id: Int) {
        showing[id]?.hide()
    }

    /**
     * 引导页所在界面的内容层；没有引导页时为 null
     */
    internal fun getContainer(): ViewGroup? {
        var context: Context? = RouteGuideManager.getInstance().getBucketContext()?.getContext()
        // The bucket context may wrap the activity in several layers. Unwrapping stops at the
        // first Activity or at a context that is not a wrapper; the latter yields null.
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        return (context as? Activity)?.findViewById(android.R.id.content)
    }

    internal fun add(notification: BaseNotificationView, view: View, container: ViewGroup) {
        // A different instance with the same id is hidden first. Its hide calls remove while its
        // entry is still in the map, so that entry goes before the new one is stored.
        showing[notification.id]?.takeIf { it !== notification }?.hide()
        // Views of higher-priority notifications are taken to be the topmost children. With 5
        // children and 2 higher-priority notifications showing, the index is 3, just under those
        // two; with none higher, it goes on top.
        val above = showing.values.count { it.priority > notification.priority }
        container.addView(view, container.childCount - above)
        showing[notification.id] = notification
    }

    internal fun remove(notification: BaseNotificationView) {
        // The identity check means a stale instance that hides late cannot drop a newer
        // notification that took its id.
        if (showing[notification.id] === notification) {
            showing.remove(notification.id)
        }
    }

    companion object {
        private val instance = RGNotificationController()

        @JvmStatic
        fun getInstance(): RGNotificationController = instance
    }
}
