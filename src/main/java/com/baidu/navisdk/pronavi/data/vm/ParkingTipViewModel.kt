/*
 * Show stores the tip and hide stores null, both through setValue. Observers must handle null, and
 * callers must be on the main thread.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pronavi.data.ParkingTipData

/**
 * 停车提示：显示中的提示，隐藏时为 null
 */
class ParkingTipViewModel {

    val parkingTip = MutableLiveData<ParkingTipData?>()

    fun showParkingTip(data: ParkingTipData) {
        parkingTip.value = data
    }

    fun hideParkingTip() {
        parkingTip.value = null
    }
}
