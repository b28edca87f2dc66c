/*
 * Routes the app launch. A launch that isn't the task root just closes. Without login data it
 * opens LoginActivity, and on a first login it opens ModifyPwdActivity. Otherwise it runs
 * QueryReserveOrTicketLoader and, when the request finishes, opens ByBusMainPageActivity if
 * AppState holds reserve data, or OrderMainPageActivity if not. Each path finishes the splash.
 */
package com.lanmero.shuttlebus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.converter.QueryReserveOrTicketConverter;
import com.lanmero.shuttlebus.net.loader.QueryReserveOrTicketLoader;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;

public class SplashActivity extends BaseLifecycleActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTaskRoot is false when the activity was started on top of an existing task, so it
        // finishes without routing.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // 判断是否已经登录过，没登录过跳转到用户登录界面。否则进入下一界面
        if (AppState.loginData == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        if (AppState.loginData.getFirstLogin()){
            startActivity(new Intent(this, ModifyPwdActivity.class));
            finish();
            return;
        }
        // 调用接口查询是否有预约或乘车记录
        new QueryReserveOrTicketLoader<>(this, new NetCallbackWrapper() {
            @Override public final void onSuccessInternal(@NonNull BaseResponse response) {
                QueryReserveOrTicketResponse reserveResponse = (QueryReserveOrTicketResponse) response;
                AppState.setReserveData(reserveResponse.getData());
            }

            // isSuccess is not read: the target depends only on AppState.reserveData, which
            // onSuccessInternal sets when it runs.
            @Override public final void onFinish(boolean isSuccess) {
                SplashActivity activity = SplashActivity.this;
                if (AppState.reserveData != null) {
                    activity.startActivity(new Intent(activity.getActivity(), ByBusMainPageActivity.class));
                } else {
                    activity.startActivity(new Intent(activity.getActivity(), OrderMainPageActivity.class));
                }
                activity.finish();
            }
        }, new QueryReserveOrTicketConverter()).load(this);
    }
}
