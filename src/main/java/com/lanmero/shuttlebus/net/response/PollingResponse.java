/*
 * Adds nothing, so callers read only inherited BaseResponse fields.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class PollingResponse extends BaseResponse implements Serializable {
}
