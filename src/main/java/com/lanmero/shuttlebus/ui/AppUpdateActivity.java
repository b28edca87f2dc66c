/*
 * Shows the installed version and asks the server for the latest Android version, showing a
 * loading dialog until the request finishes. The update button is enabled only when the server's
 * version code is higher than the installed one. Confirming the dialog has `DownloadManager` fetch
 * the APK into the external cache under `upgrade/`. `downloadReceiver` is registered for the
 * activity's lifetime and opens the package installer for the downloaded file when a
 * download-complete broadcast arrives.
 */
package com.lanmero.shuttlebus.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.net.loader.NetLoader;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.VersionBean;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.net.response.VersionUpdateResp;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.FileUtils;
import com.lanmero.shuttlebus.util.LanguageUtils;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

/**
 * <pre>
 *     @description: 版本更新页面
 * </pre>
 */

public class AppUpdateActivity extends BaseLifecycleActivity implements View.OnClickListener{

    /**
     * Filled by the version request's success callback, and set to null on error. The download
     * dialog reads its name and URL.
     */
    VersionBean latestVersion;

    @BindView(R.id.btn_update)
    Button btn_update;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_layout);

        // Binding must follow `setContentView`, since the views are looked up in that layout.
        ButterKnife.bind(this);

        ScreenUtils.setStatusBarTransparent(getWindow());

        titleBar.setBackgroundResource(R.color.colorPrimary);
        // The back button shares `onClick`; its id falls to the default branch, which finishes the
        // activity.
        titleBar.createBackButton().setOnClickListener(this);
        titleBar.createTitleText(getString(R.string.update_title));

        tv_version.setText(getString(R.string.update_current_version, AppEngine.getInstance().getAppVersionName()));

        //检查更新
        DialogUtils.showLoading(this);
        // Callbacks run on the main thread because they update views. `addRxLifeCycle` ties the
        // request to this activity's lifecycle.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "file/getLatestVersion?system=android")
                .addDataModule(VersionUpdateResp.class)
                .withJson()
                .callbackOn(AndroidSchedulers.mainThread())
                .addCallBack(new NetCallbackWrapper() {

                    @Override
                    public void onSuccessInternal(@NonNull BaseResponse resp) {
                        VersionUpdateResp versionUpdateResp = (VersionUpdateResp) resp;
                        latestVersion = versionUpdateResp.getData();
                        // Compares integer version codes, not names. For example, server code 12
                        // against installed 11 enables the button; 11 against 11 shows the
                        // "newest" text and disables it.
                        if (latestVersion != null && latestVersion.getVCode() > AppEngine.getInstance().getVersionCode()){
                            // The description language follows the device: Chinese text if
                            // `LanguageUtils` reports Chinese, otherwise the English text.
                            tv_content.setText(LanguageUtils.isChinese(AppUpdateActivity.this) ? latestVersion.getDesc() : latestVersion.getDescEng());
                            btn_update.setText(getString(R.string.update_current_btn, latestVersion.getVName()));
                            btn_update.setEnabled(true);
                        }else{
                            tv_content.setText(R.string.update_newest);
                            btn_update.setText(R.string.update_newest);
                            btn_update.setEnabled(false);
                        }
                    }

                    @Override
                    public void onErrorInternal(@Nullable Throwable throwable, @Nullable String errorCode, @Nullable String message) {
                        // Clearing `latestVersion` first means the condition below is false, so an
                        // error always shows the unknown-error text with the button disabled.
                        latestVersion = null;
                        if (latestVersion != null && latestVersion.getVCode() > AppEngine.getInstance().getVersionCode()){
                            tv_content.setText(LanguageUtils.isChinese(AppUpdateActivity.this) ? latestVersion.getDesc() : latestVersion.getDescEng());
                            btn_update.setText(getString(R.string.update_current_btn, latestVersion.getVName()));
                            btn_update.setEnabled(true);
                        }else{
                            tv_content.setText(R.string.unknown_error);
                            btn_update.setText(R.string.update);
                            btn_update.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFinish(boolean success) {
                        // Dismisses the loading dialog shown before the request, after either
                        // callback.
                        DialogUtils.dismissLoading(AppUpdateActivity.this.getActivity());
                    }

                })
                .addRxLifeCycle(this)
                .request();

        // Registered here and unregistered in `onDestroy`; the two calls must stay paired, or the
        // activity's receiver leaks.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(downloadReceiver);
    }

    /**
     * Reached by both the update button and the title bar's back button; the view id decides
     * which.
     */
    @OnClick(R.id.btn_update)
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_update:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.update_dialog_update_to_latest)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // For example, with app name `<app_name>` and version name 2.1.0
                                // this gives `<app_name>-2.1.0.apk`.
                                String fileName = AppUpdateActivity.this.getString(R.string.app_name) + "-" + latestVersion.getVName() + ".apk";
                                File outputFile = new File(getExternalCacheDir().getAbsolutePath() + "/upgrade/" + fileName);
                                // Deletes the whole `upgrade` directory first, so earlier APKs are
                                // removed before the new download.
                                FileUtils.deleteDirectory(outputFile.getParentFile());
                                DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(latestVersion.getUrl()));
                                request.setTitle(fileName);
                                // With roaming and metered networks both disallowed, the download
                                // proceeds only on unmetered connections.
                                request.setAllowedOverRoaming(false);
                                request.setAllowedOverMetered(false);
                                request.setDestinationUri(Uri.fromFile(outputFile));
                                // The system notification stays visible during the download and
                                // after it completes.
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // The download runs in the system service. Its completion
                                // broadcast reaches `downloadReceiver` below, not this dialog.
                                downloadManager.enqueue(request);
                            }
                        })
                        .show();
                break;
            default:
                finish();
                break;
        }
    }


    private BroadcastReceiver downloadReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // `Long.MIN_VALUE` is the sentinel for a broadcast with no download id; such
            // broadcasts are ignored.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Long.MIN_VALUE);
            if (downloadApkId == Long.MIN_VALUE) {
                return;
            }
            DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
            // `getUriForDownloadedFile` returns null when the download did not succeed, so only a
            // finished file leads to an install attempt.
            Uri uri = downloadManager.getUriForDownloadedFile(downloadApkId);
            if (uri != null){
                try{
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        // From API 24 the installer needs temporary read permission on the content
                        // URI that `DownloadManager` returns.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                    }
                    // The receiver's context need not be an activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } catch (Exception e){}
            }

        }
    };

}
