package com.baidu.navisdk.pronavi.logic.func.multimap.params

import android.os.Bundle
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapDataSource

/**
 * 切换时的车道数据：来源与数据，不显示车道图时没有数据
 */
data class LaneStateParams(val source: MultiMapDataSource, val data: Bundle? = null)
