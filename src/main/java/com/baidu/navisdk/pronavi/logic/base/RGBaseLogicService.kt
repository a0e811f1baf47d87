/*
 * Serves as the base for guide-page services. On create it subscribes to route-guider messages,
 * and to route-plan results if a subclass supplies a listener, then calls onInit. Early stop calls
 * onReset. Destroy unsubscribes both listeners, then calls onRelease. Subclasses choose messages
 * with getMessageIds and handle them in handleMessage, and may answer API calls through execute.
 */
package com.baidu.navisdk.pronavi.logic.base

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ApiExecutor
import com.baidu.navisdk.pageframe.logic.BNLogicService

/**
 * 引导页 Service 的基类：创建期间接收所列引擎消息与算路结果，并执行派给它的 API
 */
abstract class RGBaseLogicService<C : RGLogicContext>(context: C) : BNLogicService<C>(context),
    ApiExecutor {

    /**
     * There is one listener per service instance, so the removal in onDestroy matches the add in
     * onCreate. A message whose what is not listed is dropped, and when getMessageIds returns null
     * every message is dropped.
     */
    private val messageListener = BNRouteGuider.MessageListener { msg ->
        if (getMessageIds()?.contains(msg.what) == true) {
            handleMessage(msg)
        }
    }

    /**
     * Kept so that onDestroy removes exactly the listener onCreate registered, even if
     * createRoutePlanListener would now return a different one.
     */
    private var routePlanListener: RoutePlanListener? = null

    abstract fun getServiceName(): String

    override fun getFuncName(): String = getServiceName()

    val logTag: String
        get() = getServiceName()

    protected val mLogTag: String
        get() = logTag

    fun getLogicContext(): C = context

    /**
     * 引导页当前是否横屏
     */
    protected fun isLandscape(): Boolean =
        context.androidContext?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * 向抬头显示提供状态的来源，没有时为 null
     */
    open fun getHudStateSource(): HudStateSource? = null

    /**
     * 需要接收的引擎消息
     */
    open fun getMessageIds(): IntArray? = null

    open fun handleMessage(msg: Message) {
    }

    /**
     * 引擎消息携带的数据：obj 中的 Bundle，否则消息自身的 data
     */
    protected fun extractBundle(msg: Message): Bundle? = msg.obj as? Bundle ?: msg.peekData()

    /**
     * By default every API call is declined with null.
     */
    override fun execute(api: ApiCall): ApiResponse? = null

    /**
     * 需要时返回算路结果的监听，创建时注册、销毁时注销
     */
    open fun createRoutePlanListener(): RoutePlanListener? = null

    /**
     * 创建时初始化
     */
    protected open fun onInit() {
    }

    /**
     * 每次启动结束（提前停止）时清空本次导航的状态
     */
    protected open fun onReset() {
    }

    /**
     * 销毁时释放资源
     */
    protected open fun onRelease() {
    }

    override fun onCreate() {
        super.onCreate()
        // Listeners are added after the base onCreate has run. onInit comes last, once both
        // listeners are in place.
        BNRouteGuider.getInstance().addMessageListener(messageListener)
        routePlanListener = createRoutePlanListener()?.also {
            BNRoutePlaner.getInstance().addRouteResultListener(it)
        }
        onInit()
    }

    override fun onEarlyStop(destroy: Boolean) {
        super.onEarlyStop(destroy)
        onReset()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners are removed before onRelease, so a released service stops receiving
        // engine messages and route results.
        BNRouteGuider.getInstance().removeMessageListener(messageListener)
        routePlanListener?.let { BNRoutePlaner.getInstance().removeRouteResultListener(it) }
        routePlanListener = null
        onRelease()
    }
}
