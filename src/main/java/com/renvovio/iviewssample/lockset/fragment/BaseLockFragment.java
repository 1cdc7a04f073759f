/*
 * Base for the lock-setting fragments hosted in LockSetActivity. It registers itself as a
 * lifecycle observer in onCreate and removes itself in onDestroy, so onVisible and onInvisible run
 * on every resume and pause, and onVisible also pushes getFragmentTitle to the activity. The
 * helpers reach the activity through getLockSetActivity, which returns null outside
 * LockSetActivity, and they then do nothing.
 */
package com.renvovio.iviewssample.lockset.fragment;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseLockFragment extends RxFragment implements LifecycleObserver {
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what makes the annotated onVisible and onInvisible methods run.
        getLifecycle().addObserver(this);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(this);
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onVisible() {
        onFragmentVisible(true);

        LockSetActivity lockSetActivity = getLockSetActivity();
        if (lockSetActivity != null)
            lockSetActivity.changeTitle(getFragmentTitle());
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onInvisible() {
        onFragmentVisible(false);
    }

    /**
     * Hook that subclasses can override; the default does nothing.
     */
    public void onFragmentVisible(boolean isVisible) {
    }

    public void finish() {
        LockSetActivity activity = getLockSetActivity();
        // Closing is delegated to the activity's back handling rather than to a fragment
        // transaction.
        if (activity != null)
            activity.onBackPressed();
    }

    public void dismissLoading() {
        LockSetActivity activity = getLockSetActivity();
        if (activity != null)
            activity.dismissLoadingPop();
    }

    public LockSetActivity getLockSetActivity() {
        return (getActivity() instanceof LockSetActivity) ? (LockSetActivity) getActivity() : null;
    }

    public abstract String getFragmentTitle();

    public abstract String getTagStr();
}
