/*
 * Drives the speed, interval-speed and lane-line services through messages posted to the route
 * guider singleton, and checks the models they keep on one shared frame context. setUp creates all
 * three services before each test; tearDown destroys them, then resets the debug-lane and logging
 * flags that the lane test turns on. Each assert follows its send directly, so the services update
 * the models before sendMessage returns.
 */
package com.baidu.navisdk.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.laneline.model.LaneLineModel;
import com.baidu.navisdk.laneline.service.BNBaseLaneLineService;
import com.baidu.navisdk.laneline.test.LaneLineDebugConfig;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.speed.constant.SpeedApis;
import com.baidu.navisdk.speed.model.IntervalSpeedModel;
import com.baidu.navisdk.speed.model.SpeedModel;
import com.baidu.navisdk.speed.service.BNBaseIntervalSpeedService;
import com.baidu.navisdk.speed.service.BNBaseSpeedService;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;
import com.baidu.navisdk.util.common.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speed, interval-speed and lane-line module services on a frame context. */
@RunWith(RobolectricTestRunner.class)
public class BNModuleServicesTest {
    /**
     * One context serves all three services; the interval test relies on this, since its state
     * must hold the very speed data object of the speed model.
     */
    private final RGFrameContext context = new RGFrameContext(RuntimeEnvironment.getApplication());
    private final BNBaseSpeedService<RGFrameContext> speed = new BNBaseSpeedService<>();
    private final BNBaseIntervalSpeedService<RGFrameContext> interval = new BNBaseIntervalSpeedService<>();
    private final BNBaseLaneLineService<RGFrameContext> lane = new BNBaseLaneLineService<>();

    @Before
    public void setUp() {
        speed.create(context);
        interval.create(context);
        lane.create(context);
    }

    @After
    public void tearDown() {
        speed.destroy();
        interval.destroy();
        lane.destroy();
        LaneLineDebugConfig.INSTANCE.setDebugLane(false);
        LogUtil.LOGGABLE = false;
    }

    /**
     * Wraps the three values in a Message with no target handler, as what, arg1 and arg2.
     */
    private static void send(int what, int arg1, int arg2) {
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    @Test
    public void speedServiceUpdatesTheSpeedModel() {
        SpeedModel model = context.getModel(SpeedModel.class);
        // arg1 carries the value: 80 becomes the speed limit.
        send(4405, 80, 0);
        assertEquals(80, model.getSpeedData().getSpeedLimit());
        // For this message, arg1 0 hides the speed value and arg1 1 shows it again.
        send(4429, 0, 0);
        assertTrue(model.getSpeedValueHidden().getValue());
        send(4429, 1, 0);
        assertFalse(model.getSpeedValueHidden().getValue());

        // Setting the speed through the API returns null; paramA 72 is read back as the speed
        // 72.0.
        assertNull(speed.execute(new ApiCall(SpeedApis.Api.UPDATE_SPEED.getId()).put("paramA", 72)));
        assertEquals(72.0, model.getSpeedData().getSpeed(), 0.0);

        // Destroy clears the speed data, so the limit falls back to 0; the service is created
        // again so tearDown's destroy meets the same state as in the other tests.
        speed.destroy();
        assertEquals(0, model.getSpeedData().getSpeedLimit());
        speed.create(context);
    }

    @Test
    public void intervalServiceShowsWithSpeedDataAndHidesOnRouteChange() {
        IntervalSpeedModel model = context.getModel(IntervalSpeedModel.class);
        send(4405, 100, 0);
        send(4383, 100, 88);
        IntervalSpeedModel.State state = model.getState().getValue();
        assertTrue(state.getShowing());
        assertEquals(88, state.getAverageSpeed());
        assertSame(context.getModel(SpeedModel.class).getSpeedData(), state.getSpeedData());
        send(4384, 100, 95);
        assertEquals(95, model.getState().getValue().getAverageSpeed());
        send(4385, 0, 0);
        assertFalse(model.getState().getValue().getShowing());

        // Rows are (what, arg1, arg2); each starts from a showing state and must hide it, so only
        // the args tell these 4172 rows from the one below that keeps it showing.
        int[][] routeChanges = {{4432, 0, 0}, {4172, 0, 1}, {4172, 6, 0}, {4172, 11, 0}};
        for (int[] change : routeChanges) {
            send(4383, 100, 88);
            send(change[0], change[1], change[2]);
            assertFalse(model.getState().getValue().getShowing());
        }
        send(4383, 100, 88);
        send(4172, 0, 0);
        assertTrue(model.getState().getValue().getShowing());
    }

    @Test
    public void laneServiceShowsEngineLanesOrTheDebugLane() {
        LaneLineModel model = context.getModel(LaneLineModel.class);
        RGLineItem straight = new RGLineItem(2, true);
        // The engine offers one lane and a null slot; the model ends with one lane, so the null
        // entry is dropped.
        BNRouteGuider.getInstance().setLaneInfo(
                new BNRouteGuider.LaneInfo(new RGLineItem[] {straight, null}));
        send(4388, 0, 0);
        assertTrue(model.getShow().getValue());
        assertEquals(1, model.getLanes().getValue().size());

        int[][] hides = {{4389, 0, 0}, {4432, 0, 0}, {4172, 0, 1}, {4172, 6, 0}, {4172, 11, 0}};
        for (int[] hide : hides) {
            send(4388, 0, 0);
            send(hide[0], hide[1], hide[2]);
            assertFalse(model.getShow().getValue());
        }

        // With logging and the debug lane on, the message that hid the lanes above now shows a
        // three-lane debug set.
        LogUtil.LOGGABLE = true;
        LaneLineDebugConfig.INSTANCE.setDebugLane(true);
        send(4389, 0, 0);
        assertTrue(model.getShow().getValue());
        assertEquals(3, model.getLanes().getValue().size());
    }
}
