/*
 * Guide-page service that only names itself. Every lifecycle hook and the message filter keep the
 * base class defaults.
 */
package com.baidu.navisdk.pronavi.logic.service.asr

import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext

/**
 * 数字人服务，由摩托车与新能源引导页注册
 */
class RGVirtualHumanService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    override fun getServiceName(): String = "RGVirtualHumanService"
}
