/*
 * An auto-complete text field that drops the extra font padding. When its XML sets customFont, it
 * loads that file from the assets "font/" folder and applies it.
 */
package com.dalrara.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.dalrara.R;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        // Built from code with no attributes, so init only clears font padding and the default
        // typeface stays.
        this.init(null);
    }

    private void init(AttributeSet attrs) {
        this.setIncludeFontPadding(false);
        if (attrs != null) {
            TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomAutoCompleteTextView);

            String typefaceName = styledAttrs.getString(R.styleable.CustomAutoCompleteTextView_customFont);
            if (typefaceName != null) {
                try {
                    // A missing or unreadable font file throws here; the error is printed and the
                    // view keeps its default typeface.
                    Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "font/" + typefaceName);
                    this.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The catch swallows any font error, so this line is always reached and the TypedArray
            // is always recycled.
            styledAttrs.recycle();
        }
    }

}
