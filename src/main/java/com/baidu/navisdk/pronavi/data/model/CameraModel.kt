/*
 * Page data model holding the current speed camera's Bundle, null when there is none, in a
 * volatile field readable from any thread.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 当前路段的电子眼信息
 */
class CameraModel : DataModel() {

    @Volatile
    private var currentCamera: Bundle? = null

    fun getCurrentCamera(): Bundle? = currentCamera

    fun setCurrentCamera(camera: Bundle?) {
        currentCamera = camera
    }
}
