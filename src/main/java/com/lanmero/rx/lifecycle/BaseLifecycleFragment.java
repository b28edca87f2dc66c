/*
 * onDestroy signals a subject before the fragment tears down, and bindLife cuts streams at that
 * signal. Because a BehaviorSubject replays it, a stream bound after destruction ends at once.
 */
package com.lanmero.rx.lifecycle;

import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Support Fragment whose bound request streams end when it is destroyed.
 */
public class BaseLifecycleFragment extends Fragment implements ILifeCycle {

    private final BehaviorSubject<Object> destroyed = BehaviorSubject.create();

    @Override
    public void onDestroy() {
        destroyed.onNext(Boolean.TRUE);
        super.onDestroy();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLife() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // takeUntil disposes the upstream and completes the downstream.
                return upstream.takeUntil(destroyed);
            }
        };
    }
}
