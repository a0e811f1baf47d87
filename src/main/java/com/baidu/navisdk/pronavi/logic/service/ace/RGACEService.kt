/*
 * Guide-page service that only supplies its name, which the base class also uses as func name and
 * log tag.
 */
package com.baidu.navisdk.pronavi.logic.service.ace

import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext

/**
 * ACE 信息服务，由摩托车与新能源引导页注册
 */
class RGACEService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    override fun getServiceName(): String = "RGACEService"
}
