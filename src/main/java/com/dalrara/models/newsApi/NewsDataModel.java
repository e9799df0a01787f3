/*
 * One news item as Gson reads it: image, title, description and date, all strings, with the date
 * left unparsed. Serializable, so NewsFragment can pass it to NewsDetailsActivity as an extra.
 */
package com.dalrara.models.newsApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsDataModel implements Serializable {
    @SerializedName("image")
    private String mImage;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("date")
    private String mDate;

    public String getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDate() {
        return mDate;
    }
}
