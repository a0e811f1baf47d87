package com.baidu.navisdk.pronavi.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.navisdk.apicenter.ApiCall;
import com.baidu.navisdk.apicenter.ApiResponse;
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ApiExecutor;

/**
 * A UI component of the guide page. The page creates it in a container of its layout, shows and
 * hides it, and hands it the FSM's state events, configuration and day/night changes and API
 * calls; each reaches the component through one hook. Its lifecycle is CREATED once created,
 * RESUMED while shown, and DESTROYED after destroy.
 */
public abstract class RGUiComponent<C extends BucketContext> implements LifecycleOwner, ApiExecutor {
    protected final String TAG;
    private final C context;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private View containerView;
    private View parentModuleContentView;
    private ViewGroup rootView;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean created;
    private boolean showing;

    public RGUiComponent(C context) {
        this.context = context;
        TAG = getClass().getSimpleName();
        orientation = context.getOrientation();
    }

    public C getContext() {
        return context;
    }

    /** The same context, under the name some components read it by. */
    public C getUiContext() {
        return context;
    }

    /** The same context, under the name some components read it by. */
    public C getBusinessContext() {
        return context;
    }

    public abstract String getComponentName();

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The view this component fills, as onContentViewCreate returned it. */
    public View getContainerView() {
        return containerView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Creates the component in the page's container (null when it has no view of its own). */
    public final void create(View container) {
        if (created) {
            return;
        }
        parentModuleContentView = container;
        containerView = onContentViewCreate(container == null ? View.NO_ID : container.getId(), container);
        onCreate();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        observeData();
        created = true;
    }

    public final void show() {
        if (!created || showing) {
            return;
        }
        showing = true;
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
        onShow();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onVisibilityChanged(true);
    }

    public final void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onHide();
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        onVisibilityChanged(false);
    }

    public final void destroy() {
        if (!created) {
            return;
        }
        hide();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        created = false;
    }

    /** A state event of the route-guide FSM: the type of the move, the state entered, its data. */
    public final void dispatchEnterState(String type, String event, Bundle bundle) {
        if (created) {
            onEnterState(type, event, bundle);
        }
    }

    public final void dispatchConfigurationChanged(Configuration configuration) {
        orientation = configuration.orientation;
        if (created) {
            onConfigurationChanged(configuration);
        }
    }

    public final void dispatchStyle(boolean dayStyle) {
        if (created) {
            updateStyle(dayStyle);
        }
    }

    /** Builds the component's content in the container and returns the view it fills. */
    protected View onContentViewCreate(int viewId, View container) {
        return container;
    }

    protected void onCreate() {
    }

    /** Binds the component's observers, once created. */
    protected void observeData() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onDestroy() {
    }

    protected void onEnterState(String type, String event, Bundle bundle) {
    }

    protected void onConfigurationChanged(Configuration configuration) {
    }

    protected void updateStyle(boolean dayStyle) {
    }

    /** The page's messages for this component; true when it consumed the message. */
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public ApiResponse execute(ApiCall api) {
        return null;
    }

    /** The navigation events this component takes part in. */
    public String[] getEventNames() {
        return new String[0];
    }

    /** The FSM states this component is shown in; empty for every state. */
    public String[] supportStates() {
        return new String[0];
    }

    /** The log tag, under the name the bucket components read it by. */
    public String getTag() {
        return TAG;
    }

    /** The log tag, under the other name the bucket components read it by. */
    public String getLogTag() {
        return TAG;
    }

    /** The view this component fills, under the name the bucket components read it by. */
    public View getContentView() {
        return containerView;
    }

    /** A component that builds its content again (in a new bucket) sets the view it now fills. */
    protected void setContentView(View contentView) {
        containerView = contentView;
    }

    /** The view the page created this component in: its parent module's content view. */
    public View getParentModuleContentView() {
        return parentModuleContentView;
    }

    protected void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The component's lifecycle state as a number: 0 destroyed, 1 initialized, 2 created, 3 started, 4 resumed. */
    public int getStateId() {
        return lifecycle.getCurrentState().ordinal();
    }

    /** Asks each item of the component to show or hide itself again by its own rule. */
    public void refreshAllVisible() {
    }
}
