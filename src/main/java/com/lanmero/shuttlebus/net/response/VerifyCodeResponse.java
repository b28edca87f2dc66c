/*
 * Empty subclass that carries only what BaseResponse defines.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class VerifyCodeResponse extends BaseResponse implements Serializable {
}
