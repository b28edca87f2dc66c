/*
 * Shows a bus line's details. onCreate reads a BusLocation from the intent, links a
 * LineDetailCallBack and a BusRoutePresenter both ways, gives the presenter to the view delegate
 * and feeds it the location. It then starts a LineDetailLoader bound to the presenter's lifecycle.
 * The activity stays on the RxBus only until the first code-17 location event or onDestroy,
 * whichever comes first. onDestroy also removes the delegate from the bus and detaches the
 * presenter's navigation listener.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.view.View;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.delegate.LineDetailDelegate;
import com.lanmero.shuttlebus.presenter.BusRoutePresenter;
import com.lanmero.shuttlebus.presenter.RouteNetParam;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.callback.LineDetailCallBack;
import com.lanmero.shuttlebus.net.loader.LineDetailLoader;

/**
 * 线路详情
 */

public class LineDetailActivity extends BaseMvpActivity<LineDetailDelegate> {
    private BusRoutePresenter presenter;
    private LineDetailCallBack callBack;
    /**
     * True once this activity has been removed from the RxBus, so destroy runs for it at most
     * once.
     */
    private boolean rxBusUnregistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title padding is applied only when setStatusBarTransparent returns true.
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }
        RxBus.getInstance().init(this);
        BusLocation busLocation = (BusLocation) getIntent().getSerializableExtra("busLocation");
        callBack = new LineDetailCallBack();

        presenter = new BusRoutePresenter(this, mViewDelegate, callBack, this);
        // The callback gets the presenter before the loader below is created and started.
        callBack.setPresenter(presenter);
        mViewDelegate.presenter = presenter;
        presenter.updateLocation(busLocation);
        // 加载线路详情
        RouteNetParam params = new RouteNetParam(presenter);
        presenter.lineDetailLoader = new LineDetailLoader<>(presenter.activity, presenter.callback, presenter.converter, params);
        presenter.lineDetailLoader.load(presenter.lifeCycle);
    }

    @Subscribe(code = 17L, thread = EventThread.MAIN_THREAD)
    public void busLocationChanged(BusLocation location)
    {
        // Every delivered event updates the presenter, but the first one also unregisters the
        // activity, so later code-17 events no longer arrive here.
        presenter.updateLocation(location);
        if (!rxBusUnregistered)
        {
            rxBusUnregistered = true;
            RxBus.getInstance().destroy(this);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (!rxBusUnregistered)
        {
            rxBusUnregistered = true;
            RxBus.getInstance().destroy(this);
        }
        if (mViewDelegate != null){
            RxBus.getInstance().destroy(mViewDelegate);
        }

        // The listener is removed only when both the navigation instance and the listener are set
        // on the presenter.
        if (presenter.naviInstance != null && presenter.naviListener != null) {
            presenter.naviInstance.removeAMapNaviListener(presenter.naviListener);
        }
    }

    @Override
    protected Class<LineDetailDelegate> getDelegateClass() {
        return LineDetailDelegate.class;
    }
}
