/*
 * Renders a Message's what, arg1, arg2 and obj's toString as one log line.
 */
package com.baidu.navisdk.util.common

import android.os.Message

/**
 * 引擎消息的日志文字
 */
object MessageFormatter {
    fun format(msg: Message): String = "Message(what=${msg.what}, arg1=${msg.arg1}, arg2=${msg.arg2}, obj=${msg.obj})"
}
