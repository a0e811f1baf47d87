/*
 * Holds shared navigation state for a guide page: mock or phone navigation, the phone display
 * mode, the status view and the state machine's current state. Each is a volatile field with a
 * plain getter and setter. Screen size is read fresh from the Android context on each call.
 */
package com.baidu.navisdk.pronavi.logic.base

import android.content.Context
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.pronavi.impl.NavViewImpl

/**
 * 导航引导页的逻辑上下文：引导页的各个 Service 与 Func 共用的模型与导航状态
 */
open class RGLogicContext(context: Context) : PageLogic(context) {

    @Volatile
    private var mockNavi = false

    /**
     * Starts true, so a context counts as phone navigation until set otherwise.
     */
    @Volatile
    private var phoneNavi = true

    @Volatile
    private var phoneNaviMode = 0

    @Volatile
    private var navStatusView: NavViewImpl? = null

    @Volatile
    private var currentFsmState: String? = null

    /**
     * 是否模拟导航
     */
    fun isMockNavi(): Boolean = mockNavi

    fun setMockNavi(mockNavi: Boolean) {
        this.mockNavi = mockNavi
    }

    /**
     * 导航是否在手机上进行（而非车机互联）
     */
    fun isPhoneNavi(): Boolean = phoneNavi

    fun setPhoneNavi(phoneNavi: Boolean) {
        this.phoneNavi = phoneNavi
    }

    /**
     * 手机导航的显示模式，2、3 为抬头显示
     */
    fun getPhoneNaviMode(): Int = phoneNaviMode

    fun setPhoneNaviMode(mode: Int) {
        phoneNaviMode = mode
    }

    /**
     * 引导页的导航状态视图
     */
    fun getNavStatusInterface(): NavViewImpl? = navStatusView

    fun setNavStatusInterface(view: NavViewImpl?) {
        navStatusView = view
    }

    /**
     * 引导页状态机的当前状态，如 SimpleGuide、BrowseMap
     */
    fun getCurrentFsmState(): String? = currentFsmState

    fun setCurrentFsmState(state: String?) {
        currentFsmState = state
    }

    /**
     * Uses an exact string match against the given states. A null current state matches none of
     * them, and passing no arguments returns false.
     */
    fun isInFsmState(vararg states: String): Boolean = currentFsmState in states

    /**
     * Both sizes fall back to 0 when the context, its resources or its display metrics are null.
     */
    fun getScreenWidth(): Int = androidContext?.resources?.displayMetrics?.widthPixels ?: 0

    fun getScreenHeight(): Int = androidContext?.resources?.displayMetrics?.heightPixels ?: 0
}
