package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

/** The driving guide page as its host activity or fragment drives it. */
public interface IBNRouteGuideManager {
    /** Makes the page and returns its view. */
    View onCreate(Activity activity, BNGuideConfig config);

    /** Guides along the route of that index among the planned ones. */
    void selectRoute(int routeIndex);

    void setNaviListener(IBNaviListener listener);

    void setNaviViewListener(IBNaviViewListener listener);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isExit);

    void onBackPressed(boolean isExit, boolean needConfirm);

    void onConfigurationChanged(Configuration newConfig);

    /** True when the page consumed the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
