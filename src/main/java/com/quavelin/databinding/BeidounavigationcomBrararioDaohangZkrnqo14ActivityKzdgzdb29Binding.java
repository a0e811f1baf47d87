/*
 * Exposes a LinearLayout as this ViewBinding's root: getRoot delegates to getRootLayout, which
 * returns the private rootLayout field unchanged.
 */
package com.quavelin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BeidounavigationcomBrararioDaohangZkrnqo14ActivityKzdgzdb29Binding implements ViewBinding {
  private LinearLayout rootLayout;

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
