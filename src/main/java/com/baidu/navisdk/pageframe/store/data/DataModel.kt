package com.baidu.navisdk.pageframe.store.data

/**
 * 页面数据模型的基类；每个页面每种模型一个实例，由 PageLogic 创建并保存
 */
open class DataModel
