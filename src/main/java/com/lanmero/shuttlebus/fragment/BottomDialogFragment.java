/*
 * Dialog listing navigation apps for a route from the device's location to a destination. After
 * the view is built, onViewCreated checks which packages in mapPackages are installed and reveals
 * the matching row and divider. Tapping a row builds that app's deep-link URI from currentLocation
 * and the destLat, destLng and destName fields and starts it with an Intent; those four fields
 * must be set by the caller before a row is tapped. The window is created centered in
 * onCreateDialog and then stretched to full width with no dimming in onStart.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.AppInfo;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

import java.util.LinkedList;
import java.util.List;

/**
 * 底部对话框
 *
 */

public class BottomDialogFragment extends DialogFragment {

    //APP的包名【百度地图:com.baidu.BaiduMap;高德地图:com.autonavi.minimap】
    private static String[] mapPackages = {"com.baidu.BaiduMap", "com.autonavi.minimap"};

    /**
     * Each app row and its divider are made visible by loadInstalledMapApps only when that app is
     * found.
     */
    @BindView(R.id.map_baidu_tv)
    TextView mBaiduTV;
    @BindView(R.id.map_baidu_line)
    View mBaiduLine;
    @BindView(R.id.map_gaode_tv)
    TextView mGaodeTV;
    @BindView(R.id.map_gaode_line)
    View mGaodeLine;
    @BindView(R.id.map_cancel_tv)
    TextView mCancel;
    /**
     * Destination as strings; the Baidu branch parses destLat and destLng with Double.parseDouble,
     * while the Gaode branch copies them into the URI as they are.
     */
    String destLat;
    String destLng;
    String destName;
    /**
     * Start point for both routes; both map branches read its longitude and latitude directly.
     */
    AMapLocation currentLocation;

    private List<PackageInfo> installedPackages = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests no title bar; the Dialog object itself is built in onCreateDialog with its own
        // style.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateDialog, so the MATCH_PARENT width set here replaces the
        // WRAP_CONTENT width chosen there.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置宽度为屏宽、高度为包裹内容
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //获取dialog的window窗口
            Window window = dialog.getWindow();
            //获取窗口属性
            WindowManager.LayoutParams params = window.getAttributes();
            //背景不变暗
            params.dimAmount = 0.0f;

            //把布局参数设置给window
            dialog.getWindow().setAttributes(params);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.bottom_dialog_layout, null);
        ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //点击空白处dialog消失
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps that land on the root view itself, outside any child that takes the click, dismiss
        // the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Must run after ButterKnife.bind in onCreateView, because loadInstalledMapApps changes
        // the visibility of the bound row views.
        installedPackages = getActivity().getPackageManager().getInstalledPackages(0);
        loadInstalledMapApps(getActivity());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable by back and by touching outside; the center gravity and wrapped size set here
        // are later overridden in width by onStart.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Linear scan of all installed packages for an exact package-name match, fetching the list
     * again on each call. Returns null when nothing matches, otherwise an AppInfo with label and
     * icon loaded through the PackageManager.
     */
    private static AppInfo findAppInfo(Context context, String pkgName) {
        PackageManager pckMan = context.getPackageManager();
        List<PackageInfo> packageInfos = pckMan.getInstalledPackages(0);

        PackageInfo target = null;
        for (PackageInfo packageInfo : packageInfos) {
            if (pkgName.equals(packageInfo.packageName)) {
                target = packageInfo;
                break;
            }
        }
        if (target != null) {
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(target.applicationInfo.loadLabel(pckMan).toString());
            appInfo.setPackageName(target.packageName);
            appInfo.setVersionName(target.versionName);
            appInfo.setVersionCode(target.versionCode);
            appInfo.setAppIcon(target.applicationInfo.loadIcon(pckMan));
            return appInfo;
        }
        return null;
    }

    /**
     * Walks mapPackages in order, so the returned list keeps that order. Index 0 drives the Baidu
     * row and index 1 the Gaode row; with both apps present both rows appear.
     */
    private List<AppInfo> loadInstalledMapApps(Context context) {
        List<AppInfo> installedApps = new LinkedList<>();
        for (String pkgName : mapPackages) {
            AppInfo installedApp = findAppInfo(context, pkgName);
            if (installedApp != null) {
                installedApps.add(installedApp);
                if (TextUtils.equals(mapPackages[0], pkgName)) {
                    mBaiduTV.setVisibility(View.VISIBLE);
                    mBaiduLine.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(mapPackages[1], pkgName)) {
                    mGaodeTV.setVisibility(View.VISIBLE);
                    mGaodeLine.setVisibility(View.VISIBLE);
                }
            }
        }
        return installedApps;
    }

    @OnClick({R.id.map_baidu_tv, R.id.map_cancel_tv, R.id.map_gaode_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_baidu_tv: {
                Context ctx = getActivity();
                //百度坐标系
                double[] startArr = BusUtils.offsetCoordinate(currentLocation.getLongitude(), currentLocation.getLatitude());
                double[] endArr = BusUtils.offsetCoordinate(Double.parseDouble(destLng), Double.parseDouble(destLat));

                // Errors from building the URI or from startActivity, such as no app claiming the
                // baidumap scheme, are printed and shown as a toast; the parsing above sits
                // outside this block.
                try {
                    String uri = "baidumap://map/direction?" +
                            "origin=latlng:" + startArr[1] + "," + startArr[0] + "|name:" + getActivity().getString(R.string.localAddress) +
                            "&destination=latlng:" + endArr[1] + "," + endArr[0] + "|name:" + destName +
                            "&mode=walking";

                    // Only the data URI is set, with no action or category, unlike the Gaode
                    // branch.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(uri));
                    ctx.startActivity(intent); // 启动调用
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHandler.showMessage("地址解析错误");
                }
                break;
            }
            case R.id.map_gaode_tv: {
                Context context = getActivity();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Uses the AMapLocation coordinates with no offset step, latitude in slat and
                // longitude in slon.
                StringBuilder uri = new StringBuilder("amapuri://route/plan/?sid=BGVIS1&slat=" + currentLocation.getLatitude() + "&slon=" + currentLocation.getLongitude() + "&sname=" + getActivity().getString(R.string.localAddress));
                uri.append("&did=BGVIS2&dlat=" + destLat + "&dlon=" + destLng + "&dname=" + destName + "&dev=0&t=2");

                intent.setData(Uri.parse(uri.toString()));
                context.startActivity(intent);
                break;
            }
            case R.id.map_cancel_tv: {
                dismiss();
            }
            default:
        }
    }


}
