/*
 * Login screen. onCreate creates a LoginCallBack and a LoginPresenter, gives the callback its
 * presenter and the delegate the same presenter, then makes the status bar transparent without
 * checking the result or padding a title. Permission request results go through the framework
 * first and are then passed unchanged to PermissionHelper.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.delegate.LoginDelegate;
import com.lanmero.shuttlebus.presenter.LoginPresenter;
import com.lanmero.shuttlebus.util.PermissionHelper;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.net.callback.LoginCallBack;

public class LoginActivity extends BaseMvpActivity<LoginDelegate> {
    private LoginPresenter presenter;
    private LoginCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callBack = new LoginCallBack();
        presenter = new LoginPresenter(this, mViewDelegate, callBack, this);
        callBack.setPresenter(presenter);
        mViewDelegate.presenter = presenter;
        ScreenUtils.setStatusBarTransparent(getWindow());
    }

    @Override
    protected Class<LoginDelegate> getDelegateClass() {
        return LoginDelegate.class;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super, so the framework's handling of the result comes first.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
