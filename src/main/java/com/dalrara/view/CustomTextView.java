/*
 * A text view that reads a font file name from its customFont XML attribute. If one is given, it
 * loads the file from the assets "font/" folder and sets it as the typeface during construction.
 */
package com.dalrara.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrara.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        // Without an AttributeSet there is no font name to read, so the view keeps its default
        // typeface.
        this.init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            String typefaceName = styledAttrs.getString(R.styleable.CustomTextView_customFont);
            // A blank or wrong name is not checked here; it goes on to createFromAsset, whose
            // failure lands in the catch and is only printed.
            if (typefaceName != null) {
                try {
                    Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "font/" + typefaceName);
                    this.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            styledAttrs.recycle();
        }
    }
}
