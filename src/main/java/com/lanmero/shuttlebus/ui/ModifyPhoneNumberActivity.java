/*
 * Screen for changing the phone number. onCreate pads the title view when the status bar becomes
 * transparent. It then creates a ModifyPhoneNumberCallBack and a ModifyPhonePresenter, and gives
 * both the callback and the delegate that presenter; all further work happens in those objects.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.view.View;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.ModifyPhoneNumberDelegate;
import com.lanmero.shuttlebus.presenter.ModifyPhonePresenter;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.callback.ModifyPhoneNumberCallBack;

public class ModifyPhoneNumberActivity extends BaseMvpActivity<ModifyPhoneNumberDelegate> {
    private ModifyPhonePresenter presenter;
    private ModifyPhoneNumberCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }

        callBack = new ModifyPhoneNumberCallBack();
        presenter = new ModifyPhonePresenter(this, mViewDelegate, callBack, this);
        // The callback and presenter refer to each other: the presenter gets the callback in its
        // constructor, and the callback gets the presenter here.
        callBack.setPresenter(presenter);
        mViewDelegate.presenter = presenter;
    }

    @Override
    protected Class<ModifyPhoneNumberDelegate> getDelegateClass() {
        return ModifyPhoneNumberDelegate.class;
    }
}
