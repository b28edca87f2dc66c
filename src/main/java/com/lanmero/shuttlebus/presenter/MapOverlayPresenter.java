/*
 * Draws the user's position and nearby stations on an AMap map. onLocationChanged creates the
 * location marker and accuracy circle on the first fix, then only moves and resizes them on later
 * fixes, and moves the camera each time. addNearbyMarkers adds one marker per station, drawing the
 * station index onto a colour-coded icon, and fits the camera to the user's last location plus all
 * stations. setCurrentInfo and hideOpenInfoWindow manage which station's info window is open
 * across redraws.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.NearbyStationsContract;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.BitmapUtils;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class MapOverlayPresenter implements NearbyStationsContract.NearbyStationsPresenter {
    /**
     * The alpha is 180 of 255, so the circle outline is mostly opaque.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * The alpha is 10 of 255, so the fill is nearly transparent.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private Activity activity;
    private Marker locationMarker;
    private Circle accuracyCircle;
    private NearbyStationsContract.NearbyStationsView view;
    /**
     * Set on the first fix and never reset here. The circle and marker are therefore created once
     * and only updated afterwards.
     */
    private boolean circleShown = false;
    /**
     * Every marker added by addNearbyMarkers is appended here. The list is not cleared in this
     * class, and the same list instance is returned to callers.
     */
    private List<Marker> stationMarkers = new ArrayList<>();
    private Stations currentInfo;

    public MapOverlayPresenter(final Activity activity, final NearbyStationsContract.NearbyStationsView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (!circleShown) {
            circleShown = true;
            // The fix's accuracy value becomes the circle radius. It is updated on every later fix
            // as well.
            double radius = location.getAccuracy();
            CircleOptions options = new CircleOptions();
            options.strokeWidth(1f);
            options.fillColor(FILL_COLOR);
            options.strokeColor(STROKE_COLOR);
            options.center(latLng);
            options.radius(radius);
            accuracyCircle = view.addCircle(options);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.my_location_icon));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bitmapDescriptor);
            // The anchor at the icon centre puts the middle of the icon, not its bottom edge, on
            // the location.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(latLng);
            locationMarker = view.addMarker(markerOptions);
            // The view's compass listener gets the same marker object that later fixes move.
            view.getCompassListener().marker = locationMarker;
        } else {
            accuracyCircle.setCenter(latLng);
            accuracyCircle.setRadius(location.getAccuracy());
            locationMarker.setPosition(latLng);
        }
        view.moveCamera(latLng);
    }

    @Override
    public final List<Marker> addNearbyMarkers(List<Stations> stations, AMap map) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // The user's last location is always included, so the bounds are valid even with no
        // stations. AppState.lastLocation must be non-null here.
        bounds.include(new LatLng(AppState.lastLocation.getLatitude(), AppState.lastLocation.getLongitude()));
        if (stations != null && stations.size() > 0) {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(ScreenUtils.sp2px(12f));

            Rect digitBounds = new Rect();
            // The height of "8" is measured once and used as the digit height for vertical
            // placement of every index.
            paint.getTextBounds("8", 0, 1, digitBounds);

            for (Stations station : stations) {
                MarkerOptions options = new MarkerOptions();
                LatLng latLng = BusUtils.parseLatLng(station.getLocation());
                options.position(latLng);
                // The z-order follows the station id.
                options.zIndex(station.getId());
                options.title(station.getStationName());
                options.draggable(false);

                BitmapFactory.Options decodeOption = new BitmapFactory.Options();
                decodeOption.inMutable = true;
                Bitmap dingIcon = BitmapUtils.decodeBitmap(BusUtils.getDingIconGrey(station.getColorCode()), decodeOption);
                String value = String.valueOf(station.getIndex());
                // Center the station index on the marker icon
                float x = (dingIcon.getWidth() - ViewUtils.measureTextWidth(paint, value)) / 2;
                // The baseline is half the icon width plus half the digit height, both integer
                // divisions: width 60 and digit height 17 give 30 + 8 = 38.
                float y = dingIcon.getWidth() / 2 + digitBounds.height() / 2;

                Bitmap bitmap = Bitmap.createBitmap(dingIcon);
                Canvas canvas = new Canvas(bitmap);

                canvas.drawText(value, x, y, paint);
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

                Marker marker = map.addMarker(options);
                stationMarkers.add(marker);
                bounds.include(latLng);
                // Stations match by id, so the info window chosen with setCurrentInfo is reopened
                // after the markers are rebuilt.
                if (currentInfo != null && currentInfo.getId() == station.getId()) {
                    marker.showInfoWindow();
                }
            }
        }
        // The camera fits every included point with a padding of 15.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 15));
        return stationMarkers;
    }

    @Override
    public final void setCurrentInfo(Stations station) {
        currentInfo = station;
    }

    @Override
    public final void hideOpenInfoWindow() {
        // The loop stops at the first marker whose window is shown, so at most one window is
        // closed per call.
        for (Marker marker : stationMarkers){
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                break;
            }
        }
    }
}
