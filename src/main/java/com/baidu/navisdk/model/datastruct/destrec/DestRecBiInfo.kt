package com.baidu.navisdk.model.datastruct.destrec

/**
 * 终点推荐分组的统计信息
 */
class DestRecBiInfo(val type: Int, val source: String)
