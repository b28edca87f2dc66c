/*
 * Generic view contract through which a presenter of type T is injected.
 */
package com.lanmero.mvvm.view;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
