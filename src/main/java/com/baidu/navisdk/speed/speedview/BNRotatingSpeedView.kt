/*
 * Shows a speed reading and its unit inside a constraint layout inflated from one of two layouts,
 * and lets callers change the whole view's background and a circular background behind the number.
 * The color and background setters go through ThemeUtils while night mode is supported, and
 * otherwise load the resource directly through JarUtils. updateSpeed writes the number and the
 * unit, then resizes the number using getSpeedTextSize. setSpeed makes the same call with the
 * default unit.
 */
package com.baidu.navisdk.speed.speedview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ThemeUtils
import com.baidu.navisdk.util.jar.JarUtils

class BNRotatingSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    var mSpeedNumView: TextView? = null
    var mSpeedUnitView: TextView? = null
    var mOverSpeedAnimBgView: View? = null
    var mCircleBgView: View? = null

    //是否是电变
    private var iCar = false

    //是否支持夜间模式
    private var supportNightMode = true

    var mAttrs: AttributeSet? = null

    /**
     * iCar still holds its initial false while this block runs, because setICar can only be called
     * after construction, so the non-iCar layout is always the one inflated; later setICar calls
     * only change the size that getSpeedTextSize picks.
     */
    init {
        this.mAttrs = attrs
        LayoutInflater.from(context).inflate(layoutId, this, true)
        // findViewById returns null when the inflated layout lacks the id, which is why each
        // method below null-checks these fields before using them.
        mSpeedNumView = findViewById(R.id.bnav_rg_speed_num)
        mSpeedUnitView = findViewById(R.id.bnav_rg_speed_unit)
        mCircleBgView = findViewById(R.id.bnav_rg_speed_circle_bg)
    }

    private fun setCurSpeedColor(colorId: Int) {
        val speedNumView = mSpeedNumView
        if (speedNumView != null) {
            if (supportNightMode) {
                ThemeUtils.applyTextColor(speedNumView, colorId)
            } else {
                speedNumView.setTextColor(JarUtils.getResources().getColor(colorId))
            }
        }
    }

    private fun setSpeedUnitColor(colorId: Int) {
        val speedUnitView = mSpeedUnitView
        if (speedUnitView != null) {
            if (supportNightMode) {
                ThemeUtils.applyTextColor(speedUnitView, colorId)
            } else {
                speedUnitView.setTextColor(JarUtils.getResources().getColor(colorId))
            }
        }
    }

    /**
     * 获取要显示的layout的id
     *
     * @return
     */
    val layoutId: Int
        get() {
            return if (iCar) {
                R.layout.nsdk_layout_rg_icar_green_light_top_speed_part
            } else {
                R.layout.nsdk_layout_rg_green_light_top_speed_part
            }
        }



    /**
     * A zero id clears the background: the theme binding is reset first, then
     * setBackgroundResource(0) removes the drawable. A nonzero id is bound through ThemeUtils when
     * night mode is supported, and otherwise is loaded from JarUtils resources with a null theme.
     */
    fun setBg(BgId: Int) {
        if (BgId == 0) {
            ThemeUtils.resetBackground(this)
            setBackgroundResource(BgId)
        } else {
            if (supportNightMode) {
                ThemeUtils.applyBackground(this, BgId)
            } else {
                setBackground(JarUtils.getResources().getDrawable(BgId, null))
            }

        }
    }


    /**
     * Follows the same rules as setBg, applied to the circle view, and does nothing if that view
     * was not found in the layout.
     */
    fun setCircleBg(circleBgId: Int) {
        val circleBgView = mCircleBgView
        if (circleBgView != null) {
            if (circleBgId == 0) {
                ThemeUtils.resetBackground(circleBgView)
                circleBgView.setBackgroundResource(circleBgId)
            } else {
                if (supportNightMode) {
                    ThemeUtils.applyBackground(circleBgView, circleBgId)
                } else {
                    circleBgView.setBackground(
                        JarUtils.getResources().getDrawable(circleBgId, null)
                    )
                }

            }
        }
    }

    fun setICar(iCar: Boolean) {
        this.iCar = iCar
    }

    /**
     * Only later setter calls are affected; colors and backgrounds that were already applied are
     * not applied again.
     */
    fun setSupportNightMode(supportNightMode: Boolean) {
        this.supportNightMode = supportNightMode
    }

    fun updateSpeed(speed: String, unit: String = "km/h") {
        if (mSpeedNumView != null) {
            // Letter spacing is in ems: the two-dash placeholder keeps normal spacing, and any
            // other text is tightened by 0.05 em.
            mSpeedNumView!!.setLetterSpacing(if ("--" == speed) 0f else -0.05f)
        }
        if (mSpeedNumView != null) {
            mSpeedNumView!!.setText(speed)
        }
        if (mSpeedUnitView != null) {
            mSpeedUnitView!!.setText(unit)
        }
        // The returned size is in pixels, so it is applied with COMPLEX_UNIT_PX rather than the
        // default sp unit.
        val textSize = getSpeedTextSize(speed)
        if (mSpeedNumView != null) {
            mSpeedNumView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * 根据当前速度更新文字大小
     *
     * @param speed 速度
     * @return
     */
    fun getSpeedTextSize(speed: String): Int {
        var size = 0
        // Only the character count matters, not the value. Outside iCar mode, "120" (three
        // characters) gets nsdk_rg_new_speed_text_size, while "60" or "--" gets navi_dimens_28dp.
        // In iCar mode, one size is used for any text.
        if (iCar) {
            size = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_text_size)
        } else {
            if (speed.length > 2) {
                //速度超过两位，两位显示标题大小
                size = JarUtils.getResources().getDimensionPixelSize(
                    R.dimen.nsdk_rg_new_speed_text_size
                )
            } else {
                size = JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.navi_dimens_28dp)
            }
        }

        return size

    }

    /**
     * Same as updateSpeed with the default km/h unit.
     */
    fun setSpeed(speed: String) {
        updateSpeed(speed)
    }

}
