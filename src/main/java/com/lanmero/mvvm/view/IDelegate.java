package com.lanmero.mvvm.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * view delegate for presenter call back to the view
 */
public interface IDelegate {

    /**
     * BaseMvpFragment calls create first, then returns this as its view.
     */
    View getRootView();

    /**
     * init toolbar in view if needed
     * @return
     */
    Toolbar getToolbar();

    /**
     * 初始化控件
     */
    void initWidget();

    /**
     * Return 0 when there is no options menu.
     */
    int getOptionsMenuId();

    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
