package com.baidu.navisdk.pronavi.data.vm

/**
 * 停车面板的视图模型，随停车提示组件创建
 */
class ParkingPanelViewModel
