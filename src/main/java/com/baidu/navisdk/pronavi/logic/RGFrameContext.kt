package com.baidu.navisdk.pronavi.logic

import android.content.Context
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext

/**
 * 引导页逻辑框架的上下文，框架与其 Service、Func 共用
 */
open class RGFrameContext(context: Context) : RGLogicContext(context)
