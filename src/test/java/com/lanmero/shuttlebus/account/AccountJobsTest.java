/*
 * Runs the account tasks end to end against the in-process backend, which supplies the accounts,
 * answers and SMS codes that smsCode reads back. Each test starts from openLogin's fresh start
 * with permissions granted and taps through real screens. Results are checked through notices,
 * started intents, AppState.loginData and the saved settings. Within one test, calling startApp
 * again keeps the saved settings, so it shows what a restart with a saved login opens.
 */
package com.lanmero.shuttlebus.account;

import static com.lanmero.shuttlebus.AppTestSupport.click;
import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.confirmNotice;
import static com.lanmero.shuttlebus.AppTestSupport.logIn;
import static com.lanmero.shuttlebus.AppTestSupport.notice;
import static com.lanmero.shuttlebus.AppTestSupport.openLogin;
import static com.lanmero.shuttlebus.AppTestSupport.started;
import static com.lanmero.shuttlebus.AppTestSupport.type;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.ForgetPwdActivity;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.ui.ModifyPhoneNumberActivity;
import com.lanmero.shuttlebus.ui.ModifyPwdActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.JsBridge;
import com.lanmero.shuttlebus.util.PrefsStorage;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The account jobs, each from the app's start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @After
    public void closeApp() {
        closeScreens();
    }


    @Test
    public void startWithoutSavedLoginOpensLogin() {
        LoginActivity login = openLogin();
        assertTrue(login.findViewById(R.id.login_bus_account_edit).isShown());
    }

    @Test
    public void startWithSavedLoginOpensRideOrBookingPage() {
        // Account 10003 leads to the ride page. The startApp that follows restores the saved login
        // and goes to the same page without passing through the login screen.
        logIn(openLogin(), "10003", "123456");
        started(ByBusMainPageActivity.class);
        AppTestSupport.startApp();
        started(ByBusMainPageActivity.class);

        // Removing the saved login is what lets openLogin reach the login screen again within this
        // test.
        PrefsStorage.remove("LOGIN_DATA");
        logIn(openLogin(), "10001", "123456");
        started(OrderMainPageActivity.class);
        AppTestSupport.startApp();
        started(OrderMainPageActivity.class);

        // The server refuses the query for an account it doesn't know: the start still moves on.
        AppState.loginData.setAccountId(99999);
        // The changed account id is saved so that the next start restores it.
        PrefsStorage.save("LOGIN_DATA", AppState.loginData);
        AppTestSupport.startApp();
        started(OrderMainPageActivity.class);
    }

    @Test
    public void logInSavesLoginAndOpensNextPage() throws Exception {
        LoginActivity login = openLogin();
        // An empty password sends nothing: no loading, no notice, no next screen.
        logIn(login, "10001", "");
        assertNull(notice());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The answer arrives while the screen is in the background: its notice shows on return,
        // and keeps its text when the screen is recreated (turned).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(login);
        logIn(login, "10001", "654321");
        // This final copy is for the lambda, since login is reassigned at 632.
        LoginActivity stopped = login;
        // The notice's fragment is added while the screen is still stopped, but notice() only
        // returns text for a showing dialog. The waits here and at 628 therefore tell the
        // fragment's arrival apart from its showing after resume.
        waitUntil("the answer", () -> stopped.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        waitUntil("the notice", () -> notice() != null);
        // recreate replaces this instance, and confirmNotice then checks that the rebuilt screen's
        // dialog still carries the error text.
        login.recreate();
        confirmNotice(R.string.login_account_pwd_error);
        assertNull(AppState.loginData);
        // After recreate the live screen is the new instance, reached through the dialog's owner.
        login = (LoginActivity) ShadowDialog.getLatestDialog().getOwnerActivity();

        // By the job number the login screen asks for, on a device that refuses the device id (Android 10 and later).
        shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // E10001 is a job number; the check at 640 shows it resolves to account 10001.
        logIn(login, "E10001", "123456");
        started(OrderMainPageActivity.class);
        // The login screen's loading dialog is not kept once dismissed.
        assertFalse(((Map<?, ?>) AppTestSupport.field(DialogUtils.class, "dialogs").get(null)).containsKey(login));
        assertEquals("10001", String.valueOf(AppState.loginData.getAccountId()));
        assertTrue(PrefsStorage.contains("LOGIN_DATA"));
        // A blue-collar account starts on the morning shift.
        assertEquals(Integer.valueOf(201), PrefsStorage.load("WORK_STATE", -1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordResetsWithSmsCode() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.login_bus_forget_tv));
        ForgetPwdActivity forget = AppTestSupport.follow(ForgetPwdActivity.class);
        // Asked for by account: the code goes to its phone.
        type(forget, R.id.forget_pwd_account_edt, "10001");
        click(forget.findViewById(R.id.forget_pwd_code_btn));
        confirmNotice(R.string.forget_pwd_code_sended);
        assertFalse(forget.findViewById(R.id.forget_pwd_code_btn).isEnabled());
        // This is the backend's code for the phone number behind account 10001.
        String code = AppTestSupport.backend().smsCode("13800000001");

        type(forget, R.id.forget_pwd_new_tv, "abc12345");
        type(forget, R.id.forget_pwd_again_tv, "abc12345");
        // The code here is sure to be wrong: 000000, unless that is the real code, in which case
        // 111111.
        type(forget, R.id.forget_pwd_code_edt, code.equals("000000") ? "111111" : "000000");
        click(forget.findViewById(R.id.forget_pwd_submit_btn));
        confirmNotice(R.string.reset_pwd_code_error);

        // Only with the real code does the reset succeed and lead back to login.
        type(forget, R.id.forget_pwd_code_edt, code);
        click(forget.findViewById(R.id.forget_pwd_submit_btn));
        confirmNotice(R.string.forget_pwd_success);
        started(LoginActivity.class);
    }

    @Test
    public void firstLoginForcesPasswordChangeThenLogsOut() {
        // Account 10002 must change its password before it reaches any other page.
        logIn(openLogin(), "10002", "123456");
        started(ModifyPwdActivity.class);
        // A restart with that saved login goes to the password change again instead of a main
        // page.
        AppTestSupport.startApp();
        ModifyPwdActivity modify = AppTestSupport.follow(ModifyPwdActivity.class);
        assertEquals(AppState.loginData.getUser().getJobNumber(),
                ((TextView) modify.findViewById(R.id.modify_pwd_account_tv)).getText().toString());

        // The new password fields pass their checks, so the wrong old password is what gets
        // refused.
        type(modify, R.id.modify_pwd_old_tv, "654321");
        type(modify, R.id.modify_pwd_new_tv, "abc12345");
        type(modify, R.id.modify_pwd_again_tv, "abc12345");
        click(modify.findViewById(R.id.modify_pwd_submit_btn));
        confirmNotice(R.string.modify_pwd_old_error);

        type(modify, R.id.modify_pwd_old_tv, "123456");
        click(modify.findViewById(R.id.modify_pwd_submit_btn));
        // A successful change logs out: the login screen opens, and no login is left in memory or
        // saved.
        confirmNotice(R.string.modify_pwd_success);
        started(LoginActivity.class);
        assertNull(AppState.loginData);
        assertFalse(PrefsStorage.contains("LOGIN_DATA"));
    }

    @Test
    public void changePhoneFromPersonalCentre() {
        logIn(openLogin(), "10001", "123456");
        started(OrderMainPageActivity.class);
        // The personal centre page is built directly, and the messages posted to its bridge take
        // the place of taps inside the page.
        H5Activity h5 = personalCentre();
        // The dialing message leads to the phone number change screen.
        bridge(h5).postMessage("{\"type\":\"dialing\"}");
        ModifyPhoneNumberActivity modify = AppTestSupport.follow(ModifyPhoneNumberActivity.class);

        String phone = "13800000099";
        type(modify, R.id.modify_phone_number_edt, phone);
        click(modify.findViewById(R.id.modify_phone_number_code_btn));
        confirmNotice(R.string.modify_phone_code_sended);
        // This is the code the backend sent to the new number.
        type(modify, R.id.modify_phone_number_code_edt, AppTestSupport.backend().smsCode(phone));
        click(modify.findViewById(R.id.modify_phone_number_submit_btn));
        confirmNotice(R.string.modify_phone_success);
        // Success closes the screen.
        assertTrue(modify.isFinishing());
    }

    @Test
    public void logOutFromPersonalCentre() {
        logIn(openLogin(), "10001", "123456");
        started(OrderMainPageActivity.class);
        // loginOut clears the login, its saved copy and the saved work state.
        bridge(personalCentre()).postMessage("{\"type\":\"loginOut\"}");
        started(LoginActivity.class);
        assertNull(AppState.loginData);
        assertFalse(PrefsStorage.contains("LOGIN_DATA"));
        assertFalse(PrefsStorage.contains("WORK_STATE"));

        // A page that asks to log in again leads to the login screen too.
        bridge(personalCentre()).postMessage("{\"type\":\"goToLogin\"}");
        started(LoginActivity.class);
    }

    /**
     * Opens the page that the backend serves at h5/personal.html, passed through the URL extra.
     */
    private static H5Activity personalCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("URL", Constants.ApiConfig.getBaseUrl() + "h5/personal.html");
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static JsBridge bridge(H5Activity h5) {
        // Returns the object the activity registered on its web view under the name jsBridge, read
        // back through Robolectric's shadow. Calling postMessage on it does what the page's script
        // would do through that name.
        return (JsBridge) shadowOf(h5.mViewDelegate.mWebView).getJavascriptInterface("jsBridge");
    }
}
