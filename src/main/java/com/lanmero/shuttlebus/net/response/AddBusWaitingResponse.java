/*
 * Adds no fields, so a parsed instance holds only BaseResponse content.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class AddBusWaitingResponse extends BaseResponse implements Serializable {
}
