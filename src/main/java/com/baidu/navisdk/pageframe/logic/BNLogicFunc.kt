/*
 * Binds LogicFunc to a PageLogic context for page-level functions.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicFunc

abstract class BNLogicFunc<C: PageLogic> : LogicFunc<C> {
    constructor(context: C) : super(context)
}
