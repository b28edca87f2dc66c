package com.lanmero.rx.lifecycle;

import io.reactivex.ObservableTransformer;

/**
 * Something with a lifetime (an activity or fragment) that a request stream can be bound to: the
 * stream is disposed when the owner is destroyed.
 */
public interface ILifeCycle {

    <T> ObservableTransformer<T, T> bindLife();
}
