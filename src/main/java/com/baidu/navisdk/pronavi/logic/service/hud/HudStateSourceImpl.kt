/*
 * Adapts RGHudService to HudStateSource. On every call it looks up HudModel in the service's logic
 * context and returns its state LiveData.
 */
package com.baidu.navisdk.pronavi.logic.service.hud

import androidx.lifecycle.LiveData
import com.baidu.navisdk.pronavi.data.model.HudModel
import com.baidu.navisdk.pronavi.logic.base.HudStateSource

/**
 * 高快信号的状态：RGHudService 推送的 HudModel.State
 */
internal class HudStateSourceImpl(private val service: RGHudService<*>) : HudStateSource {
    override fun getHudState(): LiveData<*> =
        service.getLogicContext().getModel(HudModel::class.java).stateLiveData
}
