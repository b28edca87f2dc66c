/*
 * Base fragment that builds its view through a delegate object created by reflection from the
 * class a subclass returns in getDelegateClass. onCreate makes the delegate. onCreateView lets it
 * inflate its views and returns its root view. onViewCreated calls initWidget and then the
 * bindEventListener hook, and the options menu is inflated from the delegate's menu id. The
 * mViewDelegate field is the state shared by these callbacks. onViewStateRestored recreates it if
 * it is null, and onDestroy clears it.
 */
package com.lanmero.mvvm.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmero.mvvm.view.IDelegate;
import com.lanmero.rx.lifecycle.BaseLifecycleFragment;

public abstract class BaseMvpFragment<T extends IDelegate> extends BaseLifecycleFragment {

    /**
     * Null before onCreate, after onDestroy, and whenever reflective creation fails; every view
     * callback below reads it.
     */
    public T mViewDelegate;


    /**
     * get the delegate Class
     *
     * @return Class
     */
    protected abstract Class<T> getDelegateClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // newInstance needs an accessible no-argument constructor on the delegate class; any
            // failure is only printed, leaving the field null.
            mViewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The delegate builds its views from the inflater here, and the root it then reports
        // becomes the fragment's view.
        mViewDelegate.create(inflater, container, savedInstanceState);
        return mViewDelegate.getRootView();
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Prefers the host activity's inflater while attached, falling back to the fragment's own
        // when getActivity returns null.
        return getActivity() != null ? getActivity().getLayoutInflater() : super.getLayoutInflater
                (savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initWidget runs before bindEventListener, so an overriding subclass sees the delegate's
        // widgets already initialized.
        mViewDelegate.initWidget();
        bindEventListener();
    }



    /**
     * Empty hook for subclasses, called from onViewCreated after initWidget.
     */
    protected void bindEventListener() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A menu id of 0 means the delegate has no options menu, so nothing is inflated.
        if (mViewDelegate.getOptionsMenuId() != 0) {
            inflater.inflate(mViewDelegate.getOptionsMenuId(), menu);
        }
    }

    public void onViewHideCompleted() {

    }

    public void onViewShowCompleted() {

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Recreates the delegate the same way onCreate does, but only when the field is null at
        // restore time.
        if (mViewDelegate == null) {
            try {
                mViewDelegate = getDelegateClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the delegate; onViewStateRestored can recreate it because it checks for null.
        mViewDelegate = null;
    }
}
