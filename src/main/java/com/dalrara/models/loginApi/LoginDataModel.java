/*
 * User id and token from a login-style reply; Preferences stores this object as Gson JSON and
 * reads it back.
 */
package com.dalrara.models.loginApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDataModel implements Serializable {
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("token")
    private String mToken;

    public String getUser_id() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }
}
