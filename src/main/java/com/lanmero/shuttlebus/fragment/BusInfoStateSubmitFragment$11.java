package com.lanmero.shuttlebus.fragment;

import android.view.View;

/**
 * Click listener that only finishes the fragment's activity. It relies on onCreate having set
 * fragment.activity.
 */
public final class BusInfoStateSubmitFragment$11 implements View.OnClickListener {
    final BusInfoStateSubmitFragment fragment;

    public BusInfoStateSubmitFragment$11(BusInfoStateSubmitFragment busInfoStateSubmitFragment) {
        this.fragment = busInfoStateSubmitFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.finish();
    }
}
