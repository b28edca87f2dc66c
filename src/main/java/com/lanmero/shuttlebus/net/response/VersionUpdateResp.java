/*
 * Keeps the latest version's details in data, beside the status and error fields inherited from
 * BaseResponse.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.VersionBean;

/**
 * Answer of file/getLatestVersion: the latest version.
 */
public class VersionUpdateResp extends BaseResponse {

    private VersionBean data;

    public VersionBean getData() {
        return data;
    }

    public void setData(VersionBean data) {
        this.data = data;
    }
}
