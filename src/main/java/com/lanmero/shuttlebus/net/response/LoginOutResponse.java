/*
 * Adds no members, so instances carry only BaseResponse content.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class LoginOutResponse extends BaseResponse implements Serializable {
}
