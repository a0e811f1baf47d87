/*
 * load replaces groups with a new list before parsing, so a rejected or failed load never leaves
 * earlier data behind. Each inner JSON array becomes one group, and each object in it becomes an
 * item built from its required id and its content fields.
 */
package com.baidu.navisdk.yellowtipdata.model

import com.baidu.navisdk.yellowtipdata.model.data.YellowTipContent
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem
import org.json.JSONArray
import org.json.JSONException

/**
 * 解析引擎的黄条数据：版本 1 为 UTF-8 的 JSON，数组的每个元素是一组黄条，
 * 每条含 id、tipType、title、tipsBroadcast、showPanel。其他版本与无法解析的数据得到空分组。
 */
class YellowTipDataManager {

    var groups: ArrayList<ArrayList<YellowTipItem>> = ArrayList()
        private set

    fun load(bytes: ByteArray, version: Int) {
        groups = ArrayList()
        if (version != VERSION || bytes.isEmpty()) {
            return
        }
        try {
            val groupArray = JSONArray(String(bytes, Charsets.UTF_8))
            for (i in 0 until groupArray.length()) {
                val tipArray = groupArray.getJSONArray(i)
                val group = ArrayList<YellowTipItem>()
                for (j in 0 until tipArray.length()) {
                    val tip = tipArray.getJSONObject(j)
                    // Missing content fields fall back to 0, an empty string and false, so among a
                    // tip's own fields only a missing id fails the parse.
                    val content = YellowTipContent(
                        tip.optInt("tipType"),
                        tip.optString("title"),
                        tip.optString("tipsBroadcast"),
                        tip.optBoolean("showPanel")
                    )
                    group.add(YellowTipItem(tip.getInt("id"), content))
                }
                groups.add(group)
            }
        } catch (e: JSONException) {
            // Any parse error drops the groups already built: a bad third group empties the first
            // two as well.
            groups = ArrayList()
        }
    }

    companion object {
        const val VERSION = 1
    }
}
