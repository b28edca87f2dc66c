package com.lanmero.mvvm.presenter;

import android.os.Bundle;
import android.view.Menu;

import com.lanmero.mvvm.view.IDelegate;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;

/**
 * Activity twin of BaseMvpFragment: its view is built and owned by a delegate of type T, created
 * by reflection from getDelegateClass(). The delegate's root is the content view once onCreate
 * returns.
 */
public abstract class BaseMvpActivity<T extends IDelegate> extends BaseLifecycleActivity {

    public T mViewDelegate;

    /**
     * get the delegate Class
     *
     * @return Class
     */
    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mViewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("create IDelegate error", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        mViewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(mViewDelegate.getRootView());
        mViewDelegate.initWidget();
        bindEventListener();
    }

    /**
     * Empty hook for subclasses, called from onCreate after initWidget.
     */
    protected void bindEventListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu id of 0 means the delegate has no options menu.
        if (mViewDelegate.getOptionsMenuId() != 0) {
            getMenuInflater().inflate(mViewDelegate.getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here, so later callbacks must not touch the delegate.
        mViewDelegate = null;
    }
}
