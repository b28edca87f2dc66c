/*
 * Has no fields of its own, so parsing fills only inherited BaseResponse state.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class StationStatusResponse extends BaseResponse implements Serializable {
}
