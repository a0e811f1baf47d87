package com.baidu.navisdk.pronavi.logic.base

import com.baidu.navisdk.pageframe.logic.BNLogicFunc

/**
 * 引导页 Func 的基类
 */
abstract class RGBaseLogicFunc<C : RGLogicContext>(context: C) : BNLogicFunc<C>(context) {

    /**
     * 本 Func 的逻辑上下文，按调用处所需的类型取用
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : RGLogicContext> getLogicContext(): T = context as T
}
