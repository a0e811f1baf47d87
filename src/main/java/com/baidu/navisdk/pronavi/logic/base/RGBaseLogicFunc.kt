package com.baidu.navisdk.pronavi.logic.base

import com.baidu.navisdk.pageframe.logic.BNLogicFunc

/**
 * 引导页 Func 的基类
 */
abstract class RGBaseLogicFunc<C : RGLogicContext>(context: C) : BNLogicFunc<C>(context)
