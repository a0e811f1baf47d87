/*
 * Base for a unit whose lifecycle comes from its owning LogicFrame. The standard events reach it
 * through @OnLifecycleEvent on the frame's Lifecycle, while the frame calls
 * dispatchPreReallyStart, dispatchReallyStart, dispatchPostReallyStart and earlyStopFunc directly.
 * Each dispatch runs its hook only while isStart is true, checked before and again inside lock.
 * The earlyStopped flag makes onEarlyStop run at most once between one start and the next.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.util.common.NavLogger

/**
 * 逻辑框架单元的基类，逻辑框架单元的所有生命周期均由逻辑框架进行驱动
 *
 */
abstract class LogicFunc<C : LogicContext> constructor(context: C) : Func<C>(context) {

    /**
     * 是否已提前停止
     */
    @Volatile
    private var earlyStopped = false

    /**
     * 停止生命周期，未提前停止时先执行提前停止
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun stop() {
        // A stop without an earlier early stop still runs onEarlyStop, with destroy = false,
        // before the normal stop.
        if (!earlyStopped) {
            earlyStopFunc(false)
        }
        super.stop()
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun start() {
        super.start()
        // Cleared after super.start() so that the next stop or page switch can early-stop this
        // unit again.
        earlyStopped = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun pause() {
        super.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun destroy() {
        super.destroy()
    }

    /**
     * 提前停止生命周期
     */
    fun earlyStopFunc(destroy: Boolean) {

        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: " + ::earlyStopFunc.name + " --> isEarlyStop = " + earlyStopped
        )

        // Double-checked under lock, and the flag is set only after onEarlyStop returns, so a
        // caller waiting on the lock sees the flag and skips the hook.
        if (!earlyStopped) {
            synchronized(lock) {
                if (!earlyStopped) {
                    if (NavLogger.COMMON.isLogEnabled()) traceBegin(::onEarlyStop.name)
                    onEarlyStop(destroy)
                    earlyStopped = true
                    if (NavLogger.COMMON.isLogEnabled()) traceEnd(::onEarlyStop.name)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun create() {
        super.create()
    }

    /**
     * 分发PostReallyStart生命周期
     */
    fun dispatchPostReallyStart() {
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: postReallyStartFunc --> isStart = " + isStart
        )
        // isStart is checked again under lock so that a state change between the first check and
        // acquiring the lock is seen before the hook runs; a stopped unit ignores the call.
        if (isStart) {
            synchronized(lock) {
                if (isStart) {
                    if (NavLogger.COMMON.isLogEnabled()) traceBegin(::onPostReallyStart.name)
                    onPostReallyStart()
                    if (NavLogger.COMMON.isLogEnabled()) traceEnd(::onPostReallyStart.name)
                }
            }
        }
    }

    /**
     * 分发PreReallyStart生命周期
     */
    fun dispatchPreReallyStart() {
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: preReallyStartFunc --> isStart = " + isStart
        )
        // Same guarded pattern as dispatchPostReallyStart.
        if (isStart) {
            synchronized(lock) {
                if (isStart) {
                    if (NavLogger.COMMON.isLogEnabled()) traceBegin(::onPreReallyStart.name)
                    onPreReallyStart()
                    if (NavLogger.COMMON.isLogEnabled()) traceEnd(::onPreReallyStart.name)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun resume() {
        super.resume()
    }

    /**
     * 分发ReallyStart生命周期
     */
    fun dispatchReallyStart() {
        if (NavLogger.COMMON.isDetailLogEnabled()) NavLogger.COMMON.logDetail(
            TAG,
            TAG + "::Lifecycle: reallyStartFunc --> isStart = " + isStart
        )
        // Same guarded pattern; the frame calls this only after every dispatchPreReallyStart in
        // its fan-out has returned.
        if (isStart) {
            synchronized(lock) {
                if (isStart) {
                    if (NavLogger.COMMON.isLogEnabled()) traceBegin(::onReallyStart.name)
                    onReallyStart()
                    if (NavLogger.COMMON.isLogEnabled()) traceEnd(::onReallyStart.name)
                }
            }
        }
    }

    /**
     * 提前停止时回调，子类按需重写
     */
    protected open fun onEarlyStop(destroy: Boolean) {
    }

    /**
     * PostReallyStart时回调，子类按需重写
     */
    protected open fun onPostReallyStart() {
    }

    /**
     * PreReallyStart时回调，子类按需重写
     */
    protected open fun onPreReallyStart() {
    }

    /**
     * ReallyStart时回调，子类按需重写
     */
    protected open fun onReallyStart() {
    }

}
