/*
 * isICarPark accepts types 1 and 2, since type 2 also counts as ICar; isSmartPark accepts only 2.
 */
package com.baidu.navisdk.util.common

/**
 * 终点停车场的类型：1 为可查剩余车位的智能停车场（ICar），2 为还支持车位级导航的智能停车位
 */
object ParkUtils {
    const val TYPE_ICAR_PARK = 1
    const val TYPE_SMART_PARK = 2

    fun isICarPark(parkType: Int): Boolean = parkType == TYPE_ICAR_PARK || parkType == TYPE_SMART_PARK

    fun isSmartPark(parkType: Int): Boolean = parkType == TYPE_SMART_PARK
}
