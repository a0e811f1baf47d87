/*
 * Tests the bucket below the landscape guide panel, inflated from its layout and created into it
 * under the land qualifier. Call 122661 returns a RouteSubview whose view sits in the bucket, and
 * calls 1017 and 1005 change that view's visibility depending on the context's visible flag. A
 * portrait configuration change detaches the view and makes both calls return null. A later
 * landscape change rebuilds the view in the same bucket.
 */
package com.baidu.navisdk.pronavi.ui.bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.BucketContext;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RouteSubview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bucket below the guide panel: built in landscape, torn down in portrait. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RGLandGuideBelowBucketComponentTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Copies the current configuration and changes only the orientation, so no other field
     * triggers a different path.
     */
    private Configuration orientation(int orientation) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }

    @Test
    public void landscapeBucketAnswersItsApisAndPortraitTearsItDown() {
        BucketContext context = new BucketContext(activity);
        View parent = LayoutInflater.from(activity).inflate(R.layout.nsdk_layout_rg_land_guide_below, null);
        View bucket = parent.findViewById(R.id.nsdk_rg_land_guide_below_bucket);
        RGLandGuideBelowBucketComponent component = new RGLandGuideBelowBucketComponent(context);
        component.create(parent);
        component.show();

        RouteSubview subview = (RouteSubview) component.execute(new ApiCall(122661)).getData();
        View item = subview.getView();
        assertSame(bucket, item.getParent());
        context.setVisible(false);
        // While the context is hidden, call 1017 with paramA 110 returns null and leaves the item
        // visible, while paramA 111 hides it.
        assertNull(component.execute(new ApiCall(1017).put("paramA", 110)));
        assertEquals(View.VISIBLE, item.getVisibility());
        component.execute(new ApiCall(1017).put("paramA", 111));
        assertEquals(View.GONE, item.getVisibility());
        context.setVisible(true);
        // Once the context is visible again, call 1005 shows the item.
        component.execute(new ApiCall(1005));
        assertEquals(View.VISIBLE, item.getVisibility());

        component.dispatchConfigurationChanged(orientation(Configuration.ORIENTATION_PORTRAIT));
        // In portrait the item is removed from its parent and both calls return null.
        assertNull(item.getParent());
        assertNull(component.execute(new ApiCall(122661)));
        assertNull(component.execute(new ApiCall(1005)));

        component.dispatchConfigurationChanged(orientation(Configuration.ORIENTATION_LANDSCAPE));
        subview = (RouteSubview) component.execute(new ApiCall(122661)).getData();
        // Back in landscape a new subview is attached to the same bucket view.
        assertSame(bucket, subview.getView().getParent());
        component.destroy();
    }
}
