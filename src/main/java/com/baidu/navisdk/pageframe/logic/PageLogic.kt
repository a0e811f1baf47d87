/*
 * Page logic context that lazily creates and caches one instance per model class, for the page's
 * DataModels and other models, and drops them all on release.
 */
package com.baidu.navisdk.pageframe.logic

import android.content.Context
import com.baidu.navisdk.logicframe.LogicContext
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 页面的逻辑上下文：保存页面的数据模型与视图模型，每种一个，首次取用时创建
 */
open class PageLogic(context: Context) : LogicContext(context) {

    private val models = HashMap<Class<*>, Any>()

    fun <T : DataModel> getDataModel(clz: Class<T>): T = getModel(clz)

    /**
     * 页面内每种模型一个实例
     */
    @Synchronized
    fun <T : Any> getModel(clz: Class<T>): T {
        // On first request the model is built by reflection through its no-argument constructor,
        // so every model class needs one; later calls return the cached instance.
        return clz.cast(models.getOrPut(clz) { clz.getDeclaredConstructor().newInstance() })!!
    }

    override fun release() {
        // Clears under the same lock that getModel holds; a getModel call after release creates
        // fresh instances.
        synchronized(this) { models.clear() }
        super.release()
    }
}
