/*
 * Holds the name and address text views of one row in the POI list. Row clicks reach the position
 * listener inherited from BaseListHolder.
 */
package com.lanmero.shuttlebus.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmero.shuttlebus.R;

public class PoiListHolder extends BaseListHolder {
    @BindView(R.id.poi_name_tv)
    public TextView mPoiName;
    @BindView(R.id.poi_addr_tv)
    public TextView mPoiAddr;

    public PoiListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
