/*
 * Empty subclass, so its parsed content is only what BaseResponse declares.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class CheckVerifyCodeResponse extends BaseResponse implements Serializable {
}
