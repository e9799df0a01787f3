/*
 * Static access to one private SharedPreferences file. Strings are read and written by key, and
 * the login model is stored there as Gson JSON under a fixed key.
 */
package com.dalrara.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrara.models.loginApi.LoginDataModel;
import com.google.gson.Gson;

/**
 * The app's saved values. GeminiApplicationClass hands it the context in onCreate.
 */
public class Preferences {
    private static final String PREF_NAME = "dalrara_pref";
    private static final String LOGIN_DETAILS = "login_details";

    /**
     * Null until init runs, so any read or write before then fails when getPreferences uses it.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as "".
     */
    public static String getStringName(String key) {
        return getPreferences().getString(key, "");
    }

    public static void SetStringName(String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void SetLoginDetails(LoginDataModel loginDataModel) {
        SetStringName(LOGIN_DETAILS, new Gson().toJson(loginDataModel));
    }

    /**
     * Null until a login has been saved.
     */
    public static LoginDataModel GetLoginObject() {
        return new Gson().fromJson(getPreferences().getString(LOGIN_DETAILS, null), LoginDataModel.class);
    }
}
