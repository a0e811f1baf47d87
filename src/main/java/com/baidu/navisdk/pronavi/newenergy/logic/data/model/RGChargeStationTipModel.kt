/*
 * Publishes the current charging-station tip through LiveData. updateTipData replaces it through
 * setValue, and passing null clears it, so observers must handle null.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.pronavi.newenergy.logic.data.RGChargeStationTipData

/**
 * 当前的充电站提示
 */
class RGChargeStationTipModel : DataModel() {

    val tipData = MutableLiveData<RGChargeStationTipData?>()

    fun updateTipData(data: RGChargeStationTipData?) {
        tipData.value = data
    }
}
