/*
 * Displays one numbered, dated text entry. It extends the plain RecyclerView.ViewHolder, so unlike
 * the BaseListHolder rows it has no click forwarding. bindItem must be called only after the
 * constructor's ButterKnife.bind has filled the three fields.
 */
package com.lanmero.shuttlebus.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.DateFormatUtils;

public class SimpleListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_content)
    TextView tv_content;

    public SimpleListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public final void bindItem(int order, String content, long date) {
        // order is shown as decimal text, so 3 appears as "3". String.valueOf avoids setText(int),
        // which would treat the number as a resource id.
        tv_order.setText(String.valueOf(order));
        tv_content.setText(content);
        // The date is formatted by DateFormatUtils.formatDateOrToday with the "MM-dd" pattern,
        // using the text view's own context.
        tv_date.setText(DateFormatUtils.formatDateOrToday(tv_date.getContext(), date, "MM-dd"));
    }

}
