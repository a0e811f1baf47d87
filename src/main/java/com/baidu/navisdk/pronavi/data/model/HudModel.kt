/*
 * Page data model for the HUD: shownFlag records whether it has been shown, and stateLiveData
 * carries the State objects pushed to observers.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 高快信号的抬头显示：是否已显示，以及推送给它的状态
 */
class HudModel : DataModel() {

    /**
     * 推送的状态：是否可见与显示的数据
     */
    class State {
        @Volatile
        private var visible = false

        @Volatile
        var data: Bundle? = null

        fun isVisible(): Boolean = visible

        fun setVisible(visible: Boolean) {
            this.visible = visible
        }
    }

    /**
     * An AtomicBoolean, so a caller can test and set it in one step with compareAndSet.
     */
    val shownFlag = AtomicBoolean(false)

    val stateLiveData = MutableLiveData<State>()
}
