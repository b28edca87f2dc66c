/*
 * Each test builds one account screen directly after a fresh app start, fills its fields step by
 * step and taps, then expects either a toast or a notice dialog whose text comes from a string
 * resource. Each step keeps the fields that passed earlier and changes one, so the expected
 * message names the first check the input now fails. click waits out the app's tap guard, so
 * repeated taps on one button all register.
 */
package com.lanmero.shuttlebus.account;

import static com.lanmero.shuttlebus.AppTestSupport.click;
import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.confirmNotice;
import static com.lanmero.shuttlebus.AppTestSupport.type;
import static org.junit.Assert.assertEquals;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.ui.ForgetPwdActivity;
import com.lanmero.shuttlebus.ui.ModifyPhoneNumberActivity;
import com.lanmero.shuttlebus.ui.ModifyPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks the account screens make on their fields before anything is sent, with their notices. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {
    /**
     * Destroys each screen the test created, so none keeps working into the next test.
     */
    @After
    public void closeApp() {
        closeScreens();
    }


    /**
     * Resolves a string resource to the text a toast is compared against.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    @Test
    public void forgotPasswordChecksPhoneCodeAndPasswords() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // With the account field still empty, asking for a code gives the missing-phone notice.
        click(a.findViewById(R.id.forget_pwd_code_btn));
        confirmNotice(R.string.no_phone_error);

        type(a, R.id.forget_pwd_account_edt, "13800000001");
        type(a, R.id.forget_pwd_new_tv, "abc12345");
        type(a, R.id.forget_pwd_again_tv, "abc12345");
        click(a.findViewById(R.id.forget_pwd_submit_btn));
        // Account and matching passwords are set but there is no code, and this is reported by
        // toast rather than by dialog.
        assertEquals(string(R.string.no_verify_code_error), ShadowToast.getTextOfLatestToast());

        // Five digits are refused as a code, while the six digits typed at 477 get past that check
        // to the password checks.
        type(a, R.id.forget_pwd_code_edt, "12345");
        click(a.findViewById(R.id.forget_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_code_error);

        type(a, R.id.forget_pwd_code_edt, "123456");
        // Digits alone are refused by the format check that abc12345 passes.
        type(a, R.id.forget_pwd_new_tv, "12345678");
        type(a, R.id.forget_pwd_again_tv, "12345678");
        click(a.findViewById(R.id.forget_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_newpwd_format_error);

        type(a, R.id.forget_pwd_new_tv, "abc12345");
        type(a, R.id.forget_pwd_again_tv, "abc12346");
        click(a.findViewById(R.id.forget_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_pwddifferent_error);
    }

    @Test
    public void changePasswordChecksFieldsFormatMatchAndSameAsOld() {
        ModifyPwdActivity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(a, R.id.modify_pwd_new_tv, "abc12345");
        type(a, R.id.modify_pwd_again_tv, "abc12345");
        click(a.findViewById(R.id.modify_pwd_submit_btn));
        assertEquals(string(R.string.modify_pwd_old_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.modify_pwd_old_tv, "123456");
        // abc123, at six characters, fails the format check that abc12345 passes.
        type(a, R.id.modify_pwd_new_tv, "abc123");
        type(a, R.id.modify_pwd_again_tv, "abc123");
        click(a.findViewById(R.id.modify_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_newpwd_format_error);

        type(a, R.id.modify_pwd_new_tv, "abc12345");
        type(a, R.id.modify_pwd_again_tv, "abc123456");
        click(a.findViewById(R.id.modify_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_pwddifferent_error);

        // The new field keeps abc12345 from 503, so setting old and confirm to the same text
        // leaves only the same-as-old check to fail.
        type(a, R.id.modify_pwd_old_tv, "abc12345");
        type(a, R.id.modify_pwd_again_tv, "abc12345");
        click(a.findViewById(R.id.modify_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_old_new_same_error);
    }

    @Test
    public void changePhoneChecksNumberLengthAndCode() {
        ModifyPhoneNumberActivity a = Robolectric.buildActivity(ModifyPhoneNumberActivity.class).setup().get();
        // Ten digits are treated like no number at all.
        type(a, R.id.modify_phone_number_edt, "1380000000");
        click(a.findViewById(R.id.modify_phone_number_code_btn));
        confirmNotice(R.string.no_phone_error);

        // Eleven digits pass, and submitting without a code then gives the toast.
        type(a, R.id.modify_phone_number_edt, "13800000099");
        click(a.findViewById(R.id.modify_phone_number_submit_btn));
        assertEquals(string(R.string.no_verify_code_error), ShadowToast.getTextOfLatestToast());
    }
}
