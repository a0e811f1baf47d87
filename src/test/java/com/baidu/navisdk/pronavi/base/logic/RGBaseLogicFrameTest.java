/*
 * Checks the start, stop and destroy order of RGBaseLogicFrame with one recording service and one
 * recording func, whose hooks append to a shared call list. Start defers the real start to the
 * main looper and waits for ModuleInit to report success; each phase then runs on the service
 * before the func. A newer frame's start early-stops the running service, stop early-stops before
 * stopping, and destroy leaves no lifecycle observers.
 */
package com.baidu.navisdk.pronavi.base.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;

import com.baidu.navisdk.module.init.ModuleInit;
import com.baidu.navisdk.pronavi.data.model.RGEtaModel;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc;
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ModuleInit is a shared singleton that keeps its last result, so every test reports a result
 * before starting frames.
 */
@RunWith(RobolectricTestRunner.class)
public class RGBaseLogicFrameTest {
    /**
     * Hook names from both recording classes, in call order; every frame's service and func write
     * here, so tests clear it between steps.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Every frame made by newFrame, destroyed in tearDown whether or not the test passed.
     */
    private final List<RGBaseLogicFrame> frames = new ArrayList<>();

    private class RecordingService extends RGBaseLogicService<RGFrameContext> {
        RecordingService(RGFrameContext context) {
            super(context);
        }

        @Override
        public String getServiceName() {
            return "RecordingService";
        }

        @Override
        protected void onPreReallyStart() {
            calls.add("service pre");
        }

        @Override
        protected void onReallyStart() {
            calls.add("service really");
        }

        @Override
        protected void onPostReallyStart() {
            calls.add("service post");
        }

        @Override
        protected void onEarlyStop(boolean destroy) {
            // The flag is logged too: true for the early stop that another frame's start causes,
            // false for the one that stop causes.
            calls.add("service earlyStop " + destroy);
        }

        @Override
        public void onStop() {
            calls.add("service stop");
        }

        @Override
        public void onDestroy() {
            calls.add("service destroy");
        }
    }

    private class RecordingFunc extends RGBaseLogicFunc<RGFrameContext> {
        RecordingFunc(RGFrameContext context) {
            super(context);
        }

        @Override
        public String getFuncName() {
            return "RecordingFunc";
        }

        @Override
        protected void onPreReallyStart() {
            calls.add("func pre");
        }

        @Override
        protected void onReallyStart() {
            calls.add("func really");
        }

        @Override
        protected void onPostReallyStart() {
            calls.add("func post");
        }
    }

    private RGBaseLogicFrame newFrame() {
        RGFrameContext context = new RGFrameContext(RuntimeEnvironment.getApplication());
        RGBaseLogicFrame frame = new RGBaseLogicFrame(context);
        frame.addService(new RecordingService(context));
        frame.addLogicFunc(new RecordingFunc(context));
        frames.add(frame);
        return frame;
    }

    private static void idle() {
        // Runs the tasks waiting on the main looper, where the frame's start puts its real start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        for (RGBaseLogicFrame frame : frames) {
            frame.destroy();
        }
    }

    @Test
    public void startedFrameReallyStartsServicesThenFuncs() {
        ModuleInit.INSTANCE.onInitResult(true, 0);
        RGBaseLogicFrame frame = newFrame();

        frame.start();
        // Nothing runs inside start itself; hooks appear only after the looper idles.
        assertTrue(calls.isEmpty());
        idle();

        // The three phases interleave: pre, really and post each run on the service and then on
        // the func before the next phase begins.
        assertEquals(Arrays.asList("service pre", "func pre", "service really", "func really",
                "service post", "func post"), calls);
        // The frame registers an RGEtaService of its own besides the added service.
        assertNotNull(frame.findLogicService("RGEtaService"));
        assertNotNull(frame.findLogicFunc("RecordingFunc"));
        RGEtaModel model = frame.getData(RGEtaModel.class);
        assertSame(frame.getLogicContext().getModel(RGEtaModel.class), model);
    }

    @Test
    public void frameWaitsForEngineInitialization() {
        // With initialization failed, the started frame stays idle even after the looper runs.
        ModuleInit.INSTANCE.onInitResult(false, 0);
        RGBaseLogicFrame frame = newFrame();
        frame.start();
        idle();
        assertTrue(calls.isEmpty());

        // Success runs the waiting start at once, with no idle needed, and all six hooks fire.
        ModuleInit.INSTANCE.onInitResult(true, 0);
        assertEquals("service pre", calls.get(0));
        assertEquals(6, calls.size());

        ModuleInit.INSTANCE.onInitResult(false, 0);
        newFrame().start();
        // A failure reported with code 7 while a frame waits shows the initialization toast.
        ModuleInit.INSTANCE.onInitResult(false, 7);
        assertEquals("导航正在初始化，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherStartEarlyStopsAndStopEarlyStopsFirst() {
        ModuleInit.INSTANCE.onInitResult(true, 0);
        RGBaseLogicFrame first = newFrame();
        first.start();
        idle();
        calls.clear();

        RGBaseLogicFrame second = newFrame();
        // The early stop happens inside start, before any idle, with true as its flag.
        second.start();
        assertEquals(Arrays.asList("service earlyStop true"), calls);
        idle();
        calls.clear();

        second.stop();
        // Stop early-stops with false, then stops; no other hook runs.
        assertEquals(Arrays.asList("service earlyStop false", "service stop"), calls);

        calls.clear();
        second.destroy();
        assertEquals(Arrays.asList("service destroy"), calls);
        // Destroy removes every observer the frame added to its lifecycle registry.
        assertEquals(0, ((LifecycleRegistry) second.getLifecycle()).getObserverCount());
    }
}
