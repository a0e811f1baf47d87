/*
 * Runs the driving guide page in DriverNavigationActivity and DriverNavigationFragment, checking
 * how guidance messages and API calls reach the logic frame, the view models and the views. The
 * route guider's sendMessage feeds numeric messages and RouteGuideManager.callApi feeds ApiCalls.
 * Which logic frame is built depends on the vehicle type set before the activity starts. The map
 * controller, vehicle manager, settings and route guide manager are singletons that outlive a
 * test, so setUp and tearDown put their state back.
 */
package com.quavelin.baiduroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.module.vehiclemanager.VehicleManager;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.data.model.RGEtaModel;
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteStateModel;
import com.baidu.navisdk.pronavi.data.vm.CommonTipViewModel;
import com.baidu.navisdk.pronavi.data.vm.ParkingTipViewModel;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc;
import com.baidu.navisdk.pronavi.motor.logic.RGMotorLogicFrame;
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.util.common.CommonSettings;
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipContent;
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem;
import com.quavelin.R;
import com.quavelin.base.BaseActivity;
import com.quavelin.utils.session.NaviSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** The driving screens on the guide page, the engine fed through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverNavigationTest {
    @Before
    public void setUp() {
        // Each test starts at scale level 1; one test raises it to 14 to check the scale view.
        BNMapController.getInstance().setScaleLevel(1);
    }

    @After
    public void tearDown() {
        // Restoring scale, vehicle type and mock guidance, and destroying the manager, keeps one
        // test's settings and frame from leaking into the next.
        BNMapController.getInstance().setScaleLevel(0);
        VehicleManager.getInstance().setVehicleType(VehicleManager.TYPE_CAR, 0);
        CommonSettings.INSTANCE.setMockGuideEnabled(false);
        RouteGuideManager.getInstance().onDestroy(false);
    }

    /**
     * Builds a message with no target handler and the given what and args, and hands it to the
     * guider's sendMessage.
     */
    private static void send(int what, int arg1, int arg2) {
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    /**
     * Both the map logo and the app name must be INVISIBLE, which keeps their layout space, rather
     * than GONE.
     */
    private static void assertLogosHidden(View root) {
        assertEquals(View.INVISIBLE, root.findViewById(R.id.bnav_rg_baidu_map_logo).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.app_name).getVisibility());
    }

    @Test
    public void activityShowsThePageAndClosesWith1010AtGuideEnd() {
        NaviSession session = NaviSession.getInstance(RuntimeEnvironment.getApplication());
        // The selectRoute extra of 1 becomes the planner's selected route index; without it the
        // index is 0, as backPressEndsGuidance checks.
        Intent intent = new Intent().putExtra("selectRoute", 1);
        ActivityController<DriverNavigationActivity> controller =
                Robolectric.buildActivity(DriverNavigationActivity.class, intent).setup();
        DriverNavigationActivity activity = controller.get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertNotNull(content.findViewById(com.baidu.navisdk.embed.R.id.nsdk_rg_scale_logo_container));
        assertEquals(1, BNRoutePlaner.getInstance().getSelectedRouteIndex());
        // Expects a transparent status bar together with the light-status-bar flag, which asks for
        // dark status bar icons.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertLogosHidden(content);
        assertFalse(BaiduNaviManagerFactory.getMapManager().getMapView().isLogoShown());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The logo is made visible by hand, then message 4107 is sent, to check that the page
        // hides the logos again on that message and not only at start.
        content.findViewById(R.id.bnav_rg_baidu_map_logo).setVisibility(View.VISIBLE);
        send(4107, 5000, 600);
        assertLogosHidden(content);

        // Clicking the float view starts this same activity with exactly the reset-task-if-needed
        // and new-task flags.
        RouteGuideManager.getInstance().getNaviViewListener().onFloatViewClicked();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverNavigationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK,
                started.getFlags());

        controller.pause();
        flags = activity.getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        controller.resume();

        // The arrive-destination message ends the page with result 1010 and finishes the activity;
        // destroying it then clears the logic frame and deactivates the session.
        send(RouteGuideManager.MSG_NAVI_ARRIVE_DEST, 0, 0);
        assertEquals(1010, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        assertNull(RouteGuideManager.getInstance().getLogicFrame());
        assertFalse(session.isActive());
    }

    @Test
    public void backPressEndsGuidance() {
        ActivityController<DriverNavigationActivity> controller =
                Robolectric.buildActivity(DriverNavigationActivity.class).setup();
        assertEquals(0, BNRoutePlaner.getInstance().getSelectedRouteIndex());
        // Pressing back also sets result 1010.
        controller.get().onBackPressed();
        assertEquals(1010, shadowOf(controller.get()).getResultCode());
        controller.pause().stop().destroy();
    }

    @Test
    public void fragmentHostsThePageInABaseActivity() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DriverNavigationFragment fragment = new DriverNavigationFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
        // Runs the committed transaction at once, so the fragment's view exists before the
        // assertions.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(activity.isGuideFragment);
        assertLogosHidden(fragment.getView());
        assertTrue(BaiduNaviManagerFactory.getCommonSettingManager().isMultiRouteEnable());
        assertTrue(RouteGuideManager.getInstance().getLogicFrame().isStart());

        // The fragment's teardown after arrival is posted, so the main looper is idled before the
        // flag and the frame are checked.
        send(RouteGuideManager.MSG_NAVI_ARRIVE_DEST, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isGuideFragment);
        assertNull(RouteGuideManager.getInstance().getLogicFrame());
    }

    @Test
    public void messagesReachTheFrameOfTheVehicleAndTheComponents() {
        // frames and types are parallel arrays: each vehicle type must build exactly the frame
        // class at the same index.
        Class<?>[] frames = {RGBaseLogicFrame.class, RGMotorLogicFrame.class, RGNewEnergyLogicFrame.class};
        int[] types = {VehicleManager.TYPE_CAR, VehicleManager.TYPE_MOTOR, VehicleManager.TYPE_NEW_ENERGY};
        for (int i = 0; i < types.length; i++) {
            VehicleManager.getInstance().setVehicleType(types[i], 0);
            ActivityController<DriverNavigationActivity> controller =
                    Robolectric.buildActivity(DriverNavigationActivity.class).setup();
            assertSame(frames[i], RouteGuideManager.getInstance().getLogicFrame().getClass());
            controller.pause().stop().destroy();
        }

        // With mock guidance on and scale level 14, the scale layout is visible and the mock guide
        // container holds one child.
        CommonSettings.INSTANCE.setMockGuideEnabled(true);
        BNMapController.getInstance().setScaleLevel(14);
        ActivityController<DriverNavigationActivity> controller =
                Robolectric.buildActivity(DriverNavigationActivity.class).setup();
        RGBaseLogicFrame frame = RouteGuideManager.getInstance().getLogicFrame();
        // Message 4107 with arg1 4200 leaves 4200 as the first value of the ETA model's total
        // remain.
        send(4107, 4200, 300);
        RGEtaModel eta = frame.getLogicContext().getModel(RGEtaModel.class);
        assertEquals(4200, eta.getTotalRemain().getValue()[0]);
        View content = controller.get().findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.findViewById(
                com.baidu.navisdk.embed.R.id.bnav_rg_map_scale_layout).getVisibility());
        ViewGroup mock = content.findViewById(com.baidu.navisdk.embed.R.id.nsdk_rg_mock_guide_container);
        assertEquals(1, mock.getChildCount());

        MultiRouteStateModel routes = frame.getLogicContext().getModel(MultiRouteStateModel.class);
        // The status is set to 1 first, so its return to 0 after call 69633 shows the call reset
        // it. Call 10001 then publishes a parking tip.
        routes.setStatus(1);
        RouteGuideManager.getInstance().callApi(new ApiCall(69633));
        assertEquals(0, routes.getStatus());
        RouteGuideManager.getInstance().callApi(new ApiCall(10001));
        assertNotNull(RouteGuideManager.getInstance().getBucketContext()
                .getViewModel(ParkingTipViewModel.class).getParkingTip().getValue());
        controller.pause().stop().destroy();
    }

    @Test
    public void simpleGuideHandsTheBucketsToTheCarLogoRegion() {
        VehicleManager.getInstance().setVehicleType(VehicleManager.TYPE_MOTOR, 0);
        // The region is cleared first, so a non-null region afterwards must come from entering
        // SimpleGuide.
        BNMapController.getInstance().setCarLogoOffsetRegion(null);
        ActivityController<DriverNavigationActivity> controller =
                Robolectric.buildActivity(DriverNavigationActivity.class).setup();
        RouteGuideFSM.getInstance().enterState(null, "SimpleGuide", null);
        // Three seconds of idle time let the work posted by the state change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(BNMapController.getInstance().getCarLogoOffsetRegion());
        controller.pause().stop().destroy();
    }

    @Test
    public void screenOrientationReachesTheMultiMapState() {
        VehicleManager.getInstance().setVehicleType(VehicleManager.TYPE_NEW_ENERGY, 0);
        // The landscape qualifier is added before the activity is built, so the function reads
        // landscape at start.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<DriverNavigationActivity> controller =
                Robolectric.buildActivity(DriverNavigationActivity.class).setup();
        RGMultiMapStateFunc<RGFrameContext> func = RouteGuideManager.getInstance().getLogicFrame()
                .findLogicFunc("RGMultiMapStateFunc");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, func.getOrientation());
        // The configuration is copied, so changing its orientation leaves the resources' own
        // configuration untouched; onConfigurationChanged is then called directly with the
        // portrait copy.
        Configuration portrait = new Configuration(controller.get().getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.get().onConfigurationChanged(portrait);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, func.getOrientation());
        controller.pause().stop().destroy();
    }

    @Test
    public void localLimitNotificationFoldsTheLimitButton() {
        DriverNavigationActivity activity = Robolectric.buildActivity(DriverNavigationActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Finds the local limit button by its displayed text rather than by id, and takes the
        // first match.
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(com.baidu.navisdk.embed.R.string.nsdk_rg_bucket_local_limit),
                View.FIND_VIEWS_WITH_TEXT);
        View limit = found.get(0);
        // Posting the yellow tip hides the limit button. Closing the notification and idling the
        // looper shows it again.
        RouteGuideManager.getInstance().getBucketContext().getViewModel(CommonTipViewModel.class).getYellowTip()
                .setValue(new YellowTipItem(1, new YellowTipContent(4, "limit", "", true)));
        assertEquals(View.GONE, limit.getVisibility());
        activity.findViewById(com.baidu.navisdk.embed.R.id.nsdk_notification_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, limit.getVisibility());
    }
}
