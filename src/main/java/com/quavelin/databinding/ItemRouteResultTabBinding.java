/*
 * Binds a route result tab layout: bind looks up five required child views under the given root by
 * resource id and, when all are found, wraps them with the root cast to LinearLayout in a binding
 * whose final public fields expose them. The first view not found stops the lookups, and bind
 * throws a NullPointerException carrying that id's resource name. getRoot returns the root through
 * getRootLayout.
 */
package com.quavelin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quavelin.R;

public final class ItemRouteResultTabBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final LinearLayout bottomCollection;

  public final TextView distance;

  public final TextView prefer;

  public final TextView time;

  public final TextView trafficLight;

  private ItemRouteResultTabBinding(LinearLayout rootLayout,
      LinearLayout bottomCollection, TextView distance, TextView prefer,
      TextView time, TextView trafficLight) {
    this.rootLayout = rootLayout;
    this.bottomCollection = bottomCollection;
    this.distance = distance;
    this.prefer = prefer;
    this.time = time;
    this.trafficLight = trafficLight;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  public static ItemRouteResultTabBinding bind(View view) {
    // Remembers the last looked-up id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so control reaches the
    // throw with id still naming the view that was not found.
    missingId: {
      id = R.id.bottom_collection;
      LinearLayout bottomCollection = view.findViewById(id);
      if (bottomCollection == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = view.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.prefer;
      TextView prefer = view.findViewById(id);
      if (prefer == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = view.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.traffic_light;
      TextView trafficLight = view.findViewById(id);
      if (trafficLight == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new ItemRouteResultTabBinding((LinearLayout) view, bottomCollection, distance, prefer,
          time, trafficLight);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
