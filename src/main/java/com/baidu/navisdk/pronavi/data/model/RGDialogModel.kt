/*
 * Holds one LiveData Boolean for a dialog. The getter hands out the mutable instance, so any
 * holder can set it.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 引导页对话框：showDialogEvent 置为 true 时显示
 */
class RGDialogModel : DataModel() {

    private val showDialogEvent = MutableLiveData<Boolean>()

    fun getShowDialogEvent(): MutableLiveData<Boolean> = showDialogEvent
}
