/*
 * Page data model exposing six LiveData channels for guide-page tips: remaining info,
 * main/auxiliary and bridge type, tunnel state, tunnel tip, yellow tip and route planning. Each
 * accessor returns the mutable LiveData itself, so callers both set and observe through the same
 * object.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem

/**
 * 引导页的各类提示：剩余信息、高架主辅路、隧道、隧道提示（蓝牙引导）、黄条与算路
 */
class NaviTipViewModel : DataModel() {

    /**
     * 隧道提示：是否显示与提示类型（1 为打开蓝牙）
     */
    class TunnelTipState(var isShown: Boolean, var type: Int)

    private val remainInfo = MutableLiveData<Boolean>()
    private val mainAuxiliaryBridgeType = MutableLiveData<Int>()
    private val tunnelState = MutableLiveData<Boolean>()
    private val tunnelTip = MutableLiveData<TunnelTipState>()
    /**
     * Holds a nullable item, so observers must handle null.
     */
    private val yellowTip = MutableLiveData<YellowTipItem?>()
    private val routePlan = MutableLiveData<Boolean>()

    fun remainInfoLiveData(): MutableLiveData<Boolean> = remainInfo

    fun mainAuxiliaryBridgeTypeLiveData(): MutableLiveData<Int> = mainAuxiliaryBridgeType

    fun tunnelStateLiveData(): MutableLiveData<Boolean> = tunnelState

    fun tunnelTipLiveData(): MutableLiveData<TunnelTipState> = tunnelTip

    fun yellowTipLiveData(): MutableLiveData<YellowTipItem?> = yellowTip

    fun routePlanLiveData(): MutableLiveData<Boolean> = routePlan
}
