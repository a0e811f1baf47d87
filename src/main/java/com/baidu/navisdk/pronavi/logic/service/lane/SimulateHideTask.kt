/*
 * Wraps the hide call in a named LiteTask so it can be posted; run delegates straight to
 * RGLaneController.hideSimulate.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import com.baidu.navisdk.ui.routeguide.control.RGLaneController
import com.baidu.navisdk.util.worker.lite.LiteTask

/**
 * 在主线程收起模拟显示的车道
 */
class SimulateHideTask : LiteTask("SimulateHideTask") {
    override fun run() {
        RGLaneController.hideSimulate()
    }
}
