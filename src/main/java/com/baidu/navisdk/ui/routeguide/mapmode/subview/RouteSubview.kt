/*
 * Builds a centered text button labeled from a string resource. getView returns that same view
 * every time, and no click handling is set here.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R

/**
 * 引导页的路线子视图：一个“路线”按钮
 */
class RouteSubview(context: Context) {

    private val view: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.nsdk_rg_bucket_route)
    }

    fun getView(): View = view
}
