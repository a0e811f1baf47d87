/*
 * Names the source of lane data sent with multi-map updates; LANE is the only source.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap.enums

/**
 * 下发给多地图的数据来源
 */
enum class MultiMapDataSource {
    LANE
}
