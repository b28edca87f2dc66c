package com.lanmero.net.observer;

import com.lanmero.net.callback.INetCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reports a request stream to its INetCallBack, which may be null: onStart on subscribe, the
 * parsed body to onNetSuccess, a failure to onError then onFinished(false), and the end to
 * onFinished(true). Status checks are the callback's own.
 */
public class BaseObserver<T> implements Observer<T> {

    private final INetCallBack<T> mCallBack;

    public BaseObserver(INetCallBack<T> callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    @Override
    public void onNext(T t) {
        if (mCallBack != null) {
            mCallBack.onNetSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mCallBack != null) {
            mCallBack.onError(e);
            mCallBack.onFinished(false);
        } else {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        if (mCallBack != null) {
            mCallBack.onFinished(true);
        }
    }
}
