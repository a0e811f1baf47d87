package com.baidu.navisdk.pronavi.logic.func.multimap.params

/**
 * 多地图切换的附加信息，由发起切换的一方给出
 */
class MultiMapSwitchExtra
