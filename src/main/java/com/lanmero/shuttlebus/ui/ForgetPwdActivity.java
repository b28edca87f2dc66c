/*
 * Hosts the forgotten-password screen, naming ForgetPwdDelegate through getDelegateClass, and
 * connects a presenter between that delegate and a ForgetPwdCallBack. The presenter and the
 * callback hold each other, and the delegate also gets the presenter.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.view.View;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.ForgetPwdDelegate;
import com.lanmero.shuttlebus.net.callback.ForgetPwdCallBack;
import com.lanmero.shuttlebus.presenter.ForgetPwdPresenter;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;

public class ForgetPwdActivity extends BaseMvpActivity<ForgetPwdDelegate> {
    private ForgetPwdCallBack callBack;
    private ForgetPwdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callBack = new ForgetPwdCallBack();
        // mViewDelegate is used only after super.onCreate, and the callback is created first so
        // the presenter can receive it.
        presenter = new ForgetPwdPresenter(this, mViewDelegate, callBack, this);
        callBack.setPresenter(presenter);
        mViewDelegate.presenter = presenter;

        // Padding is added only when setStatusBarTransparent returns true, so the title view does
        // not sit under the status bar.
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View topCtv = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(topCtv);
        }
    }

    @Override
    protected Class<ForgetPwdDelegate> getDelegateClass() {
        return ForgetPwdDelegate.class;
    }
}
