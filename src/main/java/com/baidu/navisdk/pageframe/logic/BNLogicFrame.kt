/*
 * Base logic frame for page logic that files its pre- and post-reallyStart intercept requests on
 * construction and reads typed data models from the context.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicFrame
import com.baidu.navisdk.pageframe.store.data.DataModel

abstract class BNLogicFrame<C: PageLogic> : LogicFrame<C> {


    constructor(context: C) : super(context) {
        // These abstract calls run in the base constructor, before subclass property initializers,
        // so implementations must not rely on their own fields.
        checkInterceptPreReallyStart()
        checkInterceptPostReallyStart()
    }

    /**
     * 发起preReallyStart的拦截请求
     */
    abstract fun checkInterceptPreReallyStart()


    /**
     * 发起postReallyStart的拦截请求
     */
    abstract fun checkInterceptPostReallyStart()

    ///////////////// 便捷方法 //////////////////

    fun <T : DataModel> getData(clz: Class<T>): T {
        return getContext().getDataModel(clz)
    }
}
