/*
 * Mutable holder for one parking tip: the park's ParkingPoiInfo, flags for terminal, visible and
 * animate, and two lists of bubble items and recommendation groups. The lists start empty, and the
 * setters store the caller's list itself, so later changes made through that list show through
 * here.
 */
package com.baidu.navisdk.pronavi.data;

import com.baidu.navisdk.model.datastruct.destrec.DestRecGroup;
import com.baidu.navisdk.model.datastruct.destrec.DestRecItem;
import com.baidu.navisdk.model.datastruct.destrec.ParkingPoiInfo;

import java.util.ArrayList;
import java.util.List;

/** A parking tip: the park, whether it is at the terminal, its bubbles and recommendation groups. */
public class ParkingTipData {
    /**
     * Null until setPoiInfo is called.
     */
    private ParkingPoiInfo poiInfo;
    private boolean terminal;
    private boolean visible;
    private boolean animate;
    /**
     * Starts empty rather than null, though setBubbleList may still store null.
     */
    private List<DestRecItem> bubbleList = new ArrayList<>();
    private List<DestRecGroup> destRecGroups = new ArrayList<>();

    public ParkingPoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(ParkingPoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public boolean isTerminal() {
        return terminal;
    }

    public void setTerminal(boolean terminal) {
        this.terminal = terminal;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public List<DestRecItem> getBubbleList() {
        return bubbleList;
    }

    public void setBubbleList(List<DestRecItem> bubbleList) {
        this.bubbleList = bubbleList;
    }

    public List<DestRecGroup> getDestRecGroups() {
        return destRecGroups;
    }

    public void setDestRecGroups(List<DestRecGroup> destRecGroups) {
        this.destRecGroups = destRecGroups;
    }
}
