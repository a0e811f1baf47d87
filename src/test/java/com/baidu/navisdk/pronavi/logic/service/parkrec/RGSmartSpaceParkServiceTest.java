/*
 * Runs RGSmartSpaceParkService on a started RGBaseLogicFrame against a local HTTP
 * information-board server that reads park rows from a tab-separated file, with HttpUrls pointed
 * at its port. The destination is set as the RoutePlanModel end node's UID and park type, and
 * message 4107 prompts a query. Results are checked in RemainStallViewModel, the spoken TTS texts
 * and card 1012 in RouteGuideCardControl. Replies arrive off the main thread, so waitFor
 * alternates looper idling with short sleeps, and repeat queries are driven by advancing the main
 * looper three minutes at a time.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.init.ModuleInit;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.data.model.RemainStallViewModel;
import com.baidu.navisdk.pronavi.logic.RGFrameContext;
import com.baidu.navisdk.pronavi.ui.base.BucketContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideCardControl;
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkControl;
import com.baidu.navisdk.ui.routeguide.model.RemainStallModel;
import com.baidu.navisdk.util.http.HttpUrls;
import com.sun.net.httpserver.HttpServer;

import infoboard.InformationBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The service on a started car frame, asking the information-board server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RGSmartSpaceParkServiceTest {
    private HttpServer server;
    private RGFrameContext context;
    private RGBaseLogicFrame frame;
    private RemainStallViewModel viewModel;
    private final BucketContext bucket = new BucketContext(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is then read back to build the base URL.
        server = InformationBoardServer.start(0, Paths.get("stubs/infoboard/parks.tsv"));
        HttpUrls.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // The bucket context is registered so the test can check that it stays hidden while the
        // card shows.
        RouteGuideManager.getInstance().setBucketContext(bucket);
        ModuleInit.INSTANCE.onInitResult(true, 0);
        context = new RGFrameContext(RuntimeEnvironment.getApplication());
        frame = new RGBaseLogicFrame(context);
        frame.addService(new RGSmartSpaceParkService<>(context));
        viewModel = context.getModel(RemainStallViewModel.class);
        // The end node must be set before start(), since the started service looks up this
        // destination.
        endAt("park-wangjing-soho", 1);
        frame.start();
        idle();
    }

    @After
    public void tearDown() {
        frame.destroy();
        server.stop(0);
        RouteGuideManager.getInstance().setFromCarLink(false);
        // Card 1012 is hidden so that a card left over from one test cannot satisfy the next
        // test's checks.
        RouteGuideCardControl.getInstance().hideCard(1012);
    }

    private static void endAt(String uid, int parkType) {
        RoutePlanNode end = new RoutePlanNode();
        end.setUID(uid);
        end.mParkType = parkType;
        ((RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel")).setEndNode(end);
    }

    private static void send(int what, int arg1, int arg2) {
        BNRouteGuider.getInstance().sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true as soon as the condition holds after an idle; otherwise false after 100 rounds
     * of a 20 ms sleep, so an assertFalse on it always waits at least about two seconds.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void postsAndSpeaksRemainStallsUntilTheRouteChanges() throws Exception {
        // With args 9000 and 901 no result is posted; with 5000 and 900 the query result arrives.
        send(4107, 9000, 901);
        idle();
        assertFalse(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));

        send(4107, 5000, 900);
        assertTrue(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));
        RemainStallModel model = viewModel.getRemainStallLiveData().getValue();
        // The park row gives 20 free spaces: the model holds 20, the last spoken text states the
        // count, card 1012 shows and the bucket stays hidden.
        assertEquals(20, model.getSpaceCount());
        List<String> spoken = TTSPlayerControl.getSpokenTexts();
        assertEquals("已为您查询，终点空车位剩余20个", spoken.get(spoken.size() - 1));
        assertNotNull(RouteGuideCardControl.getInstance().getShowingCard(1012));
        assertFalse(bucket.isVisible());

        // 4432 clears the result and hides the card; three minutes later nothing has been posted
        // again, so the loop has stopped.
        send(4432, 0, 0);
        assertTrue(waitFor(() -> viewModel.getRemainStallLiveData().getValue() == null));
        assertNull(RouteGuideCardControl.getInstance().getShowingCard(1012));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));
    }

    @Test
    public void loopGoesOnAfterAnUnknownParkAndStopsWhenClosed() throws Exception {
        // The server is restarted on an empty file, so "park-new" is unknown at first and no
        // result arrives.
        Path data = Files.createTempFile("parks", ".tsv");
        server.stop(0);
        server = InformationBoardServer.start(0, data);
        HttpUrls.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        endAt("park-new", 1);
        send(4107, 5000, 600);
        assertFalse(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));

        // Once the row exists, the next three-minute round posts 4 spaces, which shows the loop
        // kept running after the unknown park.
        Files.write(data, "park-new\t1\t0\tB1:4:0\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));
        assertEquals(4, viewModel.getRemainStallLiveData().getValue().getSpaceCount());

        // With the row's third column changed to 1, the result is cleared and the card hidden; a
        // later row with a new count posts nothing, so the loop has stopped.
        Files.write(data, "park-new\t1\t1\tB1:4:0\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(waitFor(() -> viewModel.getRemainStallLiveData().getValue() == null
                && RouteGuideCardControl.getInstance().getShowingCard(1012) == null));
        Files.write(data, "park-new\t1\t0\tB1:9:0\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));
    }

    @Test
    public void indoorParkCardStopsRequestsAndCarLinkAsksNothing() throws Exception {
        send(4107, 5000, 600);
        assertTrue(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));
        // While the indoor-park remain-stall view is visible, card 1012 is taken down.
        IndoorParkControl.getInstance().getRemainStallVisibleLiveData().setValue(true);
        idle();
        assertNull(RouteGuideCardControl.getInstance().getShowingCard(1012));
        IndoorParkControl.getInstance().getRemainStallVisibleLiveData().setValue(false);

        // With the car-link flag set, restarting the frame and sending 4107 brings no result
        // within the wait.
        RouteGuideManager.getInstance().setFromCarLink(true);
        frame.stop();
        viewModel.getRemainStallLiveData().setValue(null);
        frame.start();
        idle();
        send(4107, 5000, 600);
        assertFalse(waitFor(() -> viewModel.getRemainStallLiveData().getValue() != null));
    }
}
