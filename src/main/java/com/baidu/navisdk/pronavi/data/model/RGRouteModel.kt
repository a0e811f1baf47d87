/*
 * Exposes remaining route distance and time as properties that query RGRemainInfoUtil on every
 * read, so nothing is cached here.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.pageframe.store.data.DataModel
import com.baidu.navisdk.util.common.RGRemainInfoUtil

/**
 * 当前路线：剩余信息取自引擎的剩余路线信息
 */
class RGRouteModel : DataModel() {

    class RemainInfo {
        val remainDist: Int
            get() = RGRemainInfoUtil.getTotalRemainDist()

        val remainTime: Int
            get() = RGRemainInfoUtil.getTotalRemainTime()
    }

    val remainInfo = RemainInfo()
}
