/*
 * Publishes the current remaining-stall data and derives card visibility from it.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.ui.routeguide.model.RemainStallModel

/**
 * 终点剩余车位：当前的车位信息，及卡片是否可见
 */
class RemainStallViewModel : DataModel() {

    val remainStallLiveData = MutableLiveData<RemainStallModel?>()

    /**
     * Maps null, or a model whose isVisible() is false, to false, so clearing the data also hides
     * the card. The mapping runs only while visibleLiveData has an active observer.
     */
    val visibleLiveData: LiveData<Boolean> =
        Transformations.map(remainStallLiveData) { it?.isVisible() == true }
}
