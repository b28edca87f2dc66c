/*
 * Booking map page built on BaseMapActivity with a HomeDelegate and navigation enabled. onDestroy
 * removes the delegate from the RxBus before super runs. A back press gets the default handling
 * only when AppEngine.handleBackPressed returns false.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.delegate.HomeDelegate;

/**
 * 预约乘车地图界面
 */

public class OrderMainPageActivity extends BaseMapActivity<HomeDelegate> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final Class<HomeDelegate> getDelegateType() {
        return HomeDelegate.class;
    }

    @Override protected void onDestroy() {
        if (delegate != null){
            RxBus.getInstance().destroy(delegate);
        }
        super.onDestroy();
    }

    @Override public final boolean usesNavigation() {
        return true;
    }

    @Override public void onBackPressed() {
        if (!AppEngine.getInstance().handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
