/*
 * Shows a list of POIs passed in the intent together with the search address. onCreate and
 * onNewIntent both hand the poiList and searchAddress extras to the delegate, so a running
 * instance that receives a new intent shows the new results.
 */
package com.lanmero.shuttlebus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.PoiListDelegate;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;

public class PoiListActivity extends BaseMvpActivity<PoiListDelegate> {
    String searchAddress = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }
        Intent intent = getIntent();
        // Replaced by the intent value, which is null when the extra is missing.
        searchAddress = intent.getStringExtra("searchAddress");
        mViewDelegate.setPoiList(intent.getParcelableArrayListExtra("poiList"), searchAddress);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        searchAddress = intent.getStringExtra("searchAddress");
        mViewDelegate.setPoiList(intent.getParcelableArrayListExtra("poiList"), searchAddress);
    }

    @Override protected Class<PoiListDelegate> getDelegateClass() {
        return PoiListDelegate.class;
    }
}
