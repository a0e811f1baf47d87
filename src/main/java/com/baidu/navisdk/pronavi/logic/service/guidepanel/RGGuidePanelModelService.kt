/*
 * Guide-page service that only supplies its name. Messages, route results and API calls all use
 * the base class defaults.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext

/**
 * 引导面板模型数据服务，由摩托车与新能源引导页注册
 */
class RGGuidePanelModelService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    override fun getServiceName(): String = "RGGuidePanelModelService"
}
