/*
 * Empty subclass whose instances carry BaseResponse content alone.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class QueryCancelResponse extends BaseResponse implements Serializable {
}
