/*
 * Provides the ViewBinding root by delegating getRoot to getRootLayout, which returns the
 * LinearLayout stored in rootLayout.
 */
package com.quavelin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BeidounavigationcomBrararioDaohangAvrylob40ActivityFvolae4Binding implements ViewBinding {
  private LinearLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return this.rootLayout;
  }
}
