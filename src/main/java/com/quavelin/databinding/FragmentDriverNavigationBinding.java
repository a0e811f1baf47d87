/*
 * Exposes a RelativeLayout as this ViewBinding's root: getRoot delegates to getRootLayout, which
 * returns the private rootLayout field as is.
 */
package com.quavelin.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentDriverNavigationBinding implements ViewBinding {
  private RelativeLayout rootLayout;

  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }
}
