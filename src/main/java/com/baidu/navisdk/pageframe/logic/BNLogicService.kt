/*
 * Gives page-level logic services default lifecycle hooks that each write the hook name to the
 * F_BASE debug log under the service's tag and do nothing else.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.util.common.NavLogger

/**
 * @description 生命周期默认实现，用于打印生命周期
 */
abstract class BNLogicService<C : PageLogic> : LogicService<C> {
    override fun onCreate() {
        // The isDebugEnabled check skips the log call when debug output is off; subclasses that
        // override a hook lose this logging unless they call super.
        if (NavLogger.F_BASE.isDebugEnabled()) {
            NavLogger.F_BASE.debug(tag, "onCreate")
        }
    }

    override fun onDestroy() {
        if (NavLogger.F_BASE.isDebugEnabled()) {
            NavLogger.F_BASE.debug(tag, "onDestroy")
        }
    }

    override fun onPause() {
        if (NavLogger.F_BASE.isDebugEnabled()) {
            NavLogger.F_BASE.debug(tag, "onPause")
        }
    }

    override fun onResume() {
        if (NavLogger.F_BASE.isDebugEnabled()) {
            NavLogger.F_BASE.debug(tag, "onResume")
        }
    }

    override fun onStart() {
        if (NavLogger.F_BASE.isDebugEnabled()) {
            NavLogger.F_BASE.debug(tag, "onStart")
        }
    }

    override fun onStop() {
        if (NavLogger.F_BASE.isDebugEnabled()) {
            NavLogger.F_BASE.debug(tag, "onStop")
        }
    }

    constructor(context: C) : super(context)

}
