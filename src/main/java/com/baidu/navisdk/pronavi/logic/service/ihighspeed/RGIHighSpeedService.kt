/*
 * Guide-page service that only names itself. The base class uses that name as func name and log
 * tag.
 */
package com.baidu.navisdk.pronavi.logic.service.ihighspeed

import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext

/**
 * 高速信息服务，由摩托车与新能源引导页注册
 */
class RGIHighSpeedService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    override fun getServiceName(): String = "RGIHighSpeedService"
}
