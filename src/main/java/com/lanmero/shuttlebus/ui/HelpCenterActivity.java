/*
 * Help center usage page: HelpCenterDelegate, named through getDelegateClass, supplies the screen,
 * and onCreate only adds a transparent status bar on top of the base setup.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.delegate.HelpCenterDelegate;
import com.lanmero.shuttlebus.util.ScreenUtils;

/**
 * 帮助中心使用说明页面<br/>
 * <br/>
 */
public class HelpCenterActivity extends BaseMvpActivity<HelpCenterDelegate> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarTransparent(getWindow());

    }

    @Override
    protected Class<HelpCenterDelegate> getDelegateClass() {
        return HelpCenterDelegate.class;
    }

}
