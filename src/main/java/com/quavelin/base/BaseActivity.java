package com.quavelin.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Host activity of the app's screens. isGuideFragment is true while a driving guide fragment is
 * shown in it.
 */
public class BaseActivity extends FragmentActivity {
    public boolean isGuideFragment;
}
