package com.baidu.navisdk.yellowtipdata.model.data;

/** One yellow tip of the route, found by its id (the engine's action order id). */
public class YellowTipItem {
    private final int id;
    private final YellowTipContent content;

    public YellowTipItem(int id, YellowTipContent content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public YellowTipContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "YellowTipItem{id=" + id + ", content=" + content + "}";
    }
}
