/*
 * Builds one TextView and reuses it for the info window of every marker. bindInfoWindow fills it
 * with a Stations object's name and minutes line, or with the marker's title otherwise.
 * getInfoContents rebinds the view and, if the window is already open, shows it again so that the
 * map draws the updated minutes.
 */
package com.lanmero.shuttlebus.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;

/**
 * Info window of my station on the ride map: the station's name and, once known, the bus's
 * minutes to it. getInfoContents refreshes the shown window after the minutes change.
 */
public class StationMinutesInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Activity activity;
    /**
     * Created on the first getInfoWindow call and shared by all markers afterwards; it keeps the
     * Activity as its context.
     */
    private TextView infoView;

    public StationMinutesInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Padding and colours are set once, at creation; later calls only rebind the text.
        if (infoView == null) {
            infoView = new TextView(activity);
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            infoView.setPadding(padding, padding, padding, padding);
            infoView.setBackgroundColor(Color.WHITE);
            infoView.setTextColor(Color.BLACK);
        }
        bindInfoWindow(marker, infoView);
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = getInfoWindow(marker);
        if (marker.isInfoWindowShown()) {
            // Shown again so the map draws the new text.
            marker.showInfoWindow();
        }
        return view;
    }

    public void bindInfoWindow(Marker marker, View view) {
        StringBuilder text = new StringBuilder();
        // The marker's attached object picks the text. A Stations object named "North Gate" with
        // customMinute "5" gives the two lines "North Gate" and "5" followed by the minute string.
        Object object = marker.getObject();
        if (object instanceof Stations) {
            Stations station = (Stations) object;
            text.append(station.getName());
            // The minutes line is left out while customMinute is null or empty.
            if (!TextUtils.isEmpty(station.getCustomMinute())) {
                text.append('\n').append(station.getCustomMinute()).append(activity.getString(R.string.minute));
            }
        } else {
            // A marker with no Stations object falls back to its title.
            text.append(marker.getTitle());
        }
        ((TextView) view).setText(text);
    }
}
