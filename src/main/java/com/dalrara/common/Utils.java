/*
 * Static Android helpers for checking text, validating email, showing and hiding the keyboard,
 * checking connectivity, building alert dialogs, formatting dates, setting up RecyclerView
 * layouts, rounding numbers, hashing with MD5, loading a country list from assets and styling
 * text. isNetworkAvailable hands off to showAlertWithFinish when there is no connection, and
 * listCountry parses the string that loadJSONFromAsset reads. The only shared state is the two
 * static listener fields. setAlertOkEventListener must run before the OK button of
 * AlertOkWithCustomListenerDialog is pressed, because the click reads whatever listener is stored
 * at that moment.
 */
package com.dalrara.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.R;
import com.dalrara.models.CountryModel;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public interface AlertOkEventListener {
        void onOkClick();
    }

    public interface AlertYesNoEventListener {
        void onYesClick();

        void onNoClick();
    }

    /**
     * A single process-wide slot: each setter call replaces the previous listener, and it stays
     * referenced until it is replaced.
     */
    public static AlertOkEventListener alertOkEventListener;
    public static AlertYesNoEventListener alertYesNoEventListener;


    public static void ShowToastNormal(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The argument must not be null, since toString is called on it directly. The text is trimmed
     * before the empty check, but the "null" comparison uses the untrimmed text, so " null "
     * counts as not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str.toString().trim()) || str.toString().equalsIgnoreCase("null");
    }

    /**
     * Null-safe through TextUtils.isEmpty, but nothing is trimmed, so "  " counts as not empty
     * while "NULL" counts as empty.
     */
    public static boolean isEmptyABoolean(CharSequence str) {
        return TextUtils.isEmpty(str) || str.toString().equalsIgnoreCase("null") ? true : false;
    }

    public static final boolean isValidEmailBOOLEAN(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // An empty or null target is rejected above; everything else must fully match the
            // platform email pattern, not just contain an address.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static void hideKeyBoard(View view, Activity activity) {
        if (view != null && activity != null) {
            // Nothing happens when either argument is null; otherwise the keyboard attached to the
            // view's window is closed.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(View view, Activity activity) {
        // Unlike hideKeyBoard there is no null check, so both arguments must be non-null.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static boolean isNetworkAvailable(final Context context, final boolean isCheckAlert, final boolean isFinish) {
        boolean isAvailable = false;
        if (context != null) {
            // Availability is decided from the mobile and Wi-Fi NetworkInfo entries only; other
            // network types are not consulted.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo netMobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo netWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isNetWork = (netMobile != null ? netMobile.isAvailable() : false);
                // isWifi is inverted here: it is true when Wi-Fi is missing or unavailable. So the
                // first branch means "Wi-Fi unavailable and mobile unavailable" and yields false,
                // for example when neither radio is present.
                boolean isWifi = (netWifi != null ? !netWifi.isAvailable() : true);
                if (isWifi && !isNetWork) {
                    isNetWork = false;
                    isWifi = false;
                } else {
                    // If either network is available, the result depends on whether either one is
                    // actually connected or connecting.
                    isNetWork = (netMobile != null ? netMobile.isConnectedOrConnecting() : false);
                    isWifi = (netWifi != null ? netWifi.isConnectedOrConnecting() : false);
                }
                if (isNetWork || isWifi) {
                    isAvailable = true;
                }
            }
            // The theme is applied on every call with a non-null context, whether or not the alert
            // is shown.
            context.setTheme(R.style.AppTheme);
            if (!isAvailable && isCheckAlert) {
                Logger.d("TAG", "context : " + context.toString());
                // The alert is shown only for an Activity context and is posted to the UI thread,
                // so this check can be called from a background thread. Any other context just
                // gets false back.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlertWithFinish(((Activity) context), context.getString(R.string.app_name), context.getString(R.string.lbl_network_alert), isFinish);
                        }
                    });
                }
            }
        }
        return isAvailable;
    }

    public static Boolean isValidationEmpty(String strValue) {
        boolean isEmpty;
        // Null, "", and "null" in any case all count as empty. The later equalsIgnoreCase("") and
        // length checks repeat isEmpty(), and whitespace-only text is not treated as empty.
        if (strValue == null || strValue.isEmpty() ||
                strValue.equalsIgnoreCase("null") || strValue.equalsIgnoreCase("") ||
                strValue.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }


    public static void showAlert(Activity activity, String strTitle, String strMessage) {
        // Single OK button with no click handler, so pressing OK only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAppCompatAlertDialogStyle);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage);
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        builder.show();
    }

    public static void showAlertWithoutTitle(Activity activity, String strMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAppCompatAlertDialogStyle);
        // Despite the name, a title is set: it is always the app name.
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(strMessage);
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        builder.show();
    }

    public static void showAlertWithFinish(final Activity activity, String strTitle, String strMessage, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(strTitle);
        // Not cancelable, so the user must press OK, which keeps the finish path from being
        // skipped by Back or an outside tap.
        builder.setCancelable(false);
        builder.setMessage(strMessage);
        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    // With isFinish set, the dialog is dismissed and the activity finished only if
                    // it is not already finishing; otherwise OK just dismisses.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                        activity.finish();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    public static String CurrentDateTime_yyyy_MM_dd() {
        String CurrentDate;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The output is in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        CurrentDate = simpleDateFormat.format(calendar.getTime());
        return CurrentDate;
    }

    public static String CurrentDateTime_yyyy_MM_dd_HH_mm_ss() {
        String CurrentDate;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Formatted with the default locale and time zone, so the output follows the device
        // settings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CurrentDate = simpleDateFormat.format(calendar.getTime());
        return CurrentDate;
    }

    public static String CurrentTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        // Returns the zone ID string of the device default zone rather than an offset.
        return tz.getID();
    }

    public static String CurrentDateTime_HH_mm_ss() {
        String CurrentDate;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        CurrentDate = simpleDateFormat.format(calendar.getTime());
        return CurrentDate;
    }

    public static String CurrentDateTimeFormat(String inputFormat) {
        String CurrentDate;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // inputFormat is a SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException rather than being caught.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputFormat);
        CurrentDate = simpleDateFormat.format(calendar.getTime());
        return CurrentDate;
    }

    /**
     * Reparses text from one pattern into another using the default time zone for both steps. For
     * example "14:05" with "HH:mm" to "HH" returns "14". If parsing fails, the original string
     * comes back unchanged, so callers cannot tell failure from success by the result.
     */
    public static String StringToTimeFormat(String time, String inputFormat, String outputFormat) {
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
        try {
            Date date = inputParser.parse(time);
            SimpleDateFormat outputParser = new SimpleDateFormat(outputFormat);
            return outputParser.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    public static void recyclerViewVerticalSet(Activity activity, RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Auto-measure lets the list size itself to its content, for example inside a wrap_content
        // parent.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    public static void recyclerViewVerticalChatSet(Activity activity, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end anchors items to the bottom, so the newest messages stay in view
        // when the list is shorter than the screen.
        layoutManager.setStackFromEnd(true);  // to chat view smooth
        layoutManager.setSmoothScrollbarEnabled(true); // to chat view smooth
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void recyclerViewGridSet(Activity activity, RecyclerView recyclerView, int spanCount) {
        // spanCount is the number of columns and must be at least 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void recyclerViewHorizontalSet(Activity activity, RecyclerView recyclerView) {
        // The false argument keeps normal left-to-right order instead of reversing the layout.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static String TwoDigitMonthDay(String val) {
        // Pads only single-character input: "7" becomes "07", while "12" and "" are returned as
        // they are.
        if (val.length() == 1) val = "0" + val;
        return val;
    }

    /**
     * Rounds to two decimals by scaling by 100, rounding to a long, then dividing back. For
     * example "3.14159" gives 314.159, then 314, then "3.14". Trailing zeros are not kept, so
     * "2.5" gives "2.5". Non-numeric text throws NumberFormatException.
     */
    public static String roundTwoDigit(String value) {
        double valueRound = Double.parseDouble(value);
        long factor = (long) Math.pow(10, 2);
        valueRound = valueRound * factor;
        long tmp = Math.round(valueRound);
        return String.valueOf((double) tmp / factor);
    }

    public static void setAlertOkEventListener(AlertOkEventListener listener) {
        alertOkEventListener = listener;
    }

    public static void setAlertYesNoEventListener(AlertYesNoEventListener listener) {
        alertYesNoEventListener = listener;
    }

    /**
     * Not cancelable, so OK is the only way out. The dialog is dismissed before the stored
     * listener runs, and if no listener is set the click only closes the dialog.
     */
    public static void AlertOkWithCustomListenerDialog(final Activity activity, String strMessage) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setTitle(activity.getString(R.string.app_name));
        builder1.setMessage(strMessage)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (alertOkEventListener != null) {
                            alertOkEventListener.onOkClick();
                        }
                    }
                });
        AlertDialog alert = builder1.create();
        // The title was already set on the builder; setting it again on the dialog gives the same
        // text.
        alert.setTitle(activity.getString(R.string.app_name));
        alert.show();
    }


    /**
     * isNegative controls whether Back or an outside tap can cancel the dialog. isShowNegative
     * controls whether a negative button is added at all; when it is false, strNegative and
     * negativeListener are ignored.
     */
    public static void showCustomDialog(Context context, String title, String msg, String strPossitive,
                                        DialogInterface.OnClickListener positiveListener, String strNegative,
                                        DialogInterface.OnClickListener negativeListener, boolean isNegative, boolean isShowNegative) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setCancelable(isNegative);
        dialog.setMessage(msg)
                .setPositiveButton(strPossitive, positiveListener);
        if (isShowNegative)
            dialog.setNegativeButton(strNegative, negativeListener);
        AlertDialog alertDialog = dialog.create();
        // The dialog was created just above, so the isShowing check is always false here and show
        // always runs.
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    public static String getMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(input.getBytes(Charset.forName("UTF-8")));
            // The digest is read as a positive BigInteger so bytes are treated as unsigned. %032x
            // zero-pads to 32 lowercase hex characters, so a hash with a leading zero byte still
            // has a fixed length.
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, array));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always provided by the platform, so a missing algorithm is turned into an
            // unchecked exception instead of being returned to callers.
            throw new IllegalStateException(e);
        }
    }


    /**
     * isShow true shows all three fields as plain text, and false masks them; all three EditTexts
     * must be non-null.
     */
    private static void hidePassword(EditText et_pwd, EditText et_old_pwd, EditText et_cpwd, boolean isShow) {
        if (isShow) {
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_cpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_cpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


    public static String loadJSONFromAsset(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("country.json");
            // The buffer is sized from available(), and a single read fills it, so the whole asset
            // is expected to be readable in one call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null when the asset cannot be opened or read, and listCountry passes that
            // result straight into JSONArray.
            return null;
        }
        return json;
    }

    public static ArrayList<CountryModel> listCountry(Activity activity) {
        ArrayList<CountryModel> listCountry = new ArrayList<>();
        try {
            // Expects a top-level JSON array whose objects each carry id, sortname, name and
            // phonecode.
            JSONArray countryToObject = new JSONArray(loadJSONFromAsset(activity));
            for (int i = 0; i < countryToObject.length(); i++) {
                JSONObject obj = countryToObject.getJSONObject(i);
                CountryModel model = new CountryModel();
                model.setId(obj.getString("id"));
                model.setSortname(obj.getString("sortname"));
                model.setName(obj.getString("name"));
                model.setPhonecode(obj.getString("phonecode"));
                // Entries are appended one at a time, so a JSONException partway through leaves
                // the countries parsed so far in the returned list instead of an empty one.
                listCountry.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listCountry;
    }


    public static SpannableString typeface(Typeface typeface, CharSequence string) {
        SpannableString spannableString = new SpannableString(string);
        // The span covers the whole text. With EXCLUSIVE_EXCLUSIVE, text later inserted at either
        // edge does not take on the typeface.
        spannableString.setSpan(new TypefaceSpan(typeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static void showDialog(Dialog dialog, String dialogText, String button1, View.OnClickListener listenerYes, String button2, View.OnClickListener listenerNo) {

        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_common);
        // A transparent window background lets the layout's own shape and background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView hvMessageDialogTv = dialog.findViewById(R.id.tvMessage);
        hvMessageDialogTv.setText(dialogText);

        Button yes_btn = dialog.findViewById(R.id.btnYes);
        Button no_btn = dialog.findViewById(R.id.btnNo);
        yes_btn.setText(button1);
        no_btn.setText(button2);
        // Nothing here dismisses the dialog, and it is not cancelable, so the passed listeners
        // must dismiss it themselves. The layout must contain the tvMessage, btnYes and btnNo
        // views.
        yes_btn.setOnClickListener(listenerYes);
        no_btn.setOnClickListener(listenerNo);
        dialog.show();
    }

}
