/*
 * Checks that the route-result tab binding finds each of its five child views by id, and that
 * binding fails with a message naming a required view that is missing. It runs under Robolectric,
 * with an activity as the context for inflating and building views.
 */
package com.quavelin.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemRouteResultTabBindingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bindsTheTabViews() {
        // The parent is null, so the returned view is the layout's own top view, which the binding
        // must hand back from getRoot.
        View root = LayoutInflater.from(activity).inflate(R.layout.item_route_result_tab, null);

        ItemRouteResultTabBinding binding = ItemRouteResultTabBinding.bind(root);

        // assertSame requires each field to be the very instance that findViewById returns, not
        // just an equal view.
        assertSame(root, binding.getRoot());
        assertSame(root.findViewById(R.id.bottom_collection), binding.bottomCollection);
        assertSame(root.findViewById(R.id.distance), binding.distance);
        assertSame(root.findViewById(R.id.prefer), binding.prefer);
        assertSame(root.findViewById(R.id.time), binding.time);
        assertSame(root.findViewById(R.id.traffic_light), binding.trafficLight);
    }

    @Test
    public void missingViewNamesItsId() {
        // The root is built by hand with only bottom_collection and distance. The expected message
        // relies on bind checking ids in field order, so prefer is reported rather than time or
        // traffic_light.
        LinearLayout root = new LinearLayout(activity);
        LinearLayout bottom = new LinearLayout(activity);
        bottom.setId(R.id.bottom_collection);
        root.addView(bottom);
        TextView distance = new TextView(activity);
        distance.setId(R.id.distance);
        root.addView(distance);

        try {
            ItemRouteResultTabBinding.bind(root);
            // Reached only if bind returns. The AssertionError from fail is not a
            // NullPointerException, so the catch below lets it through.
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.quavelin:id/prefer", e.getMessage());
        }
    }
}
