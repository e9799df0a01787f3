/*
 * One referred user from ref_data: names, id and an active flag, each kept as the JSON string,
 * with the meaning of the flag's values left to callers. Serializable, so an entry can go in an
 * Intent extra.
 */
package com.dalrara.models.earningTeamApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefferalDataModel implements Serializable {
    @SerializedName("fname")
    private String mFname;
    @SerializedName("lname")
    private String mLname;
    @SerializedName("isActive")
    private String mIsActive;
    @SerializedName("user_id")
    private String mUserId;

    public String getFname() {
        return mFname;
    }

    public String getLname() {
        return mLname;
    }

    public String getIsActive() {
        return mIsActive;
    }

    public String getUserId() {
        return mUserId;
    }
}
