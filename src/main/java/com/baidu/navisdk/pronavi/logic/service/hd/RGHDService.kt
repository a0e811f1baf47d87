/*
 * Relays high-precision guidance data from the native guidance layer to HdDataBridge, but only
 * while the cloud config switch navi_use_local_hd_service is on. The service subscribes only to
 * message 4524. Each such message reads the native array and forwards non-empty data with code 2.
 * The lifecycle brackets that flow: onCreate sends code 0 and onDestroy sends code 1, both with no
 * payload. With the switch off, every entry point only logs.
 */
package com.baidu.navisdk.pronavi.logic.service.hd

import android.os.Message
import com.baidu.navisdk.framework.HdDataBridge
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.util.common.NavLogger

internal class RGHDService<C : RGLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 4524) {
            val cloudConfig = CloudConfig.getInstance()
            // The switch is read anew on each message rather than cached, so a config change
            // applies from the next message on.
            if (cloudConfig.getBoolean("navi_use_local_hd_service", false)) {
                val hdData = JNIGuidanceControl.getInstance().getHighPrecisionDataArray()
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(
                    tag,
                    "handleRouteGuideMsg: highPrecisionDataArray = " + (hdData?.size) + ",\n" + hdData
                )
                // A null or empty array is logged above but never forwarded, so the bridge only
                // receives arrays with at least one element.
                if (hdData != null && hdData.isNotEmpty()) {
                    HdDataBridge.sendData(2, hdData)
                }
            } else {
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: this mobile phone does not support this service!")
            }
        }
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(4524)
    }

    override fun getServiceName(): String {
        return "HDService"
    }

    override fun onDestroy() {
        super.onDestroy()
        val cloudConfig = CloudConfig.getInstance()
        if (cloudConfig.getBoolean("navi_use_local_hd_service", false)) {
            HdDataBridge.sendData(1, null)
        } else {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "onDestroy: this mobile phone does not support this service!")
        }
    }

    override fun onCreate() {
        super.onCreate()
        val cloudConfig = CloudConfig.getInstance()
        if (cloudConfig.getBoolean("navi_use_local_hd_service", false)) {
            HdDataBridge.sendData(0, null)
        } else {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "onCreate: this mobile phone does not support this service!")
        }
    }
}
