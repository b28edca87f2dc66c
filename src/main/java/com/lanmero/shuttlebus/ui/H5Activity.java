/*
 * Shows a web page in a WebView held by H5Delegate, loading the URL from the intent's "URL" extra.
 * reload runs once from onCreate and again whenever RxBus delivers code 22 while the activity is
 * registered. Back steps through the WebView's history before closing, and onDestroy unregisters
 * from RxBus and removes the WebView.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.H5Delegate;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.LanguageUtils;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;

public class H5Activity extends BaseMvpActivity<H5Delegate>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarTransparent(getWindow());
        // Called directly before RxBus registration; its argument is not used.
        reload("");
        RxBus.getInstance().init(this);
    }

    @Override
    protected Class<H5Delegate> getDelegateClass() {
        return H5Delegate.class;
    }

    @Override
    public void onBackPressed() {
        // Goes back one page while the WebView has history, and closes the activity only when none
        // is left.
        if(mViewDelegate.mWebView.canGoBack()) {
            mViewDelegate.mWebView.goBack();
        }else{
            mViewDelegate.activity.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().destroy(this);
        WebView webView = findViewById(R.id.custom_h5);
        // Looks the WebView up by its layout id, not through the delegate.
        ViewUtils.removeWebView(webView);
    }

    /**
     * Loads the intent's URL; the app's own web pages also get the language and login token.
     */
    @Subscribe(code = 22L, thread = EventThread.MAIN_THREAD)
    public void reload(String str){
        // An empty or missing URL loads nothing.
        String url = getIntent().getStringExtra("URL");
        mViewDelegate.url = url;
        if(!TextUtils.isEmpty(url)){
            // Only URLs under Constants.ApiConfig.webUrl get extra parameters; other pages load as
            // given.
            if(url.startsWith(Constants.ApiConfig.webUrl)){
                url = BusUtils.appendQueryParam(url, "lang", LanguageUtils.isChinese(mViewDelegate.activity) ? "cn" : "en");
                // The token is added only when loginData is set.
                if(AppState.loginData != null) {
                    url = BusUtils.appendQueryParam(url, "token", AppState.loginData.getToken());
                }
            }
            mViewDelegate.mWebView.loadUrl(url);
            // Logs the URL stored on the delegate, without the lang and token parameters added
            // above.
            Log.d("devlog", "loadUrl "+mViewDelegate.url);
        }
    }
}
