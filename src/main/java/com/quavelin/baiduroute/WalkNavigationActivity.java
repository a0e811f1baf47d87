/*
 * Hosts Baidu walking navigation. onCreate configures the shared WalkNavigateHelper singleton,
 * installs its view and starts guidance. It also registers a listener that passes mode-change
 * requests back to the helper. The lifecycle callbacks keep the helper in step with the activity:
 * they resume and pause it together with the keep-screen-on window flag, and quit it on destroy.
 * Leaving by the back key needs a second press within one second.
 */
package com.quavelin.baiduroute;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;
import com.quavelin.utils.MapUtils;

public class WalkNavigationActivity extends FragmentActivity {
    /**
     * Set in onCreate and used by every later lifecycle callback, so those callbacks depend on
     * onCreate having run first.
     */
    private WalkNavigateHelper navigateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取诱导导航实例
        navigateHelper = WalkNavigateHelper.getInstance();
        //设置诱导显示选项
        WalkNaviDisplayOption displayOption = new WalkNaviDisplayOption();

        // AR image display is turned off, and the option is applied before the helper's onCreate
        // builds the guidance view.
        displayOption.showImageToAr(false);
        navigateHelper.setWalkNaviDisplayOption(displayOption);
        // 诱导页面加载
        View view = navigateHelper.onCreate(WalkNavigationActivity.this);
        // If the helper returns no view, no content view is set and the navi map is not
        // initialised, but navigation is still started below.
        if (view != null) {
            setContentView(view);
            MapUtils.initNaviMap(navigateHelper.getNaviMap());
        }
        // 诱导启动计算导航路线
        navigateHelper.startWalkNavi(WalkNavigationActivity.this);
        // Registered after startWalkNavi. A reported mode change goes straight back to
        // switchWalkNaviMode with the same switch listener, and exit needs no handling here.
        navigateHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener walkNaviModeSwitchListener) {
                Log.e("lhp","mode = " + mode);
                // 诱导模式切换
                navigateHelper.switchWalkNaviMode(WalkNavigationActivity.this, mode, walkNaviModeSwitchListener);
            }

            @Override
            public void onNaviExit() {

            }
        });
    }

    /**
     * Millisecond time of the last back press that only showed the hint. It stays zero until the
     * first press, so the first press always shows the hint.
     */
    long lastBackPressTime;

    // 一秒内连续按两次返回才退出
    @Override
    public void onBackPressed() {
        // Example: presses at t and t+700 exit. Presses at t and t+1500 show the hint again and
        // restart the one-second window from t+1500.
        if(System.currentTimeMillis() - lastBackPressTime > 1000) {
            Toast.makeText(this,"再按一次返回退出",Toast.LENGTH_SHORT).show();
            lastBackPressTime  = System.currentTimeMillis();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released once the activity is torn down, after which this activity makes
        // no further calls to it.
        navigateHelper.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //不息屏
        WalkNavigationActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen is kept on only while the activity is in the foreground, and onPause clears
        // the flag again.
        navigateHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WalkNavigationActivity.this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        navigateHelper.pause();
    }

}
