/*
 * Adapts RGCommonService to HudStateSource. On every call it fetches NaviTipViewModel from the
 * service's logic context and returns its yellow-tip LiveData.
 */
package com.baidu.navisdk.pronavi.logic.service.common

import androidx.lifecycle.LiveData
import com.baidu.navisdk.pronavi.data.model.NaviTipViewModel
import com.baidu.navisdk.pronavi.logic.base.HudStateSource

/**
 * 黄条的状态：RGCommonService 推送的当前黄条
 */
internal class YellowTipHelper(private val service: RGCommonService<*>) : HudStateSource {
    override fun getHudState(): LiveData<*> =
        service.getLogicContext().getModel(NaviTipViewModel::class.java).yellowTipLiveData()
}
