package com.baidu.navisdk.module.abtest.mpabtest

/**
 * A/B 实验项
 */
enum class MpAbTestEnum {
    /**
     * 多地图的默认状态
     */
    MapDefaultState
}
