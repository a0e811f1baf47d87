// Stand-in for the map SDK's walk guide display options: it keeps the AR image option it is given.
package com.baidu.mapapi.walknavi.model;

public class WalkNaviDisplayOption {
    private boolean showImageToAr = true;

    public WalkNaviDisplayOption showImageToAr(boolean show) {
        showImageToAr = show;
        return this;
    }

    public boolean isShowImageToAr() {
        return showImageToAr;
    }
}
