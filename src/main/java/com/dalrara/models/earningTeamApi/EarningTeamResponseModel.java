/*
 * Earning-team reply: the common code and message, plus the referred users and summary figures.
 * Every figure arrives and is kept as a string, so callers must parse it before doing arithmetic.
 * A key missing from the JSON leaves its field null.
 */
package com.dalrara.models.earningTeamApi;

import com.dalrara.models.CommonResponseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarningTeamResponseModel extends CommonResponseModel {
    /**
     * Null, not empty, when the reply has no ref_data key.
     */
    @SerializedName("ref_data")
    private List<RefferalDataModel> mRefData;
    @SerializedName("per_hour_mining")
    private String mPerHourMining;
    @SerializedName("total_sec")
    private String mTotalSec;
    @SerializedName("total_amount")
    private String mTotalAmount;
    @SerializedName("ref_user_count")
    private String mRefUserCount;
    @SerializedName("ref_total_user_count")
    private String mRefTotalUserCount;

    public List<RefferalDataModel> getRefData() {
        return mRefData;
    }

    public String getPer_hour_mining() {
        return mPerHourMining;
    }

    public String getTotal_sec() {
        return mTotalSec;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public String getRefUserCount() {
        return mRefUserCount;
    }

    public String getRefTotalUserCount() {
        return mRefTotalUserCount;
    }
}
