/*
 * A Func climbs a create, start, resume ladder and back down, and drives its own LifecycleRegistry
 * so that observers added to it follow along. Going up, each step first runs any lower step not
 * yet done, then calls the subclass hook, then dispatches the event. Going down, pause, stop and
 * destroy first undo the steps above them, and dispatch the event before calling the hook. The
 * three flags make a repeated call to any step a no-op.
 */
package com.baidu.navisdk.framework.func;

import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.navisdk.logicframe.LogicContext;

/**
 * A unit of the navigation framework with its own lifecycle. Funcs and services added to a frame
 * observe the frame's lifecycle; each on* hook runs once per matching lifecycle step.
 */
public abstract class Func<C extends LogicContext> implements LifecycleOwner, LifecycleObserver {
    protected final C mContext;
    protected final String TAG;
    private final Object lock = new Object();

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private volatile boolean create;
    private volatile boolean start;
    private volatile boolean resume;

    public Func(C context) {
        mContext = context;
        // TAG is the runtime subclass's simple name, not Func's.
        TAG = getClass().getSimpleName();
    }

    public C getContext() {
        return mContext;
    }

    /** Guards the really-start and early-stop steps of this func. */
    protected Object getLock() {
        return lock;
    }

    public String getTag() {
        return TAG;
    }

    public String getFuncName() {
        return TAG;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isStart() {
        return start;
    }

    protected void setStart(boolean start) {
        this.start = start;
    }

    public boolean isResume() {
        return resume;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Moves this func's own lifecycle, and with it every observer added to it. */
    protected void handleLifecycleEvent(Lifecycle.Event event) {
        lifecycle.handleLifecycleEvent(event);
    }

    public void create() {
        if (!create) {
            onCreate();
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            // The flag is set only after the hook and the event, so if onCreate throws, a later
            // create runs it again.
            create = true;
        }
    }

    public void start() {
        if (!create) {
            create();
        }
        if (!start) {
            onStart();
            handleLifecycleEvent(Lifecycle.Event.ON_START);
            start = true;
        }
    }

    public void resume() {
        // Example: on a fresh func, resume runs onCreate, onStart and onResume in turn,
        // dispatching ON_CREATE, ON_START and ON_RESUME in that order.
        if (!start) {
            start();
        }
        if (!resume) {
            onResume();
            handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            resume = true;
        }
    }

    public void pause() {
        if (resume) {
            handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            // On the way down the event comes before the hook, mirroring the way up, where the
            // hook runs first.
            onPause();
            resume = false;
        }
    }

    public void stop() {
        pause();
        if (start) {
            handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            onStop();
            start = false;
        }
    }

    public void destroy() {
        // On a resumed func, destroy runs onPause, onStop and onDestroy once each, in that order;
        // on a func that was never created it does nothing.
        stop();
        if (create) {
            handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            onDestroy();
            create = false;
        }
    }

    protected void traceBegin(String name) {
        // Section names take the form TAG::name. Sections nest, so each begin needs a matching
        // traceEnd on the same thread.
        Trace.beginSection(TAG + "::" + name);
    }

    protected void traceBegin(String group, String name) {
        Trace.beginSection(TAG + "::" + group + "::" + name);
    }

    protected void traceEnd(String name) {
        // The name is not used: endSection closes the most recently begun section on this thread.
        Trace.endSection();
    }

    protected void traceEnd(String group, String name) {
        Trace.endSection();
    }

    protected abstract void onCreate();

    protected abstract void onStart();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onDestroy();
}
