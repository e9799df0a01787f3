/*
 * Covers registration and password recovery. signUp fills every field of the register form, with
 * surname Lee and the country at position 2 in every case, then taps register without waiting. The
 * tests check the form-encoded request and the alert that each check or response raises. They also
 * check that a screen closes only after OK on a successful reply.
 */
package com.dalrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.dalrara.activities.ForgotPasswordActivity;
import com.dalrara.activities.RegisterActivity;
import com.dalrara.common.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.mockwebserver.RecordedRequest;

public class SignUpTest extends AppTestCase {

    private RegisterActivity signUp(String fname, String email, String refEmail, String password) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.etFirstName)).setText(fname);
        ((EditText) activity.findViewById(R.id.etLastName)).setText("Lee");
        ((EditText) activity.findViewById(R.id.etEmailRegister)).setText(email);
        ((EditText) activity.findViewById(R.id.etRefEmail)).setText(refEmail);
        ((Spinner) activity.findViewById(R.id.spCountry)).setSelection(2);
        ((EditText) activity.findViewById(R.id.etPasswordRegister)).setText(password);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    @Test
    public void signUpSendsTheFormAndReturnsToLogin() throws Exception {
        answer("signUp", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"Check your email.\",\"data\":{\"user_id\":\"8\"}}");
        RegisterActivity activity = signUp("Ann", "ann@example.com", "bob@example.com", "secret1");
        awaitAnswer();

        RecordedRequest request = sent();
        assertEquals("/app/Api/User/signUp", request.getPath());
        // The fields are sent in form order, including the referrer email, with @ encoded as %40
        // and the password sent as its MD5.
        assertEquals("fname=Ann&lname=Lee&email=ann%40example.com&ref_email=bob%40example.com&country=Canada&password="
                + Utils.getMD5("secret1"), request.getBody().readUtf8());
        assertEquals("Check your email.", alertMessage());
        // The screen stays open while the success alert shows and finishes only when OK is
        // pressed.
        assertFalse(activity.isFinishing());
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCheckRaisesItsAlertAndSendsNothing() throws Exception {
        // The cases are a blank first name, an incomplete email, an incomplete referrer email, an
        // empty password and a four-character password. The empty referrer email in the other
        // cases passes the checks.
        String[][] cases = {
                {" ", "ann@example.com", "", "secret1", "error_name"},
                {"Ann", "ann@", "", "secret1", "error_email"},
                {"Ann", "ann@example.com", "bob@", "secret1", "error_ref_email"},
                {"Ann", "ann@example.com", "", "", "error_password"},
                {"Ann", "ann@example.com", "", "abcd", "error_password_length"},
        };
        for (String[] c : cases) {
            RegisterActivity activity = signUp(c[0], c[1], c[2], c[3]);
            int id = activity.getResources().getIdentifier(c[4], "string", activity.getPackageName());
            assertEquals(activity.getString(id), alertMessage());
        }
        // No case reached the network.
        assertNull(sent());
    }

    @Test
    public void forgottenPasswordIsSentOrRefused() throws Exception {
        answer("forgotPassword", "{\"ResponseCode\":\"0\",\"ResponseMsg\":\"No account has this email.\"}");
        ForgotPasswordActivity activity = Robolectric.setupActivity(ForgotPasswordActivity.class);
        EditText email = activity.findViewById(R.id.etEmailForgot);
        // An email whose domain has no dot is refused before any request, with the error_email
        // alert.
        email.setText("nobody@example");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.error_email), alertMessage());
        assertNull(sent());

        email.setText("nobody@example.com");
        activity.findViewById(R.id.btnSubmit).performClick();
        awaitAnswer();
        assertEquals("No account has this email.", alertMessage());
        // After a refusal, OK leaves the screen open so the email can be corrected.
        pressOk();
        assertFalse(activity.isFinishing());

        answer("forgotPassword", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"A new password was sent.\"}");
        email.setText("ann@example.com");
        activity.findViewById(R.id.btnSubmit).performClick();
        awaitAnswer();
        // Drops the refused request so that the next one read is this submit's.
        sent();
        assertEquals("email=ann%40example.com", sent().getBody().readUtf8());
        assertEquals("A new password was sent.", alertMessage());
        pressOk();
        // On success, OK closes the screen.
        assertTrue(activity.isFinishing());
    }
}
