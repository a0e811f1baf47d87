/*
 * Shows and hides two guidance-time notifications driven by CommonTipViewModel: a yellow tip and a
 * Bluetooth prompt. observeData subscribes to both streams. A yellow tip of type 4 takes the
 * local-limit path, which shows a closable notification, turns on the route bubble and the local
 * limit info, and sets the shared isLocalNotificationShow flag on RGNotificationFactory. The
 * listeners of that notification all route to handleLocalNotificationHide, which clears the flag
 * and undoes those steps. Other yellow tips get a plain auto-dismissing notification. While the
 * Bluetooth prompt is shown, a state-change receiver is registered; enabling Bluetooth, a hide tip
 * or onDestroy unregisters it and hides the prompt.
 */
package com.baidu.navisdk.pronavi.ui.other

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.vm.CommonTipViewModel
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.LocalLimitButtonLogic
import com.baidu.navisdk.ui.routeguide.control.RGNotificationController
import com.baidu.navisdk.ui.routeguide.control.RGNotificationFactory
import com.baidu.navisdk.ui.routeguide.control.indoorpark.BluetoothListenerReceiver
import com.baidu.navisdk.ui.routeguide.mapmode.subview.BaseNotificationView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.OperableNotificationView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpManager
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipContent
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem

/**
 * 引导中的通用提示
 */
class RGCommonComponent(context: BucketContext) : RGUiComponent<BucketContext>(context) {
    /**
     * Non-null exactly while the receiver is registered with the context; the register and
     * unregister helpers keep that pairing so it is registered at most once.
     */
    private var bluetoothReceiver: BluetoothListenerReceiver? = null

    override fun getComponentName() = "RGCommonComponent"

    /**
     * Scenes other than the two named below leave any local-limit notification in place.
     */
    override fun onEnterState(event: String?, scene: String?, msg: Bundle?) {
        super.onEnterState(event, scene, msg)
        // 回到2D/3D地图状态时隐藏本地限制提示
        when (scene) {
            "North2D", "Car3D" -> {
                // This path does not post LocalLimitButtonLogic.onNotificationHide, unlike
                // handleLocalNotificationHide, so the button logic is not told about this hide.
                hideLocalLimitNotification()
            }
        }
    }

    /**
     * Only the Bluetooth prompt and its receiver are cleared here; the local-limit notification
     * and its flag are not touched.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideBluetoothNotification()

    }

    override fun observeData() {
        super.observeData()
        // If the view model lookup returns null, nothing is observed; observers are bound to this
        // component as lifecycle owner.
        businessContext.getViewModel(CommonTipViewModel::class.java)?.getBluetoothTip()?.observe(this) {
            handleBluetoothTip(it)
        }

        businessContext.getViewModel(CommonTipViewModel::class.java)?.getYellowTip()?.observe(this) {
            handleYellowTip(it)
        }
    }

    /**
     * 设置地图上路线气泡的显示状态
     */
    private fun setRouteBubbleShow(isShow: Boolean) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "setRouteBubbleShow --> isShow is " + isShow)
        }
        // Passes element id 6 and the flag straight to the map controller.
        BNMapController.getInstance()
            .setMapElementShow(6, isShow)
    }

    /**
     * Routes a yellow tip by its type: type 4 goes to handleLocalLimitTip, any other type is shown
     * here as a plain notification.
     */
    private fun handleYellowTip(item: YellowTipItem?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "handleYellowTip: $item")
        }
        // A null item or null content is ignored without marking anything handled.
        item?.getContent()?.also {
            if (it.getTipType() == 4) {
                handleLocalLimitTip(it)
            } else {
                // The cloud setting is in seconds, so a value of 8 becomes 8000 ms.
                val autoHideTime = CloudConfigManager.getInstance().cloudConfigData.yellowTipAutoHideSeconds * 1000
                // The broadcast text wins when it is non-empty; a null or empty broadcast falls
                // back to the title.
                val text = if (!it.getTipsBroadcast().isNullOrEmpty()) it.getTipsBroadcast() else it.getTitle()
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.e(TAG,
                        "handleYellowTip: autoHideTime= $autoHideTime, showPanel:" + it.isShowPanel() + ", " +
                                "title:" + it.getTitle() + ", " + "tipsBroadcast=" + it.getTipsBroadcast() + ", text=$text")
                }
                // If the panel flag is off or there is no text, nothing is shown and the tip is
                // not reported as handled.
                if (it.isShowPanel() && !text.isNullOrEmpty()) {
                    if (RGNotificationController.getInstance().allowOperableNotificationShow(145)) {
                        RGNotificationFactory.getInstance().createOperableNotification(145)
                            .setMainTitle(text)
                            .setPriority(300)
                            .setConfirmText("知道了")
                            .setAutoHideTime(autoHideTime)
                            .setAutoDismiss(true)
                            .setYellowTipStyle(true)
                            .show()
                        // Reached only when the controller allows id 145; if it refuses,
                        // onYellowTipHandled is not called.
                        businessContext.getViewModel(CommonTipViewModel::class.java)?.onYellowTipHandled()
                    }
                }
            }
        }

    }


    /**
     * Common exit for every way the local-limit notification goes away; the reason is used only
     * for logging.
     */
    private fun handleLocalNotificationHide(reason: String?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "handleLocalNotificationHide: reason = $reason")
        }
        // The flag guard makes repeated calls no-ops, and clearing it before hiding means that if
        // hiding fires the dismiss listener, the re-entrant call finds the flag false and returns.
        if (RGNotificationFactory.getInstance().isLocalNotificationShow) {
            RGNotificationFactory.getInstance().isLocalNotificationShow = false
            RGNotificationController.getInstance().hideOperableNotification(145)
            hideLocalLimitInfo()
            //隐藏地图上的气泡
            setRouteBubbleShow(false)
            // The button logic update runs later on the task scheduler, not inside the
            // notification callback, with a fresh LocalLimitButtonLogic each time.
            LiteTaskScheduler.post(object :
                LiteTask("BNWorkerCenter-handleLocalNotificationHide") {
                override fun run() {
                    LocalLimitButtonLogic()
                        .onNotificationHide(
                            this@RGCommonComponent.getContext()
                        )
                }

            })
        }
    }

    /**
     * Same teardown as handleLocalNotificationHide but without the posted button logic update;
     * used on scene changes.
     */
    private fun hideLocalLimitNotification() {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "hideLocalLimitNotification: panel_show = ${RGNotificationFactory.getInstance().isLocalNotificationShow}")
        }
        if (RGNotificationFactory.getInstance().isLocalNotificationShow) {
            RGNotificationFactory.getInstance().isLocalNotificationShow = false
            RGNotificationController.getInstance().hideOperableNotification(145)
            hideLocalLimitInfo()
            //隐藏地图上的气泡
            setRouteBubbleShow(false)
        }
    }

    /**
     * Shows the local-limit notification and, only if it actually appears, turns on the related
     * map and panel state.
     */
    private fun handleLocalLimitTip(item: YellowTipContent) {
        val autoHideTime = CloudConfigManager.getInstance().cloudConfigData.yellowTipAutoHideSeconds * 1000
        val text = if (!item.getTipsBroadcast().isNullOrEmpty()) item.getTipsBroadcast() else item.getTitle()
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG,
                "handleLocalLimitTip: autoHideTime= $autoHideTime, showPanel:" + item.isShowPanel() + ", " +
                        "title:" + item.getTitle() + ", " + "tipsBroadcast=" + item.getTipsBroadcast() + ", text=$text")
        }
        // Same gate as other yellow tips: the panel flag must be on and the chosen text non-empty.
        if (item.isShowPanel() && !text.isNullOrEmpty()) {
            if (RGNotificationController.getInstance().allowOperableNotificationShow(145)) {
                // show() returns whether the notification was displayed; later steps depend on it.
                val result =
                    RGNotificationFactory.getInstance().createOperableNotification(145)
                        .setMainTitle(text)
                        .setPriority(300)
                        .setShowCloseButton(true)
                        .setPlayVoice(true)
                        .setAutoHideTime(autoHideTime)
                        .setConfirmText("知道了")
                        .setAutoDismiss(false)
                        .setYellowTipStyle(true)
                        .setNotificationListener(object : OperableNotificationView.NotificationListener {
                            // Auto-hide, cancel, confirm, close button and dismiss all funnel into
                            // the same hide handler; since auto-dismiss is off, these callbacks
                            // are what end the notification.
                            override fun onAutoHide() {
                                handleLocalNotificationHide("auto_hide")
                            }

                            override fun onCancelClick() {
                                handleLocalNotificationHide("cancel")
                            }

                            override fun onConfirmClick() {
                                handleLocalNotificationHide("confirm")
                            }

                        })
                        .setCloseClickListener { _: View? ->
                            handleLocalNotificationHide("close_btn")
                        }
                        .setDismissListener(object : BaseNotificationView.OnDismissListener {
                            override fun dismiss() {
                                handleLocalNotificationHide("dismiss")
                            }
                        }).show()
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.e(TAG, "handleLocalLimitTip: result = $result")
                }
                // The statistic, info panel, bubble and button logic are touched only when show
                // succeeded, so a failed show leaves the flag false.
                if (result) {
                    UserOpManager.getInstance().add("11.0.19.1701")
                    showLocalLimitInfo()
                    //地图上显示气泡
                    setRouteBubbleShow(true)
                    LocalLimitButtonLogic().onNotificationShow(
                        getContext()
                    )
                    // The flag is set last, after the state it guards has been turned on.
                    RGNotificationFactory.getInstance().isLocalNotificationShow = true
                }
                // Called whenever the controller allowed the notification, whether or not show
                // succeeded.
                businessContext.getViewModel(CommonTipViewModel::class.java)?.onYellowTipHandled()
            }
        }

    }

    /**
     * Hides the prompt on an explicit hide tip; otherwise shows it once, if allowed, and records
     * when it was shown.
     */
    private fun handleBluetoothTip(tip: CommonTipViewModel.BluetoothTip?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "handleBlueToothTip: $tip")
        }
        // A null tip is not treated as a hide request; it continues to the show path with a null
        // title.
        if (tip != null && !tip.isShow()){
            hideBluetoothNotification()
            return
        }
        // Stops a second copy while id 129 is already visible.
        val isShowing = RGNotificationController.getInstance().isNotificationShowing(129)
        if (isShowing) {
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(TAG, "showOpenBluetoothNotification: is showed")
            }
            return
        }
        if (!RGNotificationController.getInstance()
                .allowOperableNotificationShow(129)
        ) {
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(
                    TAG,
                    "showOpenBluetoothNotification allowOperableNotificationShow return false!"
                )
            }
            return
        }
        // The receiver is registered before showing, so turning Bluetooth on while the prompt is
        // visible hides it.
        registerBluetoothReceiver()
        RGNotificationFactory.getInstance().createOperableNotification(129)
            .setPriority(100)
            .setNotificationIcon(JarUtils.getResources().getDrawable(R.drawable.nsdk_notification_indoor_park_bluetooth_icon))
            .setMainTitle(tip?.getTitle())
            .setNotificationType(2)
            .setAutoHideTime(20000)
            .setPlayVoice(false)
            .setShowCountdown(false)
            .setConfirmText("去设置")
            .setCancelText("知道了")
            .setNotificationListener(object : OperableNotificationView.NotificationListener {
                override fun onConfirmClick() {
                    // Only the confirm button acts, opening the system Bluetooth settings;
                    // auto-hide and cancel do nothing.
                    RouteGuideUtils.openBluetoothSettings(businessContext.getContext())
                }
                override fun onAutoHide() {}
                override fun onCancelClick() {}
            })
            .show()
        // Stored in whole seconds, e.g. 5999 ms becomes 5.
        BNSettingManager.putBluetoothDialogShowTime(System.currentTimeMillis() / 1000)
    }

    private fun showLocalLimitInfo() {
        // Shows the local limit info 300 ms after the call, while hideLocalLimitInfo posts with no
        // delay.
        LiteTaskScheduler.postDelayed(object :
            LiteTask("BNWorkerCenter-showLocalLimitInfo") {
            override fun run() {
                RGGuideHelper.setLocalLimitInfoVisible(true)
            }
        }, 300)
    }

    /**
     * Unregisters first, then hides id 129; both steps are safe to repeat because the unregister
     * is null-guarded.
     */
    private fun hideBluetoothNotification() {
        unregisterBluetoothReceiver()
        RGNotificationController.getInstance()
            .hideOperableNotification(129)
    }

    private fun hideLocalLimitInfo() {
        LiteTaskScheduler.post(object :
            LiteTask("BNWorkerCenter-hideLocalLimitInfo") {
            override fun run() {
                RGGuideHelper.setLocalLimitInfoVisible(false)
            }
        })
    }

    private fun registerBluetoothReceiver() {
        // The null check keeps one registration per receiver instance.
        if (bluetoothReceiver == null) {
            bluetoothReceiver = BluetoothListenerReceiver { enabled ->
                onBluetoothStateChanged(enabled)
            }
            val filter = IntentFilter()
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED; older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                businessContext.getContext().registerReceiver(
                    bluetoothReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                businessContext.getContext().registerReceiver(bluetoothReceiver, filter)
            }
        }
    }

    private fun unregisterBluetoothReceiver() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException on Android.
        if (bluetoothReceiver != null) {
            businessContext.getContext().unregisterReceiver(bluetoothReceiver)
            bluetoothReceiver = null
        }
    }

    /**
     * Only turning Bluetooth on hides the prompt; a disable event is ignored.
     */
    private fun onBluetoothStateChanged(enabled: Boolean) {
        if (enabled) {
            hideBluetoothNotification()
        }
    }
}
