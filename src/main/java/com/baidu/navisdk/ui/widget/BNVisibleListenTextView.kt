package com.baidu.navisdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/** A TextView that tells its listener each visibility change of itself or of an ancestor. */
class BNVisibleListenTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    interface VisibleListener {
        fun onVisibleChange(visibility: Int)
    }

    private var visibleListener: VisibleListener? = null

    fun setVisibleListener(listener: VisibleListener?) {
        visibleListener = listener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visibleListener?.onVisibleChange(visibility)
    }
}
