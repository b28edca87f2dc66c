package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.FeedbackBean;

import java.util.List;

/**
 * Answer of bus-managerment/feedback/queryFeedback: one page of feedback, newest first.
 */
public class FeedbackListResp extends BaseResponse {

    private List<FeedbackBean> data;

    public List<FeedbackBean> getData() {
        return data;
    }

    public void setData(List<FeedbackBean> data) {
        this.data = data;
    }
}
