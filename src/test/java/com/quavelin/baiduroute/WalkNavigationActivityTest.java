/*
 * Runs the walk navigation activity through its lifecycle under Robolectric and checks the helper
 * singleton it drives. The map is placed under the first content child with its logo, zoom and
 * scale controls hidden, and the image-to-AR display option is off. The helper stores a reported
 * mode switch with its listener. The keep-screen-on flag and resumed state follow pause and
 * resume. A two-press back gesture exits, and destroy makes the helper quit.
 */
package com.quavelin.baiduroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalkNavigationActivityTest {
    /**
     * Masks the window's flags for the keep-screen-on bit.
     */
    private static boolean keepsScreenOn(WalkNavigationActivity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void runsTheWalkHelperWithTheScreen() {
        ActivityController<WalkNavigationActivity> controller =
                Robolectric.buildActivity(WalkNavigationActivity.class).setup();
        WalkNavigationActivity activity = controller.get();
        WalkNavigateHelper helper = WalkNavigateHelper.getInstance();

        MapView map = helper.getNaviMap();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first content child is the map's parent, not the map itself.
        assertSame(map.getParent(), content.getChildAt(0));
        assertFalse(helper.getWalkNaviDisplayOption().isShowImageToAr());
        assertFalse(map.isLogoShown());
        assertFalse(map.isZoomControlsShown());
        assertFalse(map.isScaleControlShown());
        assertTrue(helper.isStarted());

        // An anonymous listener that overrides nothing, used only to check that the helper keeps
        // this same instance.
        WalkNaviModeSwitchListener switchListener = new WalkNaviModeSwitchListener() { };
        // Reporting mode 2 with the listener stores both on the helper.
        helper.reportWalkNaviModeChange(2, switchListener);
        assertEquals(2, helper.getSwitchedMode());
        assertSame(switchListener, helper.getModeSwitchListener());

        assertTrue(keepsScreenOn(activity));
        assertTrue(helper.isResumed());
        controller.pause();
        assertFalse(keepsScreenOn(activity));
        assertFalse(helper.isResumed());
        controller.resume();

        // The first press shows the exit hint. A second press 1.5 s after the hint counts as a new
        // first press: a second toast and no finish. A third press right after it finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次返回退出", ShadowToast.getTextOfLatestToast());
        activity.lastBackPressTime -= 1500; // as if the hint had been shown 1.5 s ago
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Destroying through the controller makes the helper report that it has quit.
        controller.pause().stop().destroy();
        assertTrue(helper.isQuit());
    }
}
