/*
 * Base reply body for backend calls: Gson fills in the code and the message, and the callers shown
 * treat code "1" as success.
 */
package com.dalrara.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponseModel implements Serializable {
    @SerializedName("ResponseMsg")
    private String mResponseMsg;
    @SerializedName("ResponseCode")
    private String mResponseCode;

    public String getResponseCode() {
        return mResponseCode;
    }

    public String getResponseMsg() {
        return mResponseMsg;
    }
}
