/*
 * Has no members of its own and carries only inherited BaseResponse state.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class ModifyPhoneNumberResponse extends BaseResponse implements Serializable {
}
