/*
 * Turns route-guidance messages into LiveData updates on NaviTipViewModel, which onCreate fetches
 * from the logic context. handleMessage dispatches on msg.what among the ids from getMessageIds,
 * reading arg1 and arg2 to set remain-info, tunnel, bridge-type and yellow-tip values. The
 * bluetooth branch passes a chain of early returns before posting a tunnel-tip state of type 1:
 * mock navi, cloud config, navi mode, show interval and adapter state. Yellow tips are looked up
 * by id in groups parsed lazily from PbProcessHelper bytes and cached in a volatile field. A
 * route-plan listener flags routePlanLiveData for plan types 2 and 18.
 */
package com.baidu.navisdk.pronavi.logic.service.common

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pbprocess.PbProcessHelper
import com.baidu.navisdk.pronavi.data.model.NaviTipViewModel
import com.baidu.navisdk.pronavi.logic.base.HudStateSource
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStateHolder
import com.baidu.navisdk.util.common.MessageFormatter
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.statistic.userop.UserOpManager
import com.baidu.navisdk.yellowtipdata.model.YellowTipDataManager
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem

/**
 * 诱导模块 全局的一些action service
 */
class RGCommonService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * If the model is missing, every update below is skipped through the safe calls.
     */
    private var tipViewModel: NaviTipViewModel? = null
    override fun getServiceName(): String = "RGCommonService"

    override fun onCreate() {
        tipViewModel = mContext.getModel(NaviTipViewModel::class.java)
        super.onCreate()
    }

    /**
     * Only these ids are handled; each branch of handleMessage's when matches one entry.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(
            4530, // 蓝牙引导
            4529, // 展示黄条
            4473, // 隧道VDR状态
            4172, // 隧道状态通知
            4219, // 高架主辅状态
            4107, // 通用剩余信息更新
        )
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4107 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(logTag, "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE")
                }
                when (msg.arg1) {
                    in 100000..Int.MAX_VALUE -> {
                        tipViewModel?.remainInfoLiveData()?.value = true
                    }

                    else -> {}
                }
            }

            4473 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(logTag, "handleRouteGuideMsg: Message_Type_TunnelVdrMode ${MessageFormatter.format(msg)}")
                }
                when (msg.arg1) {
                    0 -> {
                        // 结束隧道VDR模式，需要收起隧道提示
                        clearTunnelTip()
                    }
                }
            }

            4529 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(logTag, "handleRouteGuideMsg:NL_UI_Message_Type_Opening_YellowTipId:${msg.arg1}")
                }
                // An id of zero or below is ignored, so the yellow-tip value is left as it was
                // rather than cleared.
                msg.arg1.let { if (it > 0) handleYellowTip(it) }
            }

            4219 -> {
                // 统计高架辅路上报类型
                UserOpManager.getInstance().addOp("3.v.6", msg.arg1.toString())
                // arg1 is forwarded as the bridge type with no range check.
                updateMainAuxiliaryBridgeType(msg.arg1)
            }

            4172 -> {
                // Every matched case only sets the tunnel state to true. arg1 0 also needs arg2
                // equal to 1, 6 is skipped while blocking, and 11 always applies. Other arg1
                // values are ignored.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            updateTunnelState(true)
                        }
                    }
                    // 进入隧道
                    6 -> {
                        if (RouteGuideStateHolder.getInstance().isBlocking) {
                            // While RouteGuideStateHolder reports blocking, entering a tunnel
                            // leaves the tunnel state unchanged.
                            return
                        }
                        updateTunnelState(true)
                    }

                    11 -> {
                        updateTunnelState(true)
                    }
                }
            }

            4530 -> {
                // 蓝牙相关
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "handleRouteGuideMsg: NL_UI_MESSAGE_TYPE_OPEN_BLUETOOTH"
                    )
                }
                handleBlueToothDialog(msg)
            }
        }
    }

    private fun updateMainAuxiliaryBridgeType(type: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "updateMainAuxiliaryBridgeType: $type")
        }
        tipViewModel?.mainAuxiliaryBridgeTypeLiveData()?.value = type
    }

    /**
     * 展示/隐藏隧道提示
     */
    private fun updateTunnelState(isNeedShow: Boolean) {
        // Called only with true in this class.
        tipViewModel?.tunnelStateLiveData()?.let {
            it.value = isNeedShow
        }
    }

    /*--------------------------------蓝牙相关 实现 begin ----------------------------------------*/
    private fun handleBlueToothDialog(message: Message) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag, "handleBlueToothDialog: ${MessageFormatter.format(message)}, " +
                        CloudConfigManager.getInstance().bluetoothDialogConfig
            )
        }
        // Each guard below returns without showing anything. They run in this order: mock navi,
        // disabled cloud switch, non-phone navi, phone navi modes 2 and 3, interval not yet
        // elapsed, bluetooth already on.
        if (mContext.isMockNavi()) {
            // 模拟
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "handleBlueToothDialog: isMockNavi")
            }
            return
        }
        val bluetoothDialogConfig = CloudConfigManager.getInstance().bluetoothDialogConfig
        if (!bluetoothDialogConfig.enabled) {
            return
        }
        if (!mContext.isPhoneNavi()) {
            // 非手机导航
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "handleBlueToothDialog: not phone navi")
            }
            return
        }
        val phoneNaviMode = getLogicContext().getPhoneNaviMode()
        if (phoneNaviMode == 2 || phoneNaviMode == 3) {
            // 抬头屏开启
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "handleBlueToothDialog: $phoneNaviMode")
            }
            return
        }
        // Times are in seconds. With intervalHours 24 the prompt is allowed only when more than
        // 86400 s have passed since lastTime.
        val time = System.currentTimeMillis() / 1000
        val lastTime = BNSettingManager.getBluetoothDialogShowTime(0)
        var isEnable = time - lastTime > bluetoothDialogConfig.intervalHours * 60 * 60
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag,
                "handleBlueToothDialog: $time, lastTime:${lastTime}, $isEnable"
            )
            // arg2 of -100 forces the interval check to pass, but only when PRO_NAV logging is
            // enabled, since the test sits inside that block.
            if (message.arg2 == -100) {
                isEnable = true
            }
        }
        if (!isEnable) {
            return
        }
        if (isBluetoothOpen()) {
            // 蓝牙开启
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(
                    logTag,
                    "handleBlueToothDialog:isOpenBluetooth "
                )
            }
            return
        }
        // 发送展示通知
        tipViewModel?.tunnelTipLiveData()?.let { data ->
            val value = data.value?.apply {
                isShown = true
                type = 1
            } ?:
            NaviTipViewModel.TunnelTipState(true, 1)
            data.value = value
        }
    }

    private fun isBluetoothOpen(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag,
                "isOpenBluetooth: ${bluetoothAdapter?.isEnabled}"
            )
        }
        // A null default adapter counts as open, so a device without bluetooth never gets the
        // prompt.
        return bluetoothAdapter == null || bluetoothAdapter.isEnabled
    }
    /*---------------------------------------蓝牙相关 实现 end ---------------------------------------*/

    /*--------------------------------黄条相关 实现 begin ----------------------------------------*/
    private val yellowTipHelper: HudStateSource by lazy { YellowTipHelper(this) }

    /**
     * The helper is created lazily on first request, with this service as its argument.
     */
    override fun getHudStateSource(): HudStateSource {
        return yellowTipHelper
    }
    /*---------------------------------------黄条相关 实现 end ---------------------------------------*/

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun onRoutePlan(type: Int, status: Int, data: RoutePlanResult?, bundle: Bundle?) {
                when (type) {
                    // status is not checked; any result for plan types 2 and 18 sets the flag to
                    // true.
                    2, 18 -> {
                        if (NavLogger.PRO_NAV.isEnabled()) {
                            NavLogger.PRO_NAV.debug(logTag, "onRoutePlan $type, $status, $bundle")
                        }
                        tipViewModel?.routePlanLiveData()?.value = true
                    }
                }
            }

            override fun getName(): String {
                return "RGCommonService"
            }
        }
    }

    /**
     * 黄条分组数据
     */
    @Volatile
    private var yellowTipGroups: ArrayList<ArrayList<YellowTipItem>>? = null

    /**
     * 根据 actionOrderId 展示黄条
     */
    private fun handleYellowTip(actionOrderId: Int) {
        val yellowTip = findYellowTip(actionOrderId)
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "handleYellowTip:yellowTip -->$yellowTip")
        }
        tipViewModel?.yellowTipLiveData()?.let {
            // A tip that is not found posts null, replacing any previous tip.
            it.value = yellowTip
        }
    }

    /**
     * 解析 yellowBanner 数据
     */
    private fun parseYellowBannerData() {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "parseYellowBannerData -->$yellowTipGroups")
        }
        // Parsing runs only when the cache is null or empty, so an empty parse result is retried
        // on every lookup.
        if (yellowTipGroups.isNullOrEmpty()) {
            val yellowTipDataManager = YellowTipDataManager()
            yellowTipDataManager.load(
                PbProcessHelper.getYellowTipBytes(),
                PbProcessHelper.getYellowTipVersion()
            )
            yellowTipGroups = yellowTipDataManager.groups
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.logData(logTag, "parseYellowBannerData", "yellowTip", yellowTipGroups!!)
                NavLogger.PRO_NAV.debug(logTag, "parseYellowBannerData end-->${yellowTipGroups?.size}")
            }
        }
    }

    private fun findYellowTip(actionOrderId: Int): YellowTipItem? {
        // A linear scan returns the first tip whose id matches. If id 12 is in two groups, the one
        // in the earlier group wins. It returns null when nothing matches.
        parseYellowBannerData()
        val groups: ArrayList<ArrayList<YellowTipItem>>? = yellowTipGroups
        if (groups != null) {
            for (yellowTips in groups) {
                for (tip in yellowTips) {
                    if (tip.id == actionOrderId) {
                        return tip
                    }
                }
            }
        }
        return null
    }

    // 清除隧道提示
    private fun clearTunnelTip() {
        // Acts only on a tip that is currently shown, setting isShown to false in place and
        // assigning the same object back. A null value or an already hidden tip leaves the
        // LiveData untouched.
        tipViewModel?.tunnelTipLiveData()?.let { data ->
            data.value?.let {
                if (it.isShown) {
                    // 隐藏提示
                    it.isShown = false
                    data.value = it
                }
            }
        }
    }
}
