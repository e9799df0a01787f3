/*
 * An editable text field that applies the font named by its customFont layout attribute, loaded
 * from assets under "font/", once while the view is built. Text input behaves as in the base
 * class.
 */
package com.dalrara.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalrara.R;

public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public CustomEditText(Context context) {
        super(context);
        // Fields created in code skip the font lookup and keep the default typeface unless
        // setTypeface is called later.
        this.init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText);

            String typefaceName = styledAttrs.getString(R.styleable.CustomEditText_customFont);
            if (typefaceName != null) {
                try {
                    Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "font/" + typefaceName);
                    // Runs after super has applied the XML styles, so this font replaces any
                    // typeface they chose; on failure the styles' typeface remains.
                    this.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            styledAttrs.recycle();
        }
    }
}
