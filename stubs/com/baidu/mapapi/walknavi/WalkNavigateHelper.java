// Stand-in for the map SDK's walk navigation helper: it plans and guides nothing. onCreate makes
// a plain view holding a MapView; the helper keeps the display option and status listener it is
// given, the last mode switch it is asked for, and whether navigation is started, resumed or quit.
// reportWalkNaviModeChange lets whoever drives it play the SDK reporting a mode change.
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class WalkNavigateHelper {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();

    private WalkNaviDisplayOption displayOption;
    private IWNaviStatusListener statusListener;
    private MapView naviMap;
    private boolean started;
    private boolean resumed;
    private boolean quit;
    private int switchedMode = -1;
    private WalkNaviModeSwitchListener modeSwitchListener;

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void setWalkNaviDisplayOption(WalkNaviDisplayOption option) {
        displayOption = option;
    }

    public View onCreate(Activity activity) {
        started = resumed = quit = false;
        naviMap = new MapView(activity);
        FrameLayout view = new FrameLayout(activity);
        view.addView(naviMap);
        return view;
    }

    public MapView getNaviMap() {
        return naviMap;
    }

    public void startWalkNavi(Activity activity) {
        started = true;
    }

    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
        statusListener = listener;
    }

    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
        switchedMode = mode;
        modeSwitchListener = listener;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void quit() {
        started = resumed = false;
        quit = true;
    }

    /** Plays the SDK reporting a mode change to the status listener. */
    public void reportWalkNaviModeChange(int mode, WalkNaviModeSwitchListener listener) {
        statusListener.onWalkNaviModeChange(mode, listener);
    }

    public WalkNaviDisplayOption getWalkNaviDisplayOption() {
        return displayOption;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isQuit() {
        return quit;
    }

    /** The mode of the last switchWalkNaviMode call, -1 before any. */
    public int getSwitchedMode() {
        return switchedMode;
    }

    public WalkNaviModeSwitchListener getModeSwitchListener() {
        return modeSwitchListener;
    }
}
