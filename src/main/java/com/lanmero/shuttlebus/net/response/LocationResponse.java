/*
 * Serializable but not a BaseResponse subtype, so it carries no fields.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class LocationResponse implements Serializable {
}
