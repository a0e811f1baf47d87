/*
 * Holds one destination-recommendation group: an id starting at 0, its items in order, and a
 * DestRecBiInfo that is null until set.
 */
package com.baidu.navisdk.model.datastruct.destrec

/**
 * 终点推荐的一组
 */
class DestRecGroup {
    var groupId = 0
    val items = ArrayList<DestRecItem>()
    var biInfo: DestRecBiInfo? = null
}
