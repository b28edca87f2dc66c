package com.lanmero.shuttlebus.adapter;

import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.holder.SimpleListHolder;

import java.util.List;

/**
 * My feedback by year: each row shows the title and the day it was sent.
 */
public class FeedbackListAdapter extends YearListAdapter {

    public FeedbackListAdapter(List<Object> items) {
        super(items);
    }

    @Override
    protected void bindItem(SimpleListHolder holder, int order, Object item) {
        FeedbackBean feedback = (FeedbackBean) item;
        holder.bindItem(order, feedback.getTitle(), feedback.getCreateTime());
    }
}
