package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A button of an icon followed by a text, on the background resource it is made with. */
open class RGImageTextBtn(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    bgResId: Int
) : LinearLayout(context, attrs, defStyle) {

    lateinit var icon: ImageView
        private set
    lateinit var text: TextView
        private set

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(bgResId)
        inflateAndInitView(context)
    }

    protected open fun inflateAndInitView(context: Context) {
        icon = ImageView(context)
        text = TextView(context)
        addView(icon)
        addView(text)
    }

    /** The right padding stays as it is. */
    fun setPaddings(left: Int, top: Int, bottom: Int) {
        setPadding(left, top, paddingRight, bottom)
    }

    fun setIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    fun setTextContent(content: CharSequence) {
        text.text = content
    }

    fun setTextColor(color: Int) {
        text.setTextColor(color)
    }
}
