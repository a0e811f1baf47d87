/*
 * These are the callbacks that the guide page sends to its host during guidance: road names,
 * remaining distance and time, manoeuvre and panel updates, speed, arrival, yawing and map-state
 * changes. Because every method has a body, a host overrides only the events it needs, and adding
 * a callback here does not break existing implementations.
 */
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;

import java.util.List;

/** What the guide page tells its host during guidance; each call has an empty default. */
public interface IBNaviListener {
    /** Whether a panel appears, changes or goes away. */
    enum Action {
    }

    enum DayNightMode {
        DAY
    }

    enum MapStateMode {
    }

    default void onRoadNameUpdate(String roadName) {
    }

    /** Metres and seconds to the destination. */
    default void onRemainInfoUpdate(int remainDistance, int remainTime) {
    }

    default void onViaListRemainInfoUpdate(int[] remainDistance, int[] remainTime) {
    }

    default void onGuideInfoUpdate(BNaviInfo naviInfo, GuidePanelMessage message) {
    }

    default void onHighWayInfoUpdate(Action action, BNHighwayInfo info) {
    }

    default void onFastExitWayInfoUpdate(Action type, String currentRoadName, int distKm,
            String nextRoadName) {
    }

    /**
     * This call carries both the enlarged-map bitmap and the text around it. Here remainTime
     * arrives as a String, while onRemainInfoUpdate passes its time as an int.
     */
    default void onEnlargeMapUpdate(Action action, View carMarker, String routePlan,
            int remainDistance, String remainTime, Bitmap enlargeMapBitmap,
            SpannableStringBuilder expandTipsBuilder) {
    }

    default void onDayNightChanged(DayNightMode mode) {
    }

    default void onRoadConditionInfoUpdate(double currentSpeed, List<BNRoadCondition> roadConditions) {
    }

    default void onMainSideBridgeUpdate(int state) {
    }

    /**
     * onSpeedUpdate and onOverSpeed take the same pair of values, so a host that only needs the
     * alert can leave this one empty.
     */
    default void onSpeedUpdate(int currentSpeed, int currentLimitSpeed) {
    }

    default void onOverSpeed(int currentSpeed, int currentLimitSpeed) {
    }

    default void onArriveDestination() {
    }

    /**
     * This passes a count, while onYawingArriveViaPoint passes an index.
     */
    default void onArrivedWayPoint(int passCount) {
    }

    default void onLocationChange(BNaviLocation locationInfo) {
    }

    default void onMapStateChange(MapStateMode mode) {
    }

    /**
     * The kuid string is the only data carried when yawing starts; onYawingSuccess carries none.
     */
    default void onStartYawing(String kuid) {
    }

    default void onYawingSuccess() {
    }

    default void onYawingArriveViaPoint(int currentIndex) {
    }

    default void onNotificationShow(String content) {
    }

    default void onHeavyTraffic() {
    }

    default void onNaviGuideEnd() {
    }

    default void onPreferChanged(int nCode) {
    }
}
