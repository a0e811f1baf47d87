package com.baidu.navisdk.ui.routeguide.control

/**
 * 剩余时间：记下引擎最近给出的剩余秒数及据此推算的到达时刻
 */
object RGRemainTimeController {

    @Volatile
    private var remainTime = 0

    @Volatile
    private var arriveTimeMillis = 0L

    fun onRemainTimeUpdate(remainTime: Int) {
        this.remainTime = remainTime
        arriveTimeMillis = System.currentTimeMillis() + remainTime * 1000L
    }

    fun getRemainTime(): Int = remainTime

    fun getArriveTimeMillis(): Long = arriveTimeMillis
}
