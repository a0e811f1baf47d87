/*
 * Drives a page-level logic unit through start, a staged "really start" and stop, and fans each
 * stage out to its child LogicService and LogicFunc objects. start registers for SwitchPageBean
 * events and marks the frame started. It then either submits reallyStartTask when the engine is
 * initialized or waits for the engine-init callback, and both paths enter dispatchPreReallyStart,
 * which chains into dispatchReallyStart and then dispatchPostReallyStart. Each stage runs the
 * frame's own hook first, then services, then funcs, and continues only while isStart is true,
 * earlyStopped is false and the matching isIntercept hook returns false. earlyStop, reached from
 * stop or from another frame's SwitchPageBean, cancels the pending task and cuts the chain at most
 * once per start.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle

import com.baidu.navisdk.framework.HdDataBridge
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.framework.interfaces.EarlyStopListener
import com.baidu.navisdk.framework.interfaces.EngineInitListener
import com.baidu.navisdk.framework.interfaces.PostStartListener
import com.baidu.navisdk.framework.message.HubManager
import com.baidu.navisdk.framework.message.HubManager.MessageEventListener
import com.baidu.navisdk.framework.message.bean.SwitchPageBean
import com.baidu.navisdk.module.init.ModuleInit
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler

/**
 * 逻辑框架的基类
 *
 */
open class LogicFrame<C : LogicContext> constructor(context: C) : Func<C>(context) {

    /**
     * 逻辑Fun集合
     */
    private val logicFuncs = LogicFuncContainer<C>()

    /**
     * 逻辑Service集合
     */
    private val logicServices = LogicFuncContainer<C>()

    /**
     * 所有PostStart状态监听集合
     */
    private val postStartListeners = arrayListOf<PostStartListener>()

    /**
     * 所有EarlyStop状态监听集合
     */
    private val earlyStopListeners = arrayListOf<EarlyStopListener>()

    /**
     * 是否EarlyStop状态
     */
    @Volatile
    private var earlyStopped = false

    /**
     * Used only when the engine was not initialized at start. initSuccess applies the same gate as
     * reallyStartTask, because the frame may have stopped or been early-stopped while the engine
     * was initializing.
     */
    private val engineInitListener = object : EngineInitListener {

        override fun initFailed(code: Int) {
            if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.log(
                TAG,
                "engineInitFail!"
            )
            // On failure only a toast is shown; no really-start stage is dispatched for this
            // start.
            context.showToast("导航正在初始化，请稍后重试！")
        }

        override fun initStart() {
            if (NavLogger.COMMON.isLogEnabled()) {
                NavLogger.COMMON.log(
                    TAG,
                    "engineInitStart!"
                )
                context.showDebugToast("导航开始初始化！")
            }
        }

        override fun initSuccess(value: Boolean) {
            if (NavLogger.COMMON.isLogEnabled()) {
                NavLogger.COMMON.log(
                    TAG,
                    "engineInitSuccess!"
                )
                context.showDebugToast("导航初始化成功！")
            }
            if (this@LogicFrame.isStart &&
                !this@LogicFrame.earlyStopped &&
                !this@LogicFrame.checkInterceptPreReallyStart()
            ) {
                this@LogicFrame.dispatchPreReallyStart()
            }
        }

    }

    /**
     * 真正START延后的任务
     */
    private val reallyStartTask = object : LiteTask("BNWorkerCenter-onReallyStart") {

        // The frame state is checked again when the task runs, since stop or a page switch can
        // happen between submit and run.
        override fun run() {
            if (this@LogicFrame.isStart &&
                !this@LogicFrame.earlyStopped &&
                !this@LogicFrame.checkInterceptPreReallyStart()
            ) {
                this@LogicFrame.dispatchPreReallyStart()
            }
        }

    }

    /**
     * 事件监听器
     */
    private val eventListener = object : MessageEventListener {

        override
        fun onEvent(event: Any) {
            this@LogicFrame.handleEvent(event)
        }

    }

    /**
     * 分发真正START结束操作
     */
    private fun dispatchPostReallyStart() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onPostReallyStart")
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: postReallyStart!"
        )
        if (NavLogger.COMMON.isTraceEnabled()) traceBegin("Lifecycle", "onPostReallyStart")
        // Order in the last stage is frame hook, then children, then PostStartListeners; nothing
        // is chained after it.
        onPostReallyStart()
        postReallyStartChildren()
        notifyPostStartListeners()
        if (NavLogger.COMMON.isTraceEnabled()) context.traceFuncEnd(
            TAG,
            "Lifecycle",
            "onPostReallyStart"
        )
    }

    /**
     * 分发真正START开始操作
     */
    private fun dispatchPreReallyStart() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onPreReallyStart")
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: preReallyStart!"
        )
        if (NavLogger.COMMON.isTraceEnabled()) traceBegin("Lifecycle", "onPreReallyStart")
        onPreReallyStart()
        preReallyStartChildren()
        if (NavLogger.COMMON.isTraceEnabled()) context.traceFuncEnd(
            TAG,
            "Lifecycle",
            "onPreReallyStart"
        )
        // Chains into the next stage only if the frame is still started, not early-stopped and not
        // intercepted. Because of short-circuiting, isInterceptReallyStart is not consulted once
        // earlyStopped is true. If the interceptor returns true, preReallyStart has run but
        // reallyStart and postReallyStart do not, and nothing here retries them.
        if (isStart && !(earlyStopped || checkInterceptReallyStart())) {
            dispatchReallyStart()
        }
    }

    /**
     * 分发真正START操作
     */
    private fun dispatchReallyStart() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onReallyStart")
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: reallyStart!"
        )
        if (NavLogger.COMMON.isTraceEnabled()) traceBegin("Lifecycle", "onReallyStart")
        onReallyStart()
        reallyStartChildren()
        if (NavLogger.COMMON.isTraceEnabled()) context.traceFuncEnd(
            TAG,
            "Lifecycle",
            "onReallyStart"
        )
        // Same gate for the last stage, using isInterceptPostReallyStart.
        if (isStart && !(earlyStopped || checkInterceptPostReallyStart())) {
            dispatchPostReallyStart()
        }
    }

    /**
     * 注册消息事件监听
     */
    private fun registerEventListener() {
        HubManager.getInstance().register(
            eventListener,
            SwitchPageBean::class.java
        )
    }

    /**
     * 引擎已初始化时投递真正START任务，否则监听引擎初始化
     */
    private fun initEngine() {
        if (ModuleInit.isInitialized()) {
            // The task is submitted instead of calling dispatchPreReallyStart directly, which lets
            // performEarlyStop cancel it.
            LiteTaskScheduler.submit(reallyStartTask, 10002)
        } else {
            // If the engine is not ready, the listener's initSuccess starts the same chain later.
            bindEngineInitListener(engineInitListener)
        }
    }

    /**
     * 取消消息事件监听
     */
    private fun unregisterEventListener() {
        HubManager.getInstance().unregister(eventListener)
    }

    /**
     * 提前停止START
     */
    private fun earlyStop(destroy: Boolean) {
        // Double-checked with the volatile flag and a lock on this, so concurrent stop and
        // page-switch calls run performEarlyStop once. The flag is set only after performEarlyStop
        // finishes, and start() clears it again.
        if (!earlyStopped) {
            synchronized(this) {
                if (!earlyStopped) {
                    performEarlyStop(destroy)
                    earlyStopped = true
                }
            }
        }
    }

    /**
     * 执行提前停止：取消延后任务，并通知子单元与监听
     */
    private fun performEarlyStop(destroy: Boolean) {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onEarlyStop")
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: earlyStop!"
        )
        if (NavLogger.COMMON.isTraceEnabled()) traceBegin("Lifecycle", "onEarlyStop")
        // Cancelling first keeps a queued reallyStartTask from starting stages after the frame has
        // stopped.
        LiteTaskScheduler.cancel(reallyStartTask)
        // Unlike the start stages, children are stopped before the frame's own onEarlyStop hook.
        earlyStopChildren(destroy)
        onEarlyStop(destroy)
        notifyEarlyStopListeners(destroy)
        if (NavLogger.COMMON.isTraceEnabled()) context.traceFuncEnd(
            TAG,
            "Lifecycle",
            "onEarlyStop"
        )
    }

    /**
     * PostReallyStart是否返回停止，如果需要拦截的子类重写该方法
     */
    protected open fun isInterceptPostReallyStart(): Boolean {
        // The default never intercepts. An override returning true skips postReallyStart and the
        // PostStartListeners for this start.
        return false
    }

    /**
     * PreReallyStart是否返回停止，如果需要拦截的子类重写该方法
     */
    protected open fun isInterceptPreReallyStart(): Boolean {
        // The default never intercepts. Returning true blocks the whole chain, since both the task
        // and initSuccess check it before dispatchPreReallyStart.
        return false
    }

    /**
     * ReallyStart是否返回停止，如果需要拦截的子类重写该方法
     */
    protected open fun isInterceptReallyStart(): Boolean {
        // The default never intercepts. Returning true lets preReallyStart run but skips
        // reallyStart and postReallyStart.
        return false
    }

    /**
     * 判断PostReallyStart是否需要拦截
     */
    private fun checkInterceptPostReallyStart(): Boolean {
        val isInterceptPostReallyStart = isInterceptPostReallyStart()
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            "interceptPostReallyStart --> isInterceptPostReallyStart = $isInterceptPostReallyStart"
        )
        return isInterceptPostReallyStart
    }

    /**
     * 判断PreReallyStart是否需要拦截
     */
    private fun checkInterceptPreReallyStart(): Boolean {
        val isInterceptPreReallyStart = isInterceptPreReallyStart()
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            "interceptPreReallyStart --> isInterceptPreReallyStart = $isInterceptPreReallyStart"
        )
        return isInterceptPreReallyStart
    }

    /**
     * 判断ReallyStart是否需要拦截
     */
    private fun checkInterceptReallyStart(): Boolean {
        val isInterceptReallyStart = isInterceptReallyStart()
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            "interceptReallyStart --> isInterceptReallyStart = $isInterceptReallyStart"
        )
        return isInterceptReallyStart
    }

    /**
     * 通知所有PostStart状态监听
     */
    private fun notifyPostStartListeners() {
        // The list is copied under its lock so callbacks run without holding it. Adds or removals
        // made during notification take effect on the next pass.
        val listeners = synchronized(postStartListeners) {
            ArrayList(postStartListeners)
        }
        for (listener in listeners) {
            listener.onPostStart()
        }
    }

    /**
     * 通知所有EarlyStop状态监听
     */
    private fun notifyEarlyStopListeners(destroy: Boolean) {
        // Same copy-then-notify pattern as the PostStart listeners.
        val listeners = synchronized(earlyStopListeners) {
            ArrayList(earlyStopListeners)
        }
        for (listener in listeners) {
            listener.onEarlyStop()
        }
    }

    /**
     * 通知所有ISPostReallyStart状态的子LogicService和LogicFunc开始真正START之后任务
     */
    private fun postReallyStartChildren() {
        // Services are always handled before funcs, and entries of other types in the containers
        // are skipped by the is-checks; the same order holds in every fan-out below.
        for ((_, value) in logicServices.getAll()) {
            if (value is LogicService<*>) {
                value.postReallyStart()
            }
        }
        for ((_, value) in logicFuncs.getAll()) {
            if (value is LogicFunc<*>) {
                value.dispatchPostReallyStart()
            }
        }
    }

    /**
     * 通知所有notifyReallyStart状态的子LogicService和LogicFunc开始真正START之前任务
     */
    private fun preReallyStartChildren() {
        for ((_, value) in logicServices.getAll()) {
            if (value is LogicService<*>) {
                value.preReallyStart()
            }
        }
        for ((_, value) in logicFuncs.getAll()) {
            if (value is LogicFunc<*>) {
                value.dispatchPreReallyStart()
            }
        }
    }

    /**
     * 通知所有ISReallyStart状态的子LogicService和LogicFunc开始真正START任务
     */
    private fun reallyStartChildren() {
        for ((_, value) in logicServices.getAll()) {
            if (value is LogicService<*>) {
                value.reallyStart()
            }
        }
        for ((_, value) in logicFuncs.getAll()) {
            if (value is LogicFunc<*>) {
                value.dispatchReallyStart()
            }
        }
    }

    /**
     * 通知所有子LogicService和LogicFunc提前停止
     */
    private fun earlyStopChildren(destroy: Boolean) {
        for ((_, value) in logicServices.getAll()) {
            if (value is LogicService<*>) {
                value.earlyStop(destroy)
            }
        }
        // LogicFunc.earlyStopFunc runs onEarlyStop only once per start, so the later ON_STOP event
        // reaching LogicFunc.stop does not repeat it.
        for ((_, value) in logicFuncs.getAll()) {
            if (value is LogicFunc<*>) {
                value.earlyStopFunc(destroy)
            }
        }
    }

    /**
     * 用于监测引擎初始化
     */
    protected open fun bindEngineInitListener(listener: EngineInitListener) {
        // Overridable so subclasses can change how the init listener is registered.
        HdDataBridge.addEngineInitListener(context.androidContext, listener)
    }

    override fun getFuncName(): String = "LogicFrame"

    /**
     * 处理消息事件
     */
    private fun handleEvent(event: Any) {
        if (event is SwitchPageBean) {
            if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.log(
                TAG,
                "handleEvent::SwitchToOtherPageBean --> page = " + event.page + "}"
            )
            // The frame posts its own SwitchPageBean in start(), and if it receives that bean back
            // it ignores it here. Any other frame's bean early-stops this one with destroy = true.
            if (event.page != this) {
                earlyStop(true)
            }
        }
    }

    override fun create() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onCreate")
        super.create()
    }

    override fun pause() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onPause")
        super.pause()
    }

    override fun resume() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onResume")
        super.resume()
    }

    override fun start() {
        if (NavLogger.COMMON.isLogEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onStart")
        if (!isCreate) {
            // start may be called without a prior create; create runs first in that case.
            create()
        }
        // Posted on every call, even when this frame is already started, so any other started
        // frame listening for it early-stops.
        HubManager.getInstance().post(SwitchPageBean(this))
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: start --> isStart = " + isStart
        )
        if (!isStart) {
            if (NavLogger.COMMON.isTraceEnabled()) traceBegin("Lifecycle", "onStart")
            // A new start clears earlyStopped so that the really-start chain and a later earlyStop
            // can run again.
            earlyStopped = false
            registerEventListener()
            onStart()
            // Children registered as observers receive ON_START here; LogicFunc maps it to its
            // start().
            handleLifecycleEvent(Lifecycle.Event.ON_START)
            // isStart must be true before initEngine, because every really-start stage is gated on
            // it.
            isStart = true
            if (NavLogger.COMMON.isTraceEnabled()) traceEnd("Lifecycle", "onStart")
            initEngine()
        }
    }

    final override fun stop() {
        if (NavLogger.COMMON.isTraceEnabled()) NavLogger.COMMON.print(TAG + "::Lifecycle::onStop")
        // A resumed frame is paused before it stops.
        if (isResume) {
            pause()
        }
        if (isStart) {
            // Early stop runs before ON_STOP, so children get earlyStopFunc(false) first and their
            // own stop() then skips it.
            earlyStop(false)
            if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
                TAG,
                TAG + "::Lifecycle: stopFunc!"
            )
            if (NavLogger.COMMON.isTraceEnabled()) traceBegin("Lifecycle", "onStop")
            handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            onStop()
            unregisterEventListener()
            isStart = false
            if (NavLogger.COMMON.isTraceEnabled()) context.traceFuncEnd(
                TAG,
                "Lifecycle",
                "onStop"
            )
        }
    }

    /**
     * 将LogicFunc户直接添加至自身
     */
    fun addLogicFunc(function: LogicFunc<C>?) {
        // Null is ignored. The func is stored under its funcName, which findLogicFunc later uses
        // as the tag.
        function ?: return
        with(logicFuncs) {
            add(function.funcName, function)
        }
    }

    /**
     * 将LogicService户直接添加至自身
     */
    fun addLogicService(service: LogicService<C>?) {
        service ?: return
        // The service is given this frame's func container.
        service.funcContainer = logicFuncs
        with(logicServices) {
            add(service.funcName, service)
        }
    }

    /**
     * 释放LogicFrame所持有的部分资源
     */
    override fun onDestroy() {

        // Children are removed as lifecycle observers before the containers are cleared; after
        // this, findLogicFunc and findLogicService no longer find them.
        synchronized(postStartListeners) {
            postStartListeners.clear()
        }
        synchronized(earlyStopListeners) {
            earlyStopListeners.clear()
        }
        for ((_, value) in logicServices.getAll()) {
            lifecycle.removeObserver(value)
        }
        for ((_, value) in logicFuncs.getAll()) {
            lifecycle.removeObserver(value)
        }
        logicFuncs.clear()
        logicServices.clear()

        context.release()

    }

    @Suppress("UNCHECKED_CAST")
    fun <T : LogicFunc<C>> findLogicFunc(tag: String): T {
        // The cast is unchecked: the caller's T is not verified against the stored object.
        return logicFuncs.get(tag) as T
    }

    override fun onCreate() {
        for ((_, value) in logicServices.getAll()) {
            // Only children added before onCreate runs become observers. One added later gets no
            // lifecycle events from this frame but is still reached by the really-start and
            // early-stop loops.
            lifecycle.addObserver(value)
        }
        for ((_, value) in logicFuncs.getAll()) {
            lifecycle.addObserver(value)
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    /**
     * 提前停止时回调，子类按需重写
     */
    protected open fun onEarlyStop(destroy: Boolean) {
    }

    /**
     * 真正START结束时回调，子类按需重写
     */
    protected open fun onPostReallyStart() {
    }

    /**
     * 真正START开始前回调，子类按需重写
     */
    protected open fun onPreReallyStart() {
    }

    /**
     * 真正START时回调，子类按需重写
     */
    protected open fun onReallyStart() {
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : LogicService<C>> findLogicService(tag: String): T {
        // Same unchecked lookup as findLogicFunc, keyed by the service's funcName.
        return logicServices.get(tag) as T
    }

}
