package com.baidu.navisdk.adapter;

/** Clicks and map moves on the guide page's views, for its host. */
public interface IBNaviViewListener {
    /** The bottom bar's buttons. */
    enum Action {
    }

    void onNaviTurnClick();

    void onNaviBackClick();

    void onMapClicked(double x, double y);

    void onMainInfoPanCLick();

    void onFullViewWindowClick(boolean isFullViewNow);

    void onFullViewButtonClick(boolean isFullViewNow);

    void onNaviSettingClick();

    void onZoomLevelChange(int zoomLevel);

    void onMapMoved();

    void onRefreshBtnClick();

    void onFloatViewClicked();

    void onBottomBarClick(Action type);
}
