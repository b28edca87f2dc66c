/*
 * The bus main map screen. Its content fragments come from `BusTabDelegate`, and it does not use
 * navigation. When created from saved state, it starts a fresh instance of itself and finishes the
 * restored one. Back presses go first to `AppEngine`, and the default handling runs only if
 * `AppEngine` does not consume them.
 */
package com.lanmero.shuttlebus.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.delegate.BusTabDelegate;

public class ByBusMainPageActivity extends BaseMapActivity<BusTabDelegate> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // `super.onCreate` has already run the full map setup; the restored instance is then
        // replaced by a new one built without saved state.
        if (savedInstanceState != null){
            // 从保存的状态恢复时，重新启动页面
            startActivity(new Intent(this, ByBusMainPageActivity.class));
            finish();
        }
    }

    @Override
    protected final Class<BusTabDelegate> getDelegateType() {
        return BusTabDelegate.class;
    }

    @Override
    public final boolean usesNavigation() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!AppEngine.getInstance().handleBackPressed()){
            super.onBackPressed();
        }

    }
}
