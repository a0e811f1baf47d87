/*
 * Holds the last remaining time passed to onRemainTimeUpdate; it starts at 0 and each update
 * overwrites it.
 */
package com.baidu.navisdk.ui.routeguide.control

/**
 * 剩余时间：记下引擎最近给出的剩余秒数
 */
object RGRemainTimeController {

    @Volatile
    private var remainTime = 0

    fun onRemainTimeUpdate(remainTime: Int) {
        this.remainTime = remainTime
    }

    fun getRemainTime(): Int = remainTime
}
