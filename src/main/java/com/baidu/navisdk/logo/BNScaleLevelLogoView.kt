/*
 * Custom RelativeLayout that shows either a map scale bar or the map logo, depending on a scale
 * level passed in through a BNScaleLevelViewPlugin callback. Views are inflated lazily into this
 * layout on the first update or inflateViews call, and the layout is picked from isICar and
 * orientation at that moment, so both must be set before then. Each update makes the root visible;
 * level 1 hides the scale and shows the logo, and any other level hides the logo and shows the
 * scale unless the UI option hides it.
 */
package com.baidu.navisdk.logo

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.ConfigUtils
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.ModuleRegistry
import com.baidu.navisdk.ui.util.ThemeUtils
import com.baidu.navisdk.ui.widget.BNScaleLevelViewPlugin

/**
 * @description 展示比例尺和百度地图logo
 */
class BNScaleLevelLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    // 根视图
    private var rootView: View? = null
    // 比例尺视图
    private var mapScaleLayout: RelativeLayout? = null
    // 比例尺标题
    private var scaleTitle: TextView? = null
    // 比例尺指示器
    private var scaleIndicator: TextView? = null
    // 百度logo
    private var baiduMapLogo: View? = null

    // 横竖屏状态
    var orientation = 0
    // 是否车机
    var isICar = false

    // 是否隐藏比例尺
    private var isLogoHidden = false

    init {
        // Read once at construction; a null UI option leaves isLogoHidden false, so the scale can
        // be shown.
        val uiOption = ModuleRegistry.getInstance().getUiOption()
        if (uiOption != null) {
            isLogoHidden = uiOption.isLogoHidden()
        }
        registerPlugin()
    }

    /**
     * 注册插件
     */
    fun registerPlugin() {
        // The lambda forwards each scale level it receives to updateScaleLevel.
        BNScaleLevelViewPlugin { scaleLevel ->
            updateScaleLevel(scaleLevel)
        }
    }

    /**
     * 加载视图
     */
    fun inflateViews() {
        // The null check limits inflation to once; later changes to isICar or orientation do not
        // swap the layout.
        if (rootView == null) {
            rootView = ThemeUtils.inflate(
                context, getLayoutId(), this, true
            )
            // These hard casts throw if the chosen layout lacks an id or uses another view type,
            // so both layouts must supply them.
            mapScaleLayout = findViewById<View>(
                R.id.bnav_rg_map_scale_layout
            ) as RelativeLayout
            scaleTitle = findViewById<View>(R.id.bnav_rg_scale_title) as TextView
            scaleIndicator =
                findViewById<View>(R.id.bnav_rg_scale_indicator) as TextView
            val appName = findViewById<View>(R.id.app_name) as ImageView
            baiduMapLogo =
                findViewById(R.id.bnav_rg_baidu_map_logo)
            if (ConfigUtils.shouldHideAppName()) {
                // 设置app_name不可见
                appName.visibility = View.GONE
            }
            appName.visibility = View.GONE
            setLogoVisible(ThemeUtils.isDayStyle())
        }
    }

    /**
     * 获取布局id
     *
     * @return 返回布局的res
     */
    fun getLayoutId(): Int {
        // 车机横屏使用车机布局
        return if (isICar && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.nsdk_layout_icar_scale_and_logo
        } else {
            // Every other combination, such as isICar true in portrait or a non-car device in
            // landscape, gets the default layout.
            R.layout.nsdk_layout_rg_scale_and_logo
        }
    }

    /**
     * 设置视图的边距
     *
     * @param marginLeft 左边距
     */
    fun setMarginLeft(marginLeft: Int) {
        // Before inflation this does nothing and the margin is not kept, so it must be called
        // again after inflateViews.
        if (rootView != null) {
            val layoutParams =
                rootView!!.layoutParams as ViewGroup.MarginLayoutParams
            if (layoutParams.leftMargin != marginLeft) {
                layoutParams.leftMargin = marginLeft
                rootView!!.requestLayout()
            }
        }
    }

    /**
     * 更新比例尺级别
     *
     * @param scaleLevel 比例尺级别
     */
    private fun updateScaleLevel(scaleLevel: Int) {
        inflateViews()
        // 显示视图
        if (rootView != null) {
            rootView!!.visibility = View.VISIBLE
        }
        // Only level 1 shows the logo; for example, level 3 hides the logo and shows the scale.
        if (scaleLevel == 1) {
            // 隐藏比例尺
            if (mapScaleLayout != null) {
                mapScaleLayout!!.visibility = View.GONE
            }
            // 显示logo
            if (baiduMapLogo != null) {
                baiduMapLogo!!.visibility = View.VISIBLE
            }
        } else {
            // 隐藏logo
            if (baiduMapLogo != null) {
                baiduMapLogo!!.visibility = View.GONE
            }
            // 未配置隐藏时显示比例尺
            if (mapScaleLayout != null && !isLogoHidden) {
                mapScaleLayout!!.visibility = View.VISIBLE
            }
        }
    }

    fun setLogoVisible(visible: Boolean) {}
}
