/*
 * Supplies AMap with a custom info window for a marker: a new white TextView with the marker's
 * title in black and 8dp padding. getInfoContents returns null, leaving the whole window to
 * getInfoWindow.
 */
package com.lanmero.shuttlebus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * Info window of a station marker on the booking and line maps: the station's name.
 */
public class StationInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;

    public StationInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView view = new TextView(context);
        // 8dp in pixels: at density 2.0 this is 16px, with the cast truncating any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        view.setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
