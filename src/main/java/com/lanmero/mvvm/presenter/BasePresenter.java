package com.lanmero.mvvm.presenter;

/**
 * @Describe
 * 基Presenter类
 */
public interface BasePresenter {
}
