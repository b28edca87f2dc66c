package com.lanmero.rx.lifecycle;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * AppCompatActivity whose bound request streams end when it is destroyed. AppEngine's
 * ActivityStackManager tracks it on the activity stack; finish() takes it off at once.
 */
public class BaseLifecycleActivity extends AppCompatActivity implements ILifeCycle {

    private final BehaviorSubject<Object> destroyed = BehaviorSubject.create();

    private boolean visible;

    public Activity getActivity() {
        return this;
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    /**
     * Leaves the activity stack at once, so a check right after finish() no longer counts it.
     */
    @Override
    public void finish() {
        ActivityStackManager.getStack().remove(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        destroyed.onNext(Boolean.TRUE);
        super.onDestroy();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLife() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }
}
