/*
 * Adds to the Func lifecycle a one-time early-stop step and three start-phase hooks that
 * subclasses fill in. earlyStop runs onEarlyStop once per start cycle: the volatile isEarlyStop
 * flag is checked outside and again inside the inherited lock, start() clears it, and stop()
 * triggers it with destroy = false if no earlier call did. preReallyStart, reallyStart and
 * postReallyStart each run their hook only while the inherited isStart is true, with the same
 * check, lock and recheck pattern; the code does not enforce their order. The six lifecycle entry
 * points are final, so subclasses work through the on* hooks.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.util.common.NavLogger

/**
 *  LogicService
 *
 *  在Func生命周期之外，提供早结束以及preReallyStart、reallyStart、postReallyStart回调
 */
abstract class LogicService<C : LogicContext>(context: C) : Func<C>(context) {
    // 是否触发早结束
    @Volatile
    private var isEarlyStop = false
    // 业务功能容器
    var funcContainer: LogicFuncContainer<C> = LogicFuncContainer<C>()

    /**
     * 早结束
     */
    fun earlyStop(destroy: Boolean) {
        if (NavLogger.COMMON.isInfoEnabled()) {
            NavLogger.COMMON.info(tag, "$tag::Lifecycle: earlyStopFunc --> isEarlyStop = $isEarlyStop")
        }
        // Unsynchronized fast path: once an early stop has run, later calls skip the lock, and
        // @Volatile makes a flag written on another thread visible here.
        if (!isEarlyStop) {
            synchronized(lock) {
                // Checked again under the lock so two threads that both passed the outer check
                // cannot both run onEarlyStop.
                if (!isEarlyStop) {
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceBegin("onEarlyStop")
                    }
                    onEarlyStop(destroy)
                    // Set only after the callback returns, so if onEarlyStop throws the flag stays
                    // false and a later earlyStop or stop runs it again.
                    isEarlyStop = true
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceEnd("onEarlyStop")
                    }
                }
            }
        }
    }

    /**
     * 早结束时回调
     */
    protected open fun onEarlyStop(destroy: Boolean) {}

    fun preReallyStart() {
        if (NavLogger.COMMON.isInfoEnabled()) {
            NavLogger.COMMON.info(tag, "$tag::Lifecycle: preReallyStartFunc --> isStart = $isStart")
        }
        // isStart comes from Func; while it is false the call only logs and the hook is skipped.
        if (isStart) {
            synchronized(lock) {
                // Re-read under the lock because isStart can change between the outer check and
                // acquiring the lock.
                if (isStart) {
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceBegin("onPreReallyStart")
                    }
                    onPreReallyStart()
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceEnd("onPreReallyStart")
                    }
                }
            }
        }
    }

    /**
     * preReallyStart时回调
     */
    protected open fun onPreReallyStart() {}

    fun reallyStart() {
        if (NavLogger.COMMON.isInfoEnabled()) {
            NavLogger.COMMON.info(tag, "$tag::Lifecycle: reallyStartFunc --> isStart = $isStart")
        }
        if (isStart) {
            synchronized(lock) {
                if (isStart) {
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceBegin("onReallyStart")
                    }
                    onReallyStart()
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceEnd("onReallyStart")
                    }
                }
            }
        }
    }

    /**
     * reallyStart时回调
     */
    protected open fun onReallyStart() {}

    fun postReallyStart() {
        if (NavLogger.COMMON.isInfoEnabled()) {
            NavLogger.COMMON.info(tag, "$tag::Lifecycle: postReallyStartFunc --> isStart = $isStart")
        }
        if (isStart) {
            synchronized(lock) {
                if (isStart) {
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceBegin("onPostReallyStart")
                    }
                    onPostReallyStart()
                    if (NavLogger.COMMON.isDebugEnabled()) {
                        traceEnd("onPostReallyStart")
                    }
                }
            }
        }
    }

    /**
     * Empty by default like the other hooks, so subclasses override only the phases they need.
     */
    protected open fun onPostReallyStart() {}

    /////////////////////////// 便捷方法 ///////////////////////

    fun <T : LogicFunc<C>> getFunc(tag: String): T? {
        // Delegates the lookup by tag to funcContainer; the caller's type argument T decides the
        // expected type.
        return funcContainer.getFunc(tag)
    }

    /////////////////////////// 系统生命周期 ///////////////////////////

    /**
     * 系统调用create时回调该方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final override fun create() {
        super.create()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    final override fun resume() {
        super.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    final override fun pause() {
        super.pause()
    }

    /**
     * 系统调用start时回调该方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    final override fun start() {
        super.start()
        // Cleared after super.start() so each new start cycle lets onEarlyStop run again, through
        // earlyStop or the next stop.
        isEarlyStop = false
    }

    /**
     * 系统调用stop时回调该方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    final override fun stop() {
        // This makes onEarlyStop run, with destroy = false, before super.stop() whenever no earlier
        // earlyStop call already ran it in this cycle.
        if (!isEarlyStop) {
            earlyStop(false)
        }
        super.stop()
    }

    /**
     * 系统调用destroy时回调该方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    final override fun destroy() {
        super.destroy()
    }

    // 生命周期回调默认空实现

    override fun onCreate() {}

    override fun onDestroy() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
