/*
 * A checkbox that reads a customFont name from its layout attributes during construction and swaps
 * in the matching asset font. It keeps the default typeface when the name is absent or the file
 * cannot be loaded.
 */
package com.dalrara.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dalrara.R;

public class CustomCheckbox  extends CheckBox {
    public CustomCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    public CustomCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public CustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public CustomCheckbox(Context context) {
        super(context);
        // Passing null makes init do nothing, so a checkbox made in code never gets a custom font.
        this.init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Resolves only the CustomCheckbox styleable attributes from the XML set; the array
            // must be recycled once read, as done below.
            TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomCheckbox);

            String typefaceName = styledAttrs.getString(R.styleable.CustomCheckbox_customFont);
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
