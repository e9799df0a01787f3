package com.dalrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalrara.activities.HomeActivity;
import com.dalrara.activities.LoginActivity;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

public class LoginTest extends AppTestCase {

    private LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etEmailLogin)).setText(email);
        ((EditText) activity.findViewById(R.id.etPasswordLogin)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void confirmedUserIsSavedAndLandsOnHome() throws Exception {
        answer("login", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"Welcome\",\"data\":{\"user_id\":\"7\",\"token\":\"tk\"}}");
        LoginActivity activity = logIn("ann@example.com", "secret1");
        awaitAnswer();

        RecordedRequest request = sent();
        assertEquals("/app/Api/User/login", request.getPath());
        assertEquals("email=ann%40example.com&password=" + Utils.getMD5("secret1") + "&device_type=android&device_token=",
                request.getBody().readUtf8());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals("7", Preferences.GetLoginObject().getUser_id());
        assertEquals("7", Preferences.getStringName("USERS_ID"));
        assertEquals("tk", Preferences.getStringName("token_login"));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
