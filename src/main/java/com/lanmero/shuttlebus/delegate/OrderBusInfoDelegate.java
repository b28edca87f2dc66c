/*
 * Drives the bus-info ordering screen: it starts with a state list fragment in the content area
 * and swaps in a submit fragment for a chosen station. Callers set currentStation, and optionally
 * nextStation, before calling showSubmitFragment, which copies the station, direction, shift and
 * date into the new fragment. While submitMode is true, the title's back action posts an RxBus
 * event instead of closing the activity.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.OrderBusInfoContract;
import com.lanmero.shuttlebus.fragment.BusInfoStateListFragment;
import com.lanmero.shuttlebus.fragment.BusInfoStateSubmitFragment;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class OrderBusInfoDelegate extends ButterKnifeDelegate implements OrderBusInfoContract.OrderBusInfoView {

    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;

    @BindView(R.id.businfo_content_llt)
    RelativeLayout mBusinfoContentLLT;

    private BusInfoStateSubmitFragment submitFragment;
    public BusInfoStateListFragment listFragment;

    public Activity activity;
    public OrderBusInfoContract.OrderBusInfoPresenter presenter;

    /**
     * Read by the back action; this class never changes it.
     */
    public boolean submitMode = false;
    public Stations nextStation;
    public Stations currentStation;

    @Override
    public void setPresenter(OrderBusInfoContract.OrderBusInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_order_businfo_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        activity = getActivity();


        mCustomTitleView.setTitleTxt(activity.getResources().getString(R.string.order_businfo_title));
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (submitMode) {
                    // The activity stays open; the back press becomes an event with code 6 and
                    // payload "state_submit".
                    RxBus.getInstance().post(6L, "state_submit");
                } else {
                    activity.finish();
                }
            }
        });

        // The activity must be an AppCompatActivity, since the transaction below casts it to reach
        // the support fragment manager.
        listFragment = new BusInfoStateListFragment();
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.businfo_content_llt, listFragment).commit();
    }

    public final void showSubmitFragment(Stations target) {
        submitFragment = new BusInfoStateSubmitFragment();
        String date = target.getDate();
        String shift = "";

        // When currentStation's direction is 0, the shift is nextStation's to-arrival time; any
        // other value gives its fro-arrival time. With no nextStation, the shift stays an empty
        // string.
        if (nextStation != null) {
            shift = currentStation.getToOrFro() == 0 ? nextStation.getToArrivalTime() : nextStation.getFroArrivalTime();
        }
        submitFragment.station = target;
        // currentStation must be non-null here, even when nextStation is null.
        submitFragment.toOrFro = String.valueOf(currentStation.getToOrFro());
        submitFragment.shift = shift;
        submitFragment.date = date;
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.businfo_content_llt, submitFragment).commit();
    }
}
