/*
 * Base delegate that binds ButterKnife views and listeners to itself once the parent create has
 * run.
 */
package com.lanmero.shuttlebus.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanmero.mvvm.view.AppDelegate;

public abstract class ButterKnifeDelegate extends AppDelegate {

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call comes first so mRootView is read only after the parent create, and
        // annotated fields resolve against that root view.
        super.create(inflater, container, savedInstanceState);

        ButterKnife.bind(this, mRootView);
    }
}
