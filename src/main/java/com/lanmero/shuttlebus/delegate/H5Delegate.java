/*
 * Hosts a web page in a WebView and turns numeric codes posted by page script through a JsBridge
 * into native actions: opening screens, finishing the activity, or logging out. initWidget
 * configures the WebView, installs the view and chrome clients, and exposes the bridge under the
 * name jsBridge. The bridge is given a main-looper Handler, so the codes are dispatched on the UI
 * thread. Code 6 starts a logout request whose callback reports back through onLoggedOut or
 * onLogoutError. The handler and both callbacks use the activity field, which initWidget assigns,
 * so they rely on initWidget having run first.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.LogoutContract;
import com.lanmero.shuttlebus.net.callback.LoginOutCallBack;
import com.lanmero.shuttlebus.net.converter.LoginOutConverter;
import com.lanmero.shuttlebus.net.loader.LoginOutLoader;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.AppUpdateActivity;
import com.lanmero.shuttlebus.ui.FeedBackListActivity;
import com.lanmero.shuttlebus.ui.ModifyPhoneNumberActivity;
import com.lanmero.shuttlebus.ui.ModifyPwdActivity;
import com.lanmero.shuttlebus.ui.OrderBusInfoActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.ui.StationSuggestionListActivity;
import com.lanmero.shuttlebus.util.JsBridge;
import com.lanmero.shuttlebus.util.JsonUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

import java.util.Map;

public class H5Delegate extends ButterKnifeDelegate implements LogoutContract.LogoutPresenter {

    /**
     * Set from getActivity in initWidget; every handler branch and both logout callbacks start
     * activities or post work through it.
     */
    public Activity activity;
    public String url;
    @BindView(R.id.custom_h5)
    public WebView mWebView;
    private WebSettings webSettings;
    private JsBridge jsBridge;

    // 处理JsBridge发来的消息码
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each code selects one action: 0 station suggestions, 1 feedback list, 2 change
            // password, 3 app update, 4 finish, 5 change phone number, 6 server logout, 7 back to
            // the order main page, 8 open a bus order from a payload, 9 local logout; any other
            // code is ignored.
            switch (msg.what) {
                case 0:
                    activity.startActivity(new Intent(activity, StationSuggestionListActivity.class));
                    break;
                case 1:
                    activity.startActivity(new Intent(activity, FeedBackListActivity.class));
                    break;
                case 2:
                    activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
                    break;
                case 3:
                    activity.startActivity(new Intent(activity, AppUpdateActivity.class));
                    break;
                case 4:
                    activity.finish();
                    break;
                case 5:
                    activity.startActivity(new Intent(activity, ModifyPhoneNumberActivity.class));
                    break;
                case 6:
                    // The callback is pointed at this delegate so the loader's result comes back
                    // through onLoggedOut or onLogoutError below.
                    LoginOutCallBack loginOutCallBack = new LoginOutCallBack();
                    loginOutCallBack.setPresenter(H5Delegate.this);
                    LoginOutLoader loginOutLoader = new LoginOutLoader(activity, loginOutCallBack, new LoginOutConverter());
                    loginOutLoader.load(null);
                    break;
                case 7:
                    Intent intent = new Intent(getActivity(), OrderMainPageActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an OrderMainPageActivity already in the
                    // task and removes the activities above it, instead of stacking a new copy on
                    // top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    break;
                case 8:
                    try {
                        // Only a Map payload is handled; any other obj, including null, makes this
                        // code do nothing.
                        if (msg.obj instanceof Map) {
                            Map<String, Object> map = (Map<String, Object>) msg.obj;
                            // The page sends the station id as stationId, so it is copied to the
                            // key id before the map is converted.
                            map.put("id", map.get("stationId"));
                            Intent intentOrder = new Intent(activity, OrderBusInfoActivity.class);
                            // The map becomes a Stations object by serializing it to JSON and
                            // parsing that text back.
                            intentOrder.putExtra("stations", JsonUtils.fromJson(JsonUtils.toJson(map), Stations.class));
                            intentOrder.putExtra("isToSubbmit", true);
                            // shift is optional and is passed in its string form only when
                            // present.
                            if (map.get("shift") != null) {
                                intentOrder.putExtra("shift", map.get("shift").toString());
                            }
                            activity.startActivity(intentOrder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHandler.showResMessage(R.string.unknown_error);
                    }
                    break;
                case 9:
                    // Unlike code 6, this ends the session locally without sending a logout
                    // request.
                    AppState.logout();
                    break;
            }
        }
    };
    @Override
    public void initWidget() {
        super.initWidget();

        activity = getActivity();
        jsBridge = new JsBridge(handler);
        webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 无需用户手势进行播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setUseWideViewPort(true);
        // 支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSavePassword(false);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        // 隐藏原生的缩放控件

        webSettings.setDisplayZoomControls(false);

        // On KitKat and above, images load with the page; on older versions, automatic image
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // android 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With this mode, pages loaded over HTTPS will not load subresources served over plain
            // HTTP.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 文字缩放比例100%
        webSettings.setTextZoom(100);
        webSettings.setBlockNetworkImage(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        mWebView.setWebViewClient(new H5WebViewClient());
        mWebView.setWebChromeClient(new H5ChromeClient());
        // Page script reaches native code as window.jsBridge; the bridge holds the same handler,
        // which is how its codes reach the switch above.
        mWebView.addJavascriptInterface(new JsBridge(handler), "jsBridge");
        // These names are interfaces that some older system WebViews register on their own;
        // removing them leaves jsBridge as the interface this code adds.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_h5_layout;
    }

    /**
     * Called by the logout callback after a successful request. The work is posted to the UI
     * thread so AppState.logout runs there, whatever thread the callback arrives on.
     */
    @Override
    public final void onLoggedOut() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AppState.logout();
            }
        });
    }

    /**
     * Called by the logout callback when the request fails; it shows the host error toast on the
     * UI thread.
     */
    @Override
    public final void onLogoutError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ToastHandler.showResMessage(R.string.host_unknown_exception);
            }
        });
    }

    /**
     * Treats an error-level console message whose text contains window.backCall as a back request
     * from the page. It steps back in web history when possible and otherwise finishes the
     * activity. Returning true marks that message as handled; every other message returns false
     * and keeps the default handling.
     */
    private final class H5ChromeClient extends WebChromeClient {

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null && consoleMessage.message() != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && consoleMessage.message().contains("window.backCall")) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    activity.finish();
                }
                Log.d("dravovio", "consoleMessage " + consoleMessage.messageLevel() + " " + consoleMessage.message());
                return true;
            }
            return false;
        }
    }

    /**
     * Every override here passes straight to WebViewClient, so links keep loading inside this
     * WebView. The String overload of shouldOverrideUrlLoading is the one called on versions
     * before the request-based one existed.
     */
    private final class H5WebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
