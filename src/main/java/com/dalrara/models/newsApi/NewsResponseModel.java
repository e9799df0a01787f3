/*
 * Holds one news response as Gson maps it from JSON. It has four string status fields and a list
 * of news items, each filled from the JSON key named in its annotation, with plain getters and
 * setters and no checks.
 */
package com.dalrara.models.newsApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponseModel implements Serializable {
    @SerializedName("Result")
    private String mResult;
    @SerializedName("ResponseMsg")
    private String mResponseMsg;
    @SerializedName("ServerTime")
    private String mServerTime;
    @SerializedName("ResponseCode")
    private String mResponseCode;
    /**
     * Filled from the lowercase "data" key, unlike the capitalised status keys, and stays null
     * when the JSON has no such key.
     */
    @SerializedName("data")
    private List<NewsDataModel> mData;

    public List<NewsDataModel> getData() {
        return mData;
    }

    public void setData(List<NewsDataModel> mData) {
        this.mData = mData;
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(String mResponseCode) {
        this.mResponseCode = mResponseCode;
    }

    public String getResponseMsg() {
        return mResponseMsg;
    }

    public void setResponseMsg(String mResponseMsg) {
        this.mResponseMsg = mResponseMsg;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String mServerTime) {
        this.mServerTime = mServerTime;
    }
}
