package com.lanmero.shuttlebus.fragment;

import android.content.Intent;
import android.view.View;

import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;

/**
 * Click listener that opens ByBusMainPageActivity from the fragment's activity, then calls
 * ActivityStackManager.popAllActivity. It relies on onCreate having set fragment.activity.
 */
public final class BusInfoStateSubmitFragment$10 implements View.OnClickListener {
    final BusInfoStateSubmitFragment fragment;

    public BusInfoStateSubmitFragment$10(BusInfoStateSubmitFragment busInfoStateSubmitFragment) {
        fragment = busInfoStateSubmitFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, ByBusMainPageActivity.class);
        fragment.activity.startActivity(intent);
        ActivityStackManager.popAllActivity();
    }
}
