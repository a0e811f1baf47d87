/*
 * Process-wide singleton holding the current vehicle type and subtype; they start as TYPE_CAR and
 * 0, and setVehicleType always sets both together.
 */
package com.baidu.navisdk.module.vehiclemanager

/**
 * 当前导航车辆的类型与子类型，默认汽车（类型 1）
 */
class VehicleManager private constructor() {

    @Volatile
    private var vehicleType = TYPE_CAR

    @Volatile
    private var subVehicleType = 0

    fun getVehicleType(): Int = vehicleType

    fun getSubVehicleType(): Int = subVehicleType

    fun setVehicleType(type: Int, subType: Int) {
        vehicleType = type
        subVehicleType = subType
    }

    companion object {
        /**
         * 车辆类型：汽车、摩托车、新能源汽车
         */
        const val TYPE_CAR = 1
        const val TYPE_MOTOR = 2
        const val TYPE_NEW_ENERGY = 3

        private val instance = VehicleManager()

        @JvmStatic
        fun getInstance(): VehicleManager = instance
    }
}
