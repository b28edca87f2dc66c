/*
 * Holds a StationSuggestionBean list beside BaseResponse content.
 */
package com.lanmero.shuttlebus.net.response;

import com.google.gson.annotations.SerializedName;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;

import java.util.List;

public class StationSuggestListResp extends BaseResponse {

    /**
     * Gson accepts either the key datas or data, keeps the one parsed last if both appear, and
     * writes datas on output.
     */
    @SerializedName(value = "datas", alternate = "data")
    private List<StationSuggestionBean> data;

    public List<StationSuggestionBean> getData() {
        return data;
    }

    public void setData(List<StationSuggestionBean> data) {
        this.data = data;
    }
}
