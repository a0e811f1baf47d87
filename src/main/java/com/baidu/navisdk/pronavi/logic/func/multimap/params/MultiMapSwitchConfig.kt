package com.baidu.navisdk.pronavi.logic.func.multimap.params

/**
 * 多地图切换的配置，由发起切换的一方给出
 */
class MultiMapSwitchConfig
