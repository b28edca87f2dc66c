/*
 * Holds the view a host screen displays once create has inflated it. getRootView and getActivity
 * both read mRootView, so create must run first. The toolbar, menu id and widget setup are empty
 * defaults for subclasses to override.
 */
package com.lanmero.mvvm.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base view delegate: create inflates getRootLayoutId() into mRootView, which the host activity
 * or fragment then shows.
 */
public abstract class AppDelegate implements IDelegate {

    protected View mRootView;

    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With false, the container only supplies layout params, and the host attaches the view
        // itself.
        mRootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public void initWidget() {
    }

    /**
     * The activity that the root view was inflated in.
     */
    public Activity getActivity() {
        Context context = mRootView.getContext();
        // Unwraps wrapper contexts until it reaches an Activity; if the chain ends at a context
        // that is not an activity, the cast throws.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
