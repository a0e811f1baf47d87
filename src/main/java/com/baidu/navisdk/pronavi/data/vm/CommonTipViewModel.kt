/*
 * Groups three LiveData channels for the yellow tip, the Bluetooth prompt and the limit button.
 * The getters return the mutable instances, so producers set values directly. The view model
 * itself only clears the yellow tip.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem

/**
 * 引导页的通用提示：待展示的黄条、打开蓝牙的提示，以及限行按钮是否显示
 */
class CommonTipViewModel {

    /**
     * 打开蓝牙的提示：是否显示与标题
     */
    class BluetoothTip(private val show: Boolean, private val title: String?) {
        fun isShow(): Boolean = show

        fun getTitle(): String? = title

        override fun toString(): String = "BluetoothTip(show=$show, title=$title)"
    }

    private val yellowTip = MutableLiveData<YellowTipItem?>()
    private val bluetoothTip = MutableLiveData<BluetoothTip?>()
    private val localLimitButton = MutableLiveData<Boolean>()

    fun getYellowTip(): MutableLiveData<YellowTipItem?> = yellowTip

    fun getBluetoothTip(): MutableLiveData<BluetoothTip?> = bluetoothTip

    /**
     * 限行按钮是否显示
     */
    fun getLocalLimitButton(): MutableLiveData<Boolean> = localLimitButton

    /**
     * 黄条已展示：清掉它，之后再观察的不会再收到
     */
    fun onYellowTipHandled() {
        // This uses setValue, so call it on the main thread. Active observers are notified with
        // null.
        yellowTip.value = null
    }
}
