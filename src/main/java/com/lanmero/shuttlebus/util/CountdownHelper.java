/*
 * Runs a 60-second countdown for a verification-code button through the presenter it is given. It
 * disables the button when the countdown is subscribed, shows the remaining seconds once a second
 * on the main thread, and re-enables the button when the sequence completes.
 */
package com.lanmero.shuttlebus.util;

import com.lanmero.shuttlebus.contract.CodeButtonContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class CountdownHelper {

    public static void startCountdown(CodeButtonContract.CodeButtonPresenter presenter) {
        // interval emits 0, 1, 2 and so on, the first at once and then one per second; take(61)
        // keeps 0 to 60, and the map turns these into 60 down to 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long elapsedSeconds) throws Exception {
                        return 60 - elapsedSeconds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        presenter.disableCodeButton();
                    }
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {
                        presenter.setCodeButtonText(value + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the "0s" update, about 60 seconds after the start.
                        presenter.enableCodeButton();
                    }
                });
    }


}
