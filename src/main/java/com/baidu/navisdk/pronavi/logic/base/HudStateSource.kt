/*
 * Supplies a LiveData for the HUD to observe; its element type is left open.
 */
package com.baidu.navisdk.pronavi.logic.base

import androidx.lifecycle.LiveData

/**
 * 抬头显示观察的状态来源
 */
interface HudStateSource {
    fun getHudState(): LiveData<*>
}
