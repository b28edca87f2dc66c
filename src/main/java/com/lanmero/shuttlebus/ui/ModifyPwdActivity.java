/*
 * Screen for changing the password, which SplashActivity opens when the login data marks a first
 * login. onCreate sets up the title padding and wires a ModifyPwdCallBack and a ModifyPwdPresenter
 * to the delegate. A back press finishes the screen as usual, then logs out if no activities
 * remain in the ActivityStackManager stack.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.view.View;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.delegate.ModifyPwdDelegate;
import com.lanmero.shuttlebus.presenter.ModifyPwdPresenter;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.callback.ModifyPwdCallBack;

public class ModifyPwdActivity extends BaseMvpActivity<ModifyPwdDelegate> {
    private ModifyPwdPresenter presenter;
    private ModifyPwdCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }

        callBack = new ModifyPwdCallBack();
        presenter = new ModifyPwdPresenter(this, mViewDelegate, callBack, this);
        callBack.setPresenter(presenter);
        mViewDelegate.presenter = presenter;
    }

    @Override
    protected Class<ModifyPwdDelegate> getDelegateClass() {
        return ModifyPwdDelegate.class;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checked after super.onBackPressed(), so if this was the last tracked activity, leaving
        // it ends the session through AppState.logout.
        if (ActivityStackManager.getStack().isEmpty()){
            AppState.logout();
        }
    }
}
