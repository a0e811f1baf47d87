/*
 * Mutable holder of five integer fields describing a parking point, each starting at 0.
 */
package com.baidu.navisdk.model.datastruct.destrec

/**
 * 停车场点的信息：数据来源、状态、来源类型、用户确认状态与使用的入口
 */
class ParkingPoiInfo {
    var dataFrom = 0
    var poiStatus = 0
    var spoiSourceType = 0
    var ugcConfirmPoiState = 0
    var usingEntrance = 0
}
