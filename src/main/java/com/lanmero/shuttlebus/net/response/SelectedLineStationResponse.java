/*
 * Declares no members, leaving only BaseResponse content in each instance.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class SelectedLineStationResponse extends BaseResponse implements Serializable {
}
