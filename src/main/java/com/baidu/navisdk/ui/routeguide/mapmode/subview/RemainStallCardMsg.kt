/*
 * Carries a RemainStallModel for the remaining-stall card. Every instance reports the same card
 * id, so a card map keyed by id holds at most one.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import com.baidu.navisdk.ui.routeguide.model.RemainStallModel

/**
 * 剩余车位卡片（卡片 id 1012）显示的内容
 */
class RemainStallCardMsg {

    private var model: RemainStallModel? = null

    fun getCardId(): Int = CARD_ID

    fun getModel(): RemainStallModel? = model

    fun setModel(model: RemainStallModel?) {
        this.model = model
    }

    companion object {
        const val CARD_ID = 1012
    }
}
