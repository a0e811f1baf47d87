/*
 * Starts false and is only ever set to true; nothing here resets it.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData

/**
 * 引导过程：引导结束时 guideEnd 置为 true
 */
class GuideViewModel {

    val guideEnd = MutableLiveData(false)

    fun onGuideEnd() {
        guideEnd.value = true
    }
}
