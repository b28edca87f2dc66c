/*
 * Declares nothing itself, so all parsed content lives in BaseResponse fields.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class ForgetPwdResponse extends BaseResponse implements Serializable {
}
