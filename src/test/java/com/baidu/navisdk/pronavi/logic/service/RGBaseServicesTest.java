/*
 * Drives the base services of an RGBaseLogicFrame by pushing guidance messages through
 * BNRouteGuider.sendMessage and route-plan results through BNRoutePlaner, then reading the models
 * that the shared RGFrameContext hands out. setUp builds a fresh context and frame for every test,
 * and each test calls create() itself before sending anything. Timed refreshes are driven by
 * advancing Robolectric's main looper by hand. tearDown destroys the frame and restores the
 * process-wide singletons used here (cloud switch, HD data receiver, dialog-blocked flag), because
 * they outlive a test and would otherwise leak into the next one.
 */
package com.baidu.navisdk.pronavi.logic.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult;
import com.baidu.navisdk.framework.HdDataBridge;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.data.model.CameraModel;
import com.baidu.navisdk.pronavi.data.model.IntervalSpeedModel;
import com.baidu.navisdk.pronavi.data.model.RGDialogModel;
import com.baidu.navisdk.pronavi.data.model.RGEtaModel;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.ui.routeguide.control.RGRemainTimeController;
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStateHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The base services of the car frame, fed through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RGBaseServicesTest {
    /**
     * The frame is built on this same context, so the models fetched with getModel are the ones
     * its services write to.
     */
    private RGFrameContext context;
    private RGBaseLogicFrame frame;

    @Before
    public void setUp() {
        context = new RGFrameContext(RuntimeEnvironment.getApplication());
        frame = new RGBaseLogicFrame(context);
    }

    @After
    public void tearDown() {
        frame.destroy();
        // Putting null clears the cloud switch, so the next test starts with HD forwarding off.
        CloudConfig.getInstance().put("navi_use_local_hd_service", null);
        HdDataBridge.INSTANCE.setDataReceiver(null);
        RouteGuideStateHolder.getInstance().setDialogBlocked(false);
    }

    private static void send(int what, int arg1, int arg2) {
        // The message has no target handler; BNRouteGuider dispatches it by its what code to the
        // services of the created frame, and arg1/arg2 carry the payload the assertions check.
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    private static void routePlan(int type) {
        // Reports a route-plan result of the given type, with 0 as the second argument, an empty
        // RoutePlanResult and no extra data.
        BNRoutePlaner.getInstance().notifyRoutePlanResult(type, 0, new RoutePlanResult(), null);
    }

    @Test
    public void hdServiceForwardsDataOnlyWithCloudSwitch() {
        List<Object[]> sent = new ArrayList<>();
        // Records every (type, data) pair in arrival order, so the assertions can check the exact
        // sequence the service emits.
        HdDataBridge.INSTANCE.setDataReceiver((type, data) -> sent.add(new Object[] {type, data}));
        byte[] hdData = {1, 2, 3};
        JNIGuidanceControl.getInstance().setHighPrecisionDataArray(hdData);

        frame.create();
        send(4524, 0, 0);
        frame.destroy();
        // With the cloud switch unset, message 4524 forwards nothing, even though HD data is
        // available.
        assertTrue(sent.isEmpty());

        CloudConfig.getInstance().put("navi_use_local_hd_service", true);
        // The earlier frame is already destroyed, so a new one is built and created after the
        // switch is turned on.
        frame = new RGBaseLogicFrame(context);
        frame.create();
        send(4524, 0, 0);
        JNIGuidanceControl.getInstance().setHighPrecisionDataArray(new byte[0]);
        send(4524, 0, 0);
        frame.destroy();

        // Three records in order: type 0 with null data, then type 2 carrying the very array given
        // to JNIGuidanceControl (assertSame shows it is passed through uncopied), then type 1 with
        // null once the array has become empty.
        assertEquals(3, sent.size());
        assertArrayEquals(new Object[] {0, null}, sent.get(0));
        assertEquals(2, sent.get(1)[0]);
        assertSame(hdData, sent.get(1)[1]);
        assertArrayEquals(new Object[] {1, null}, sent.get(2));
    }

    @Test
    public void etaServiceUpdatesRemainInfoAndRefreshesEveryMinute() {
        frame.create();
        RGEtaModel model = context.getModel(RGEtaModel.class);

        // The two args of 4107 land in the total remain pair {5000, 600}, and the time, 600, also
        // goes to RGRemainTimeController.
        send(4107, 5000, 600);
        assertArrayEquals(new int[] {5000, 600}, model.getTotalRemain().getValue());
        assertEquals(600, RGRemainTimeController.INSTANCE.getRemainTime());

        Bundle navInfo = new Bundle();
        navInfo.putInt("totaldist", 4000);
        navInfo.putInt("totaltime", 500);
        model.getNavInfoProxy().setBundle(navInfo);
        // The refresh runs once per minute: at 59 seconds the pair is still {5000, 600}; at 60
        // seconds it is re-read from the nav-info bundle's totaldist and totaltime, giving {4000,
        // 500}.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertArrayEquals(new int[] {5000, 600}, model.getTotalRemain().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(new int[] {4000, 500}, model.getTotalRemain().getValue());

        // Without a nav-info bundle, the next minute's refresh takes remainDis and remainTime from
        // JNIGuidanceControl instead, giving {3000, 400}.
        model.getNavInfoProxy().setBundle(null);
        Bundle remainRoute = new Bundle();
        remainRoute.putInt("remainDis", 3000);
        remainRoute.putInt("remainTime", 400);
        JNIGuidanceControl.getInstance().setRemainRouteInfo(remainRoute);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertArrayEquals(new int[] {3000, 400}, model.getTotalRemain().getValue());

        // 4425 fills the via-point remain pair, and 4437 fills the remaining light count (arg1)
        // and its extra value (arg2).
        send(4425, 800, 90);
        assertArrayEquals(new int[] {800, 90}, model.getViaRemain().getValue());
        send(4437, 7, 2);
        assertEquals(7, model.getRemainLightCount());
        assertEquals(2, model.getRemainLightsExtra());
    }

    @Test
    public void dialogsServiceRaisesShowDialogEvent() {
        frame.create();
        RGDialogModel model = context.getModel(RGDialogModel.class);
        // Pairs of 4172 args: the first group raises the show-dialog event and the second does
        // not; the event is reset to false before each send, so a leftover true cannot pass the
        // check.
        int[][] shown = {{0, 1}, {11, 0}, {6, 0}};
        int[][] notShown = {{0, 0}, {5, 1}};
        for (int[] args : shown) {
            model.getShowDialogEvent().setValue(false);
            send(4172, args[0], args[1]);
            assertTrue(model.getShowDialogEvent().getValue());
        }
        for (int[] args : notShown) {
            model.getShowDialogEvent().setValue(false);
            send(4172, args[0], args[1]);
            assertFalse(model.getShowDialogEvent().getValue());
        }
        model.getShowDialogEvent().setValue(false);
        // With dialogs blocked, even the pair {6, 0}, which raises the event above, leaves it
        // false.
        RouteGuideStateHolder.getInstance().setDialogBlocked(true);
        send(4172, 6, 0);
        assertFalse(model.getShowDialogEvent().getValue());

        // Route-plan types 2 and 18 raise the event; type 3 does not.
        for (int type : new int[] {2, 18}) {
            model.getShowDialogEvent().setValue(false);
            routePlan(type);
            assertTrue(model.getShowDialogEvent().getValue());
        }
        model.getShowDialogEvent().setValue(false);
        routePlan(3);
        assertFalse(model.getShowDialogEvent().getValue());
    }

    @Test
    public void intervalSpeedServiceShowsUpdatesHidesAndResets() {
        frame.create();
        IntervalSpeedModel model = context.getModel(IntervalSpeedModel.class);
        Bundle camera = new Bundle();
        // The camera is stored before the show message, and the service takes this same Bundle
        // instance (checked with assertSame).
        context.getModel(CameraModel.class).setCurrentCamera(camera);

        // 4383 shows the panel with arg1 as the speed limit, 4384 sets the average speed from
        // arg2, and 4385 hides it.
        send(4383, 80, 75);
        assertTrue(model.isShowing());
        assertEquals(80, model.getSpeedLimit());
        assertSame(camera, model.getCamera());
        send(4384, 80, 70);
        assertEquals(70, model.getAverageSpeed());
        send(4385, 0, 0);
        assertFalse(model.isShowing());

        send(4383, 80, 75);
        // The 4172 pair {0, 0}, which raises no dialog, also leaves the panel showing.
        send(4172, 0, 0);
        assertTrue(model.isShowing());
        // Each trigger must clear showing, reset the speed limit to 0 and drop the camera; 4383
        // re-shows the panel before each one so that every trigger is checked on its own.
        Runnable[] resets = {
            () -> send(4432, 0, 0), () -> send(4172, 0, 1), () -> send(4172, 6, 0),
            () -> send(4172, 11, 0), () -> routePlan(2), () -> routePlan(18)};
        for (Runnable reset : resets) {
            send(4383, 80, 75);
            reset.run();
            assertFalse(model.isShowing());
            assertEquals(0, model.getSpeedLimit());
            assertNull(model.getCamera());
        }
    }
}
