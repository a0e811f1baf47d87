/*
 * Name-keyed store of funcs in insertion order, with every access synchronized on the container.
 * Adding an existing name replaces its func but keeps its original position.
 */
package com.baidu.navisdk.logicframe

import com.baidu.navisdk.framework.func.Func

/**
 * 按名称保存逻辑框架单元，保持添加顺序
 */
class LogicFuncContainer<C : LogicContext> {

    private val funcs = LinkedHashMap<String, Func<C>>()

    @Synchronized
    fun add(name: String, func: Func<C>) {
        funcs[name] = func
    }

    @Synchronized
    fun get(name: String): Func<C>? = funcs[name]

    /**
     * The cast is unchecked, so a wrong T fails where the caller uses the result, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : LogicFunc<C>> getFunc(name: String): T? = get(name) as T?

    /**
     * 返回副本，遍历时可增删
     */
    @Synchronized
    fun getAll(): Map<String, Func<C>> = LinkedHashMap(funcs)

    @Synchronized
    fun clear() {
        funcs.clear()
    }
}
