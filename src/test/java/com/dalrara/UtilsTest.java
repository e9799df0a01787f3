/*
 * Checks Utils helpers on their own, without a test server: the three emptiness checks, email
 * checking, date formatting, rounding, padding, MD5, the country asset, the no-network path and
 * the custom dialog. The asserted edge cases record where similar helpers differ, for example on
 * null input and blank text.
 */
package com.dalrara;

import static com.dalrara.AppTestCase.alertMessage;
import static com.dalrara.AppTestCase.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalrara.common.Utils;
import com.dalrara.models.CountryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void theThreeEmptinessChecksDifferAsDocumented() {
        // isEmpty treats blank text and NULL as empty, but not null with spaces around it, and it
        // throws on a null reference.
        assertTrue(Utils.isEmpty("  "));
        assertTrue(Utils.isEmpty("NULL"));
        assertFalse(Utils.isEmpty(" null "));
        assertThrows(NullPointerException.class, () -> Utils.isEmpty(null));

        // isEmptyABoolean accepts null and Null as empty but does not count blank text as empty.
        assertTrue(Utils.isEmptyABoolean(null));
        assertTrue(Utils.isEmptyABoolean("Null"));
        assertFalse(Utils.isEmptyABoolean("  "));

        // isValidationEmpty accepts null, empty text and nULL as empty; a single space is not
        // empty.
        assertTrue(Utils.isValidationEmpty(null));
        assertTrue(Utils.isValidationEmpty(""));
        assertTrue(Utils.isValidationEmpty("nULL"));
        assertFalse(Utils.isValidationEmpty(" "));
    }

    @Test
    public void emailsDatesNumbersAndDigests() {
        assertTrue(Utils.isValidEmailBOOLEAN("ann.lee@example.com"));
        assertFalse(Utils.isValidEmailBOOLEAN(""));
        // A domain without a dot is not a valid email.
        assertFalse(Utils.isValidEmailBOOLEAN("ann@example"));

        assertEquals("Dec 10 2026", Utils.StringToTimeFormat("2026-12-10", "yyyy-MM-dd", "MMM dd yyyy"));
        // Text that does not parse with the input pattern is returned unchanged.
        assertEquals("tomorrow", Utils.StringToTimeFormat("tomorrow", "yyyy-MM-dd", "MMM dd yyyy"));

        // Rounds to two places, but a whole number comes back as 2.0, so the result does not
        // always have two decimals. Text that is not a number throws.
        assertEquals("3.15", Utils.roundTwoDigit("3.146"));
        assertEquals("2.0", Utils.roundTwoDigit("2"));
        assertThrows(NumberFormatException.class, () -> Utils.roundTwoDigit("abc"));

        // Pads a single digit with a leading zero and passes two digits or empty text through
        // unchanged.
        assertEquals("07", Utils.TwoDigitMonthDay("7"));
        assertEquals("12", Utils.TwoDigitMonthDay("12"));
        assertEquals("", Utils.TwoDigitMonthDay(""));

        // The digest is lowercase hex. The second value checks that leading zero digits are kept,
        // so the result has the full 32 characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.getMD5(""));
        assertEquals("0000000018e6137ac2caab16074784a6", Utils.getMD5("jk8ssl"));
    }

    @Test
    public void countriesComeFromTheAsset() {
        // The country asset holds nine entries with Australia first.
        ArrayList<CountryModel> countries = Utils.listCountry(Robolectric.setupActivity(Activity.class));
        assertEquals(9, countries.size());
        assertEquals("Australia", countries.get(0).getName());
    }

    @Test
    public void withNoNetworkTheAnswerIsFalseAndAnActivityIsTold() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both the mobile and the wifi network info leaves no network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With a plain application context and the last flag false, the call returns false and
        // shows no alert.
        assertFalse(Utils.isNetworkAvailable(app, true, false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity activity = Robolectric.setupActivity(Activity.class);
        assertFalse(Utils.isNetworkAvailable(activity, true, true));
        // The alert is posted to the looper, so the looper is idled before the alert is read.
        // Pressing OK then finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.lbl_network_alert), alertMessage());
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customDialogAddsTheNegativeButtonOnlyWhenAskedAndCallsTheListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] clicks = {0};
        // With the flags true and false, the negative button stays hidden and the positive
        // listener adds 1.
        Utils.showCustomDialog(activity, "Title", "Sure?", "Yes", (dialog, which) -> clicks[0]++, "No", null, true, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicks reach the listeners through the main looper, so the looper is idled before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);

        // With the flags false and true, the negative button shows its label and the dialog cannot
        // be cancelled.
        Utils.showCustomDialog(activity, "Title", "Sure?", "Yes", null, "No", (d, which) -> clicks[0] += 10, false, true);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 11 is the earlier positive click plus 10 from the negative listener.
        assertEquals(11, clicks[0]);
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
