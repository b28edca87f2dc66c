package com.lanmero.shuttlebus.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Answer of message-center/getMessageOfAccount: the account's messages (only their count is
 * used). Reads the list under datas or data.
 */
public class MsgCenterListResp extends BaseResponse {

    @SerializedName(value = "datas", alternate = "data")
    private List<Map<String, Object>> datas;

    public List<Map<String, Object>> getDatas() {
        return datas;
    }
}
