/*
 * Empty type whose parsed value holds just the BaseResponse fields.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class ModifyPwdResponse extends BaseResponse implements Serializable {
}
