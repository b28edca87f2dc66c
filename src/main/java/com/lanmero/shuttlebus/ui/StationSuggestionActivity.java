/*
 * Lets the user propose a shuttle stop by panning the map until the wanted spot sits at its
 * centre, or shows a saved proposal read-only. onCreate reads the mode and bean from the intent,
 * sets up the map, places the location marker and then calls applyMode to switch the views. In add
 * mode each finished touch reverse-geocodes the map centre into the address field and records the
 * point in selectedLatLng. The submit click sends that point with the typed reason. A successful
 * submit posts the new bean on RxBus code 2 for the list screen and turns this screen into view
 * mode.
 */
package com.lanmero.shuttlebus.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.location.CompassListener;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the text watcher, the click listener, the map-touch listener and the
 * geocode listener, so events from the edit box, the title bar, the submit button, the map and the
 * geocoder all arrive at this one object.
 */
public class StationSuggestionActivity extends BaseLifecycleActivity implements TextWatcher, View.OnClickListener,
        AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.add_state_name)
    TextView mAddStateName;
    @BindView(R.id.add_state_info_edt)
    EditText mAddStateInfoEdt;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.add_state_notice_line)
    View mNoticeLine;
    @BindView(R.id.add_state_notice)
    TextView mNoticeTv;

    /**
     * Created in onCreate by titleBar.createTitleText; applyMode writes to it, so applyMode must
     * not run before it exists.
     */
    TextView titleText;
    private CompassListener compassListener;

    /**
     * Applied once in onCreate; later camera moves use changeLatLng, which keeps the zoom.
     */
    private final int zoomLevel = 16;
    private AMap aMap;
    private Marker locationMarker;
    private GeocodeSearch geocodeSearch;
    /**
     * The last point sent for reverse geocoding, and null until the first one. Submit does nothing
     * while it is null, and reverseGeocode uses it to skip repeat queries for the same point.
     */
    LatLng selectedLatLng;
    /**
     * Set from the "BEAN" extra, which the list screen supplies together with mode 2. After a
     * successful submit it is replaced by a bean built from the values that were sent.
     */
    StationSuggestionBean suggestion;

    /**
     * Read from the "TYPE" extra, with 1 when the extra is absent.
     */
    private int mode; //1 添加，2 查看

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_suggestion_layout);
        ScreenUtils.setStatusBarTransparent(getWindow());
        ButterKnife.bind(this);
        // Paired with destroy in onDestroy; onLocationChanged is the method here annotated with
        // @Subscribe for code 5.
        RxBus.getInstance().init(this);

        // Built before the map setup, because onLocationChanged may run later in this method and
        // hands the new marker to this listener.
        compassListener = new CompassListener(this);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        suggestion = (StationSuggestionBean) getIntent().getSerializableExtra("BEAN");
        mode = getIntent().getIntExtra("TYPE", 1);

        // The MapView must receive onCreate with the saved state before getMap is called; its
        // resume, pause and destroy calls are forwarded in the lifecycle methods below.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            aMap.setMapLanguage(AMap.ENGLISH);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setOnMapTouchListener(this);
        // Shows the last known fix at once instead of waiting for the next event. mode has already
        // been read, so in add mode this also centres the map and geocodes the point.
        if (AppState.lastLocation != null) {
            onLocationChanged(AppState.lastLocation);
        }

        titleBar.setBackgroundResource(R.color.colorPrimary);
        titleBar.createBackButton().setOnClickListener(this);
        titleText = titleBar.createTitleText("");

        mSubmitBtn.setOnClickListener(this);

        mAddStateInfoEdt.addTextChangedListener(this);
        // Runs the watcher once on the initial text, so the submit button starts enabled or greyed
        // to match it.
        afterTextChanged(mAddStateInfoEdt.getText());
        applyMode(mode);
    }

    /**
     * Called from onCreate and again with 2 after a successful submit. Map gestures are on only in
     * add mode, so in view mode the camera stays on the saved point.
     */
    private void applyMode(int mode) {
        this.mode = mode;
        aMap.getUiSettings().setAllGesturesEnabled(mode == 1);
        if (mode == 2) {
            titleText.setText(R.string.add_state_title_detail);
            // The button is hidden before the reason text is set. setText fires afterTextChanged,
            // which returns early once the button is not visible.
            mSubmitBtn.setVisibility(View.GONE);
            mNoticeLine.setVisibility(View.VISIBLE);
            mNoticeTv.setVisibility(View.VISIBLE);
            mAddStateName.setText(suggestion.getAddress());
            mAddStateInfoEdt.setText(suggestion.getReason());
            // Clearing both focus flags makes the reason box read-only.
            mAddStateInfoEdt.setFocusable(false);
            mAddStateInfoEdt.setFocusableInTouchMode(false);

            //查看的时候直接把地址改一下
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(suggestion.getLatitude(), suggestion.getLongitude())));
        } else {
            titleText.setText(R.string.add_state_title_new);
            mSubmitBtn.setVisibility(View.VISIBLE);
            mNoticeLine.setVisibility(View.GONE);
            mNoticeTv.setVisibility(View.GONE);
            mAddStateInfoEdt.setFocusable(true);
            mAddStateInfoEdt.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The request is sent only once a centre point has been chosen. The back button, or any
        // other click, finishes the activity.
        if (v == mSubmitBtn) {
            if (selectedLatLng == null) {
                return;
            }
            NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(),
                    "bus-managerment/stationApply/addStationApply")
                    .withJson()
                    .addParams(new NetParam() {
                        @Override
                        public final Map<String, String> generateParams() {
                            // Values are read when the request builds its params: the address as
                            // last filled in by reverse geocoding, the trimmed reason, and the
                            // coordinates of selectedLatLng.
                            Map<String, String> base = new HashMap<>();
                            base.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                            base.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));
                            base.put("address", mAddStateName.getText().toString().trim());
                            base.put("reason", mAddStateInfoEdt.getText().toString().trim());
                            base.put("latitude", String.valueOf(selectedLatLng.latitude));
                            base.put("longitude", String.valueOf(selectedLatLng.longitude));
                            return base;
                        }
                    }).callbackOn(AndroidSchedulers.mainThread())
                    .addCallBack(new NetCallbackWrapper<BaseResponse>() {
                        @Override
                        public final void onSuccessInternal(BaseResponse reply) {
                            // Only a BaseResponse comes back, so the local copy is rebuilt from
                            // the same view values, with the device time as createTime.
                            suggestion = new StationSuggestionBean();
                            suggestion.setLatitude(selectedLatLng.latitude);
                            suggestion.setLongitude(selectedLatLng.longitude);
                            suggestion.setAddress(mAddStateName.getText().toString().trim());
                            suggestion.setReason(mAddStateInfoEdt.getText().toString().trim());
                            suggestion.setCreateTime(System.currentTimeMillis());
                            // Code 2 is the code that StationSuggestionListActivity.addNewItem
                            // subscribes to, so the list can insert the entry without reloading.
                            RxBus.getInstance().post(2L, suggestion);
                            // View mode hides submit, locks the text and map gestures, and
                            // recentres the map on the bean's coordinates.
                            applyMode(2);
                        }

                        @Override
                        public final void onStart() {
                            DialogUtils.showLoading(getActivity());
                        }

                        @Override
                        public final void onFinish(boolean success) {
                            // Called on both success and failure, so the loading dialog from
                            // onStart is always closed.
                            DialogUtils.dismissLoading(getActivity());
                        }
                    }).addRxLifeCycle(this)
                    .post();
        } else {
            finish();
        }
    }

    /**
     * Reached from RxBus code 5 on the main thread and directly from onCreate. aMap is null after
     * onDestroy, so a late event is ignored.
     */
    @Subscribe(code = 5L, thread = EventThread.MAIN_THREAD)
    public void onLocationChanged(AMapLocation lastLocation) {
        if (aMap == null) {
            return;
        }

        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        // The first fix creates a marker centred on the point and gives it to the compass
        // listener. In add mode that first fix also becomes the starting selection. Later fixes
        // only move the marker and never the camera.
        if (locationMarker == null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location_icon));
            MarkerOptions mo = new MarkerOptions();
            mo.icon(bitmapDescriptor);
            mo.anchor(0.5f, 0.5f);
            mo.position(latLng);
            locationMarker = aMap.addMarker(mo);
            compassListener.marker = locationMarker;

            if (mode == 1) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                reverseGeocode(latLng);
            }
        } else {
            locationMarker.setPosition(latLng);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        // Registered only while the activity is in the foreground; onPause unregisters it.
        compassListener.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

        compassListener.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the map view is destroyed, so a location event that arrives afterwards
        // returns early in onLocationChanged.
        aMap = null;
        mMapView.onDestroy();
        RxBus.getInstance().destroy(this);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // On failure or a missing address the field keeps its previous text, even though
        // selectedLatLng already holds the new point.
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                mAddStateName.setText(addressName);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Acts only when the finger lifts, and takes the position under the map view's centre. For
        // example, a map view 1080 by 1600 pixels gives screen point (540, 800).
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = aMap.getProjection();
            //获取屏幕中心
            LatLng centerLatlng = projection.fromScreenLocation(new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
            reverseGeocode(centerLatlng);
        }
    }

    /**
     * Does nothing in view mode or for the point already selected. The point is stored before the
     * asynchronous query, so submit uses it even if the lookup fails. The query uses a search
     * radius of 100, and its result arrives in onRegeocodeSearched.
     */
    private void reverseGeocode(LatLng centerLatlng) {
        if (mode == 1 && !centerLatlng.equals(selectedLatLng)) {
            selectedLatLng = centerLatlng;
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(centerLatlng.latitude,
                    centerLatlng.longitude), 100, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mSubmitBtn.getVisibility() != View.VISIBLE) {
            return;
        }
        if (s.toString().trim().length() > 0) {
            if (!mSubmitBtn.isEnabled()) {
                mSubmitBtn.setEnabled(true);
                mSubmitBtn.getBackground().clearColorFilter();
            }
        } else {
            if (mSubmitBtn.isEnabled()) {
                mSubmitBtn.setEnabled(false);
                mSubmitBtn.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
