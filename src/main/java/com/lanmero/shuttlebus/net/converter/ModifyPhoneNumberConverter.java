/*
 * Identity converter for the phone-number change response: the same object comes back, null
 * included.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.ModifyPhoneNumberResponse;

public class ModifyPhoneNumberConverter implements IConverter<ModifyPhoneNumberResponse, ModifyPhoneNumberResponse> {
    @Override
    public ModifyPhoneNumberResponse convert(ModifyPhoneNumberResponse response) {
        return response;
    }
}
