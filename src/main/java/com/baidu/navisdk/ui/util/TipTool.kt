/*
 * Shows a short toast, and skips the call entirely when the context is null.
 */
package com.baidu.navisdk.ui.util

import android.content.Context
import android.widget.Toast

/**
 * 提示工具
 */
object TipTool {

    /**
     * 弹出一条短提示；没有上下文时不提示
     */
    fun onCreateToastDialog(context: Context?, text: String?) {
        context ?: return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
