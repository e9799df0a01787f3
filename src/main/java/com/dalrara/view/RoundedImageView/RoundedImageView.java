package com.dalrara.view.RoundedImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded profile image: makeramen's RoundedImageView, whose border colour the adapters set.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
