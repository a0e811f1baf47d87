/*
 * Base class for a module's service. create stores the page logic and registers a route-guide
 * message listener; destroy removes the listener and clears the logic, so getLogic throws outside
 * that window. An engine message reaches handleRouteGuideMsg only when its what code is in
 * getMsgTypes, and the default null list filters out every message. execute forwards each API call
 * to handleApi, which returns null unless a subclass handles it.
 */
package com.baidu.navisdk.base.service

import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ApiExecutor
import com.baidu.navisdk.pageframe.logic.PageLogic

/**
 * 模块业务的基类：页面创建时给它页面逻辑，它在销毁前接收所列的引擎消息，并执行派给它的 API
 */
abstract class BNModuleBaseService<C : PageLogic> : ApiExecutor {

    private var logic: C? = null

    private val messageListener = BNRouteGuider.MessageListener { msg ->
        if (getMsgTypes()?.contains(msg.what) == true) {
            handleRouteGuideMsg(msg)
        }
    }

    val tag: String
        get() = getServiceName()

    val TAG: String
        get() = getServiceName()

    abstract fun getServiceName(): String

    fun getLogic(): C = logic ?: throw IllegalStateException("${getServiceName()} is not created")

    /**
     * 需要接收的引擎消息
     */
    open fun getMsgTypes(): IntArray? = null

    open fun handleRouteGuideMsg(msg: Message) {
    }

    open fun handleApi(api: ApiCall): ApiResponse? = null

    override fun execute(api: ApiCall): ApiResponse? = handleApi(api)

    /**
     * 随页面创建：记下页面逻辑并开始接收引擎消息
     */
    fun create(logic: C) {
        this.logic = logic
        BNRouteGuider.getInstance().addMessageListener(messageListener)
        onCreate()
    }

    fun destroy() {
        BNRouteGuider.getInstance().removeMessageListener(messageListener)
        onDestroy()
        // The logic is cleared after onDestroy so that subclass teardown can still call getLogic.
        logic = null
    }

    protected open fun onCreate() {
    }

    protected open fun onDestroy() {
    }
}
