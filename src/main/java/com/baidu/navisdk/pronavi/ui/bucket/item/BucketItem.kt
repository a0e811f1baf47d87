/*
 * Base of a bucket button, built on BNBucketItem with the config's id and priority. create()
 * builds the view through the subclass's createView and then applies the stored day/night colour.
 * Visibility combines the context's visibility with the config's orientation rule, checked against
 * the orientation recorded at construction or by onOrientationChangePre.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.util.common.NavLogger

/**
 * 引导页 Bucket 中的按钮：create 时建视图；引导页按钮区显示、且在当前横竖屏方向下可显示时才显示
 */
abstract class BucketItem(
    protected val context: BucketContext,
    protected val config: BucketConfigItem,
    private val owner: RGUiComponent<*>
) : BNBucketItem(config.id, config.priority) {

    /**
     * Starts from the context's orientation and changes only through onOrientationChangePre.
     */
    private var orientation = context.getOrientation()

    /**
     * Day style until updateStyle says otherwise, so create() paints day colours first.
     */
    private var dayStyle = true

    protected abstract fun createView(context: Context): View

    fun create() {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(owner.tag, "create item: $config")
        setItemView(createView(context.getContext()))
        refreshStyle()
    }

    override fun onDestroy() {
        removeFromParent()
        setItemView(null)
    }

    /**
     * A config orientation of 0 means both. E.g. a config of 2 (landscape) checked against 1
     * (portrait) returns false.
     */
    override fun isSupportOrientation(orientation: Int): Boolean =
        config.orientation == 0 || config.orientation == orientation

    override fun refreshVisible() {
        setVisible(context.isVisible() && isSupportOrientation(orientation))
    }

    /**
     * 横竖屏切换前记下新的方向
     */
    fun onOrientationChangePre(orientation: Int) {
        this.orientation = orientation
    }

    /**
     * 横竖屏切换后是否要重建视图
     */
    open fun needRecreateOnOrientationChange(): Boolean = false

    fun updateStyle(dayStyle: Boolean) {
        this.dayStyle = dayStyle
        refreshStyle()
    }

    /**
     * Only a TextView item view is recoloured, dark grey by day and white at night; other views
     * keep their colours.
     */
    override fun refreshStyle() {
        (getItemView() as? TextView)?.setTextColor(if (dayStyle) Color.DKGRAY else Color.WHITE)
    }
}
