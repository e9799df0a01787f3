package com.dalrara.models.loginApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponseModel implements Serializable {
    @SerializedName("ResponseMsg")
    private String mResponseMsg;
    @SerializedName("ResponseCode")
    private String mResponseCode;
    @SerializedName("data")
    private LoginDataModel mData;

    public LoginDataModel getData() {
        return mData;
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public String getResponseMsg() {
        return mResponseMsg;
    }
}
