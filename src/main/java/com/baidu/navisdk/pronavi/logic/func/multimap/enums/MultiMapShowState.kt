/*
 * Lists the display modes the multi-map func moves between; D2 carries no lane data.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap.enums

/**
 * 多地图的显示方式：2D（不显示车道图）、3D车道图、分屏
 */
enum class MultiMapShowState {
    D2, D3, SPLIT
}
