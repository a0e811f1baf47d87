package com.baidu.navisdk.pronavi.logic.base

import android.content.Context
import com.baidu.navisdk.pageframe.logic.PageLogic

/**
 * 导航引导页的逻辑上下文：引导页的各个 Service 与 Func 共用的模型
 */
open class RGLogicContext(context: Context) : PageLogic(context) {

    /**
     * 引导页内每种模型一个实例
     */
    fun <T : Any> getModel(clz: Class<T>): T = obtain(clz)
}
