/*
 * Supplies parking-tip data on request through the component API. execute dispatches on the api
 * id: one id builds a fixed ParkingTipData and passes it to ParkingTipViewModel to show, another
 * asks that view model to hide, and every other id goes to the base class. The companion builds a
 * separate fixed destination-recommendation list that does not depend on any instance.
 * handleMessage defers to the base class but always reports the message as not consumed.
 */
package com.baidu.navisdk.pronavi.ui.park.component

import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.model.datastruct.destrec.DestRecBiInfo
import com.baidu.navisdk.model.datastruct.destrec.DestRecGroup
import com.baidu.navisdk.model.datastruct.destrec.DestRecItem
import com.baidu.navisdk.model.datastruct.destrec.ParkingPoiInfo
import com.baidu.navisdk.pronavi.data.ParkingTipData
import com.baidu.navisdk.pronavi.data.vm.ParkingPanelViewModel
import com.baidu.navisdk.pronavi.data.vm.ParkingTipViewModel
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent

/**
 * 泊车提示
 */
class RGParkingTipComponent(context: BucketContext) : RGUiComponent<BucketContext>(context) {
    init {
        val vm = context.getViewModel(
            ParkingPanelViewModel::class.java
        )
    }

    override fun getComponentName(): String {
        return "RGParkingTipComponent"
    }

    override fun handleMessage(msg: Message): Boolean {
        super.handleMessage(msg)
        // Returns false whatever the base class did with the message.
        return false
    }

    /**
     * Builds the same fixed data on every call; only the terminal flag varies.
     */
    private fun buildParkingInfo(isTerminal: Boolean): ParkingTipData {
        val poiInfo = ParkingPoiInfo()
        val parkingInfo = ParkingTipData()
        with(poiInfo) {
            this.dataFrom = 10
            this.poiStatus = 1
            this.spoiSourceType = 20
            this.ugcConfirmPoiState = 1
            this.usingEntrance = 3
        }
        // The POI info carries the five fixed field values set above and nothing else.
        parkingInfo.setPoiInfo(poiInfo)
        parkingInfo.setTerminal(isTerminal)
        // Marked visible with animation off.
        parkingInfo.setVisible(true)
        parkingInfo.setAnimate(false)
        val dest = ArrayList<DestRecItem>()

        // 以下气泡项只创建，不加入列表
        DestRecItem(13, "终点可停车", "summary")
        DestRecItem(12, "空%s/900", "270")
        DestRecItem(14, "共360车位", "")
        DestRecItem(10, "排队90分", "")
        DestRecItem(9, "排队30分", "")
        DestRecItem(8, "路侧停车位", "")
        DestRecItem(18, "排队90分", "")
        DestRecItem(19, "排队90分", "")

        DestRecItem(17, "共", "3600")
        DestRecItem(20, "共%s", "360")
        DestRecItem(20, "空%s%", "25")
        DestRecItem(20, "空%s/30", "27")
        DestRecItem(20, "空%s/300", "270")
        DestRecItem(20, "%s/3000", "270")
        DestRecItem(20, "%s/3000", "2700")

        DestRecItem(21, "更多", "99+")
        // The bubble list handed over is the empty dest list.
        parkingInfo.setBubbleList(dest)

        val destRouteList = ArrayList<DestRecGroup>()
        // One group with id 1 holding three items; it becomes the only entry in the group list.
        val dest1 = DestRecGroup()
        with(dest1) {
            this.groupId = 1
            this.items.add(DestRecItem(13, "终点可停车"))
            this.items.add(DestRecItem(22, "排队20分", "0"))
            this.items.add(DestRecItem(21, "共2000车位"))
        }
        destRouteList.add(dest1)

        parkingInfo.setDestRecGroups(destRouteList)
        return parkingInfo
    }


    /**
     * Handles ids 10001 and 10002 locally and returns null for both; any other id gets the base
     * class response.
     */
    override fun execute(api: ApiCall): ApiResponse? {
        when (api.getApiId()) {
            10001 -> {
                val vm =
                    getContext().getViewModel(ParkingTipViewModel::class.java)
                // Always builds with terminal set to true; if the view model is missing, nothing
                // is shown.
                vm?.showParkingTip(buildParkingInfo(true))
            }

            10002 -> {
                val vm =
                    getContext().getViewModel(ParkingTipViewModel::class.java)
                // A missing view model makes this a no-op.
                vm?.hideParkingTip()
            }

            else -> {
                return super.execute(api)
            }
        }

        return null
    }

    companion object {
        /**
         * Returns a new list on each call: a single group with id 1, a bi info of 3 and a fixed
         * label, and four fixed items in the order given.
         */
        fun createJumpDestList(): ArrayList<DestRecGroup> {
            return ArrayList<DestRecGroup>().apply {
                add(
                    DestRecGroup().apply {
                        groupId = 1
                        biInfo = DestRecBiInfo(3, "jump_dest_rec_list")
                        items.addAll(
                            listOf(
                                DestRecItem(13, "下高速充电", ""),
                                DestRecItem(25, "排队90分", ""),
                                DestRecItem(26, "%s/1", "已满"),
                                DestRecItem(27, "下高速", "9999km")
                            )
                        )
                    }
                )
            }
        }
    }
}
