/*
 * Guide-page service that only supplies its name. All lifecycle hooks keep the base class
 * defaults.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext

/**
 * 停车场推荐服务，由新能源引导页注册
 */
class RGParkRecService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    override fun getServiceName(): String = "RGParkRecService"
}
