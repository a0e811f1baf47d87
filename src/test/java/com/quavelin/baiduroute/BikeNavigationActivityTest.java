/*
 * Runs the bike navigation activity through its lifecycle under Robolectric and checks the helper
 * singleton it drives. The checks cover the navigation map placed under the first content child
 * with its logo, zoom and scale controls hidden, and guidance started with a route guidance
 * listener. They also cover the keep-screen-on flag and resumed state following pause and resume,
 * a two-press back exit, and the helper quitting after destroy.
 */
package com.quavelin.baiduroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BikeNavigationActivityTest {
    /**
     * Masks the window's flags for the keep-screen-on bit.
     */
    private static boolean keepsScreenOn(BikeNavigationActivity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void runsTheBikeHelperWithTheScreen() {
        ActivityController<BikeNavigationActivity> controller =
                Robolectric.buildActivity(BikeNavigationActivity.class).setup();
        BikeNavigationActivity activity = controller.get();
        BikeNavigateHelper helper = BikeNavigateHelper.getInstance();

        MapView map = helper.getNaviMap();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first content child is the map's parent, not the map itself.
        assertSame(map.getParent(), content.getChildAt(0));
        assertFalse(map.isLogoShown());
        assertFalse(map.isZoomControlsShown());
        assertFalse(map.isScaleControlShown());
        assertTrue(helper.isStarted());
        assertNotNull(helper.getRouteGuidanceListener());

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
