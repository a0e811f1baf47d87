package com.baidu.navisdk.framework.message.bean

/**
 * 页面切换事件：page 为刚启动的页面
 */
class SwitchPageBean(val page: Any)
