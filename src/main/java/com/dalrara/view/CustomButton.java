/*
 * A button whose customFont XML attribute names a font file under the assets "font/" folder,
 * loaded and applied once during construction.
 */
package com.dalrara.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalrara.R;

public class CustomButton extends Button {
    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public CustomButton(Context context) {
        super(context);
        // No attribute set here, so init skips the styled lookup and the button keeps the theme's
        // typeface.
        this.init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton);

            // Read from the CustomButton styleable; it is null when the layout omits the
            // attribute, and the typeface is then left unchanged.
            String typefaceName = styledAttrs.getString(R.styleable.CustomButton_customFont);
            if (typefaceName != null) {
                try {
                    // The name is appended to "font/", so a value of Bold.ttf loads
                    // assets/font/Bold.ttf; any failure is printed and ignored.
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
