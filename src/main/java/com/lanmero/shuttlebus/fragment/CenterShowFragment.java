/*
 * Shows a panel of image buttons that open the bus page, open the help center, or post an RxBus
 * event, with one more image hidden at start. The layout is inflated once and kept in rootView,
 * then ButterKnife fills the image fields and routes clicks on three buttons to onClick. The bus
 * button first checks AppState.reserveData: with it, the bus page opens and the hosting activity
 * finishes; without it, a toast shows a string resource.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.HelpCenterActivity;

public class CenterShowFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so each fragment instance inflates its layout only once.
     */
    private View rootView = null;

    @BindView(R.id.center_control_bus)
    ImageView mControlBus;

    @BindView(R.id.center_control_ask)
    ImageView mControlAsk;

    @BindView(R.id.center_control_locate)
    ImageView mControlLocate;


    @BindView(R.id.center_lead_sys)
    ImageView mLeadSys;

    /**
     * Set in onCreate and used by onClick to start activities, so clicks rely on onCreate having
     * run first.
     */
    private Activity activity;

    public CenterShowFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_center_view, null);
        }
        // Runs on every call, even when the cached view is returned, so the fields are bound again
        // to the same views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //引导系统默认隐藏
        mLeadSys.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.center_control_bus, R.id.center_control_ask, R.id.center_control_locate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_control_bus:
                // A null reserveData keeps the user on this screen with a toast instead of opening
                // the bus page.
                if (AppState.reserveData != null) {
                    activity.startActivity(new Intent(getActivity(), ByBusMainPageActivity.class));
                    // Finishing the host means back navigation from the bus page won't return to
                    // this screen.
                    activity.finish();
                } else {
                    ToastHandler.showResMessage(R.string.order_no_reserveinfo);
                }
                break;
            case R.id.center_control_ask:
                activity.startActivity(new Intent(activity, HelpCenterActivity.class));
                break;
            // Posts tag 16L with an empty string as payload; any handling is left to subscribers
            // of that tag.
            case R.id.center_control_locate:
                // 通知地图重新定位
                RxBus.getInstance().post(16L, "");
                break;
            default:
                break;
        }

    }
}
