/*
 * Turns Bluetooth adapter state broadcasts into a boolean callback and ignores broadcasts with any
 * other action.
 */
package com.baidu.navisdk.ui.routeguide.control.indoorpark

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 蓝牙开关的广播：打开时报 true，关闭时报 false，正在开关时不报
 */
class BluetoothListenerReceiver(private val listener: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent has a null action, so it returns here too; past this check, intent is
        // non-null.
        if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) {
            return
        }
        // A missing EXTRA_STATE defaults to ERROR, which matches no branch, so nothing is
        // reported.
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> listener(true)
            BluetoothAdapter.STATE_OFF -> listener(false)
        }
    }
}
