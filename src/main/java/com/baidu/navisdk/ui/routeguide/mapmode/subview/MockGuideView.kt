/*
 * Shows a centered label at the top of a container during mock navigation, with larger text when
 * isICar is set. show adds the label only while it has no parent, so repeated calls attach it
 * once. dispose detaches it and drops the container, after which show adds nothing.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.ui.util.ThemeUtils

/**
 * 模拟导航的提示：容器顶部的一条文字
 */
class MockGuideView(context: BucketContext, private var container: ViewGroup?, isICar: Boolean) {

    private val label = TextView(context.getContext()).apply {
        setText(R.string.nsdk_mock_guide)
        textSize = if (isICar) 20f else 14f
        gravity = Gravity.CENTER
    }

    init {
        updateStyle(ThemeUtils.isDayStyle())
    }

    fun show() {
        if (label.parent == null) {
            // A null container, given at construction or left by dispose, makes this a no-op.
            container?.addView(
                label,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            )
        }
    }

    fun dispose() {
        (label.parent as? ViewGroup)?.removeView(label)
        container = null
    }

    fun onOrientationChanged(container: ViewGroup?, orientation: Int) {
        // With the same container, nothing moves. Otherwise the label leaves the old container and
        // is re-added to the new one only if it was showing.
        if (container !== this.container) {
            val showing = label.parent != null
            (label.parent as? ViewGroup)?.removeView(label)
            this.container = container
            if (showing) {
                show()
            }
        }
    }

    fun updateStyle(dayStyle: Boolean) {
        // One text and background pair is used for day style and another for night. init applies
        // the current theme; later theme changes must call this again.
        label.setTextColor(if (dayStyle) Color.parseColor("#FF333333") else Color.parseColor("#FFEEEEEE"))
        label.setBackgroundColor(if (dayStyle) Color.parseColor("#CCFFFFFF") else Color.parseColor("#CC222222"))
    }
}
