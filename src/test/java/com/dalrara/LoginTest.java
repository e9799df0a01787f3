/*
 * Covers the start of the app: the splash screen's timed hand-off to login or home depending on a
 * saved login, and the login form's local checks, its request and what each server response code
 * leads to. logIn fills the form and taps the button without waiting. Tests that expect a request
 * therefore call awaitAnswer before reading it with sent.
 */
package com.dalrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.dalrara.activities.HomeActivity;
import com.dalrara.activities.LoginActivity;
import com.dalrara.activities.SplashActivity;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.loginApi.LoginDataModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

public class LoginTest extends AppTestCase {

    /**
     * Returns the class name of the next activity the given one started. The method throws
     * NullPointerException when nothing was started, so tests that expect nothing call
     * getNextStartedActivity directly.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etEmailLogin)).setText(email);
        ((EditText) activity.findViewById(R.id.etPasswordLogin)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void splashOpensLoginWithoutASavedLoginAndHomeWithOne() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // At 2.9 seconds nothing has started, and by 3 seconds login has, which fixes the splash
        // delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), started(splash));

        // A saved login object with a user id sends the splash screen to home instead.
        Preferences.SetLoginDetails(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk\"}", LoginDataModel.class));
        splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), started(splash));
    }

    @Test
    public void confirmedUserIsSavedAndLandsOnHome() throws Exception {
        answer("login", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"Welcome\",\"data\":{\"user_id\":\"7\",\"token\":\"tk\"}}");
        LoginActivity activity = logIn("ann@example.com", "secret1");
        awaitAnswer();

        RecordedRequest request = sent();
        assertEquals("/app/Api/User/login", request.getPath());
        // The body is form-encoded, so @ becomes %40. It carries the MD5 of the password rather
        // than the password itself, and device_token is sent empty.
        assertEquals("email=ann%40example.com&password=" + Utils.getMD5("secret1") + "&device_type=android&device_token=",
                request.getBody().readUtf8());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        // A successful login saves the whole login object and also stores the user id and token as
        // separate preferences. The user id is stored under USERS_ID, the key home reads.
        assertEquals("7", Preferences.GetLoginObject().getUser_id());
        assertEquals("7", Preferences.getStringName("USERS_ID"));
        assertEquals("tk", Preferences.getStringName("token_login"));
        assertEquals(HomeActivity.class.getName(), started(activity));
    }

    @Test
    public void unconfirmedAccountOffersToResendTheLink() throws Exception {
        // Response code 2 marks an unconfirmed account. The alert then offers Re-send, and
        // pressing it sends resendConfirm with the same email.
        answer("login", "{\"ResponseCode\":\"2\",\"ResponseMsg\":\"Please confirm your email first.\"}");
        answer("resendConfirm", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"The link was sent again.\"}");
        logIn("ann@example.com", "secret1");
        awaitAnswer();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please confirm your email first.", alertMessage());
        assertEquals("Re-send", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        pressOk();
        awaitAnswer();
        // The login request is recorded first and the resend second.
        assertEquals("/app/Api/User/login", sent().getPath());
        RecordedRequest resend = sent();
        assertEquals("/app/Api/User/resendConfirm", resend.getPath());
        assertEquals("email=ann%40example.com", resend.getBody().readUtf8());
        assertEquals("The link was sent again.", alertMessage());
    }

    @Test
    public void failedOrRefusedLoginShowsWhyAndSavesNothing() throws Exception {
        LoginActivity activity = logIn("ann@example.com", "secret1"); // no answer: the call fails
        awaitAnswer();
        assertEquals(activity.getString(R.string.error_network), alertMessage());

        // Code 0 shows the server's message, saves no login and starts no activity.
        answer("login", "{\"ResponseCode\":\"0\",\"ResponseMsg\":\"Wrong email or password.\"}");
        activity = logIn("ann@example.com", "wrong1");
        awaitAnswer();
        assertEquals("Wrong email or password.", alertMessage());
        assertNull(Preferences.GetLoginObject());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachCheckRaisesItsAlertAndSendsNothing() throws Exception {
        // Each case breaks one rule: an empty email, an email whose domain has no dot, a blank
        // password, and a four-character password. The expected alert is looked up by its string
        // resource name.
        String[][] cases = {
                {"", "secret1", "error_email"},
                {"ann@example", "secret1", "error_email"},
                {"ann@example.com", " ", "error_password"},
                {"ann@example.com", "abcd", "error_password_length"},
        };
        for (String[] c : cases) {
            LoginActivity activity = logIn(c[0], c[1]);
            int id = activity.getResources().getIdentifier(c[2], "string", activity.getPackageName());
            assertEquals(activity.getString(id), alertMessage());
        }
        // Failed checks stop before the network, so no request was recorded in any case.
        assertNull(sent());
    }
}
