/*
 * Returns the password-change response exactly as passed in, so the whole response is handed on.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.ModifyPwdResponse;

public class ModifyPwdConverter implements IConverter<ModifyPwdResponse, ModifyPwdResponse> {
    @Override
    public ModifyPwdResponse convert(ModifyPwdResponse response) {
        return response;
    }
}
