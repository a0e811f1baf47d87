/*
 * Keeps the map engine's car-logo offset region in step with the views that may cover the car
 * logo. updateOffsetRegion is accepted only in the SimpleGuide FSM state. It stores weak
 * references to two view providers under lock, marks the offset as changed, and schedules the
 * update task once, 200 ms later. The task then reruns itself every 1500 ms until onDestroy sets
 * released. On each run with a pending change, it snapshots the visible views under the same lock
 * and passes them, with the screen size and car-logo offset point, to CarLogoOffsetRegionHelper.
 * It writes the resulting region to BNMapController only when it differs.
 */
package com.baidu.navisdk.pronavi.logic.service.carlogooffset

import android.view.View
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.framework.interfaces.CarLogoViewProvider
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler
import java.lang.ref.WeakReference

class BNCarLogoOffsetRegionService<C : RGLogicContext>(context: C) :
    RGBaseLogicService<C>(context), OffsetRegionCallback {
    /**
     * Held weakly so this service does not keep the providers alive; both are replaced together on
     * each accepted updateOffsetRegion call and cleared in onDestroy.
     */
    private var firstViewRef: WeakReference<CarLogoViewProvider>? = null
    private var secondViewRef: WeakReference<CarLogoViewProvider>? = null
    private var offsetType = 0

    /**
     * Set by updateOffsetRegion and cleared by the task, both under lock, so a change arriving
     * after the task's snapshot is kept for the next 1500 ms run rather than lost.
     */
    @Volatile
    private var offsetChanged = false

    /**
     * Prevents starting a second loop; it is only reset in onDestroy, because the task keeps
     * rescheduling itself.
     */
    @Volatile
    private var updateScheduled = false

    private val offsetRegionHelper = CarLogoOffsetRegionHelper()
    private val lock = Any()
    @Volatile
    private var released = false

    private val updateRunnable: LiteTask = object : LiteTask("updateOffsetRegionRunnable") {
        override fun run() {
            if (released) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        "BNWorkerCenter",
                        "updateOffsetRegionRunnable: $released"
                    )
                }
                return
            }
            // 周期性检查偏移区域是否需要更新
            LiteTaskScheduler.schedule(this, 1500L)
            if (!offsetChanged) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug("BNWorkerCenter", "updateOffsetRegionRunnable:  not change")
                }
                return
            }
            // Screen size is read again on every update instead of relying on the value set in
            // onCreate.
            offsetRegionHelper.setScreenSize(context.getScreenWidth(), context.getScreenHeight())
            val pointF = BNMapController.getInstance().carLogoOffsetXY
            val firstViews = mutableListOf<WeakReference<View?>?>()
            val secondViews = mutableListOf<WeakReference<View?>?>()
            synchronized(
                lock
            ) {
                offsetChanged = false
                // Null views are dropped, and the rest are passed on as fresh weak references.
                firstViewRef?.get()?.getVisibleViews()?.forEach {
                    if (it != null) {
                        firstViews.add(WeakReference(it))
                    }
                }
                secondViewRef?.get()?.getVisibleViews()?.forEach {
                    if (it != null) {
                        secondViews.add(WeakReference(it))
                    }
                }
            }
            // A missing offset point falls back to (0, 0).
            offsetRegionHelper.updateRegion(
                pointF?.x ?: 0f,
                pointF?.y ?: 0f,
                offsetType,
                firstViews,
                secondViews
            )
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug("BNWorkerCenter", "updateOffsetRegionRunnable: $pointF")
            }
            // The region is pushed to the map controller only when it differs, not on every run.
            if (!offsetRegionHelper.isSameRegion(
                    BNMapController.getInstance().carLogoOffsetRegion
                )
            ) {
                BNMapController.getInstance().carLogoOffsetRegion = offsetRegionHelper.region
            }
        }
    }

    override fun getServiceName(): String = "BNCarLogoOffsetRegionService"

    override fun onCreate() {
        super.onCreate()
        released = false
        offsetRegionHelper.setScreenSize(getLogicContext().getScreenWidth(), getLogicContext().getScreenHeight())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting released keeps any run that still fires from rescheduling itself.
        LiteTaskScheduler.cancel(updateRunnable)
        released = true
        updateScheduled = false
        firstViewRef = null
        secondViewRef = null
    }

    override fun updateOffsetRegion(
        firstView: CarLogoViewProvider?,
        secondView: CarLogoViewProvider?,
        offsetType: Int
    ) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "updateOffsetRegion: $offsetType")
        }
        this.offsetType = offsetType
        // offsetType is stored before this check, so it is updated even when the views are ignored
        // outside SimpleGuide.
        if (!getLogicContext().isInFsmState("SimpleGuide")) {
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "updateOffsetRegion cur fsm: ${getLogicContext().getCurrentFsmState()} ")
            }
            return
        }
        synchronized(lock) {
            firstViewRef = if (firstView != null) WeakReference(firstView) else null
            secondViewRef = if (secondView != null) WeakReference(secondView) else null
            offsetChanged = true
        }
        // The first accepted call starts the loop after 200 ms; later calls only set offsetChanged
        // for the running loop to pick up.
        if (!updateScheduled) {
            updateScheduled = true
            LiteTaskScheduler.schedule(updateRunnable, 200L)
        }
    }
}
