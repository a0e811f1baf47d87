/*
 * Checks that DriverRouteDetailsAdapter shows each route detail as a row with its text and icon.
 * It also checks that a row click reports the adapter position and the detail item, and that
 * clearing the listener stops those reports. showList attaches the adapter to a RecyclerView
 * inside a BaseActivity and forces a measure and layout pass, so the rows are bound before a test
 * reads them.
 */
package com.quavelin.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.adapter.struct.BNRouteDetail;
import com.quavelin.R;
import com.quavelin.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriverRouteDetailsAdapterTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    /**
     * Two details whose icons are framework drawables, so they resolve without app resources. The
     * second entry is the one checked at position 1.
     */
    private final List<BNRouteDetail> details = Arrays.asList(
            new BNRouteDetail(android.R.drawable.ic_menu_compass, "沿长安街行驶 500 米"),
            new BNRouteDetail(android.R.drawable.ic_menu_directions, "右转进入建国路"));

    /**
     * The exact 800 by 1200 measure and the layout call make RecyclerView create and bind its rows
     * synchronously, before any test assertion runs.
     */
    private RecyclerView showList(DriverRouteDetailsAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(800, 1200));
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    @Test
    public void rowsShowDetailsAndClicksReportPositionAndItem() {
        DriverRouteDetailsAdapter adapter = new DriverRouteDetailsAdapter(activity, details);
        List<Object[]> clicks = new ArrayList<>();
        // Each click is recorded as a pair of position and detail, so both arguments can be
        // checked.
        adapter.setOnItemClickListener((position, detail) -> clicks.add(new Object[] {position, detail}));
        RecyclerView list = showList(adapter);

        // Both rows are laid out, so child 1 holds the second detail.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("右转进入建国路", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());

        // The click goes to the row's root view, so the adapter must set its click handling on the
        // item view itself.
        row.performClick();
        assertEquals(1, clicks.size());
        // The expected 1 is boxed to an Integer and compared with the recorded object by equals.
        // assertSame then requires the list's own element to be passed, not a copy.
        assertEquals(1, clicks.get(0)[0]);
        assertSame(details.get(1), clicks.get(0)[1]);
    }

    @Test
    public void clickAfterTheListenerIsClearedReportsNothing() {
        DriverRouteDetailsAdapter adapter = new DriverRouteDetailsAdapter(activity, details);
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((position, detail) -> clicks.add(position));
        RecyclerView list = showList(adapter);
        // The listener is cleared after the rows were bound. A click must then report nothing, so
        // the adapter has to read its listener when the click happens, not when the row is bound.
        adapter.setOnItemClickListener(null);

        list.getChildAt(0).performClick();
        assertTrue(clicks.isEmpty());
    }
}
