/*
 * Adds the user's id and token under data; Gson leaves this null when the reply has no data key.
 */
package com.dalrara.models.loginApi;

import com.dalrara.models.CommonResponseModel;
import com.google.gson.annotations.SerializedName;

public class LoginResponseModel extends CommonResponseModel {
    @SerializedName("data")
    private LoginDataModel mData;

    public LoginDataModel getData() {
        return mData;
    }
}
