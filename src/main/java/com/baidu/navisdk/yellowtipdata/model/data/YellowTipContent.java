/*
 * Immutable holder for one yellow tip's type code, title, spoken text and panel flag; all four are
 * fixed in the constructor, and toString prints every field for logging.
 */
package com.baidu.navisdk.yellowtipdata.model.data;

/** What a yellow tip shows: its type (4 is a local traffic limit), title and spoken text. */
public class YellowTipContent {
    private final int tipType;
    private final String title;
    private final String tipsBroadcast;
    private final boolean showPanel;

    /**
     * Stores the arguments as given, with no null checks, so the title or spoken text may be null
     * and toString then prints "null".
     */
    public YellowTipContent(int tipType, String title, String tipsBroadcast, boolean showPanel) {
        this.tipType = tipType;
        this.title = title;
        this.tipsBroadcast = tipsBroadcast;
        this.showPanel = showPanel;
    }

    public int getTipType() {
        return tipType;
    }

    public String getTitle() {
        return title;
    }

    public String getTipsBroadcast() {
        return tipsBroadcast;
    }

    public boolean isShowPanel() {
        return showPanel;
    }

    @Override
    public String toString() {
        return "YellowTipContent{tipType=" + tipType + ", title=" + title + ", tipsBroadcast="
                + tipsBroadcast + ", showPanel=" + showPanel + "}";
    }
}
