/*
 * Checks the app's custom views. Each font-aware text view must apply the typeface named by its
 * customFont attribute and keep the default when that file cannot be found. CustomSpinner must
 * report a selection even when it repeats the current one. A fresh activity is built for each test
 * instance and hosts every view.
 */
package com.dalrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrara.view.CustomAutoCompleteTextView;
import com.dalrara.view.CustomButton;
import com.dalrara.view.CustomCheckbox;
import com.dalrara.view.CustomEditText;
import com.dalrara.view.CustomSpinner;
import com.dalrara.view.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity context = Robolectric.setupActivity(Activity.class);

    /**
     * Builds one of each font view from the same attributes, always in the same order, so lists
     * built for different fonts can be compared by index. A null font means no attribute set at
     * all.
     */
    private List<TextView> fontViews(String font) {
        AttributeSet attrs = font == null ? null : Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, font).build();
        List<TextView> views = new ArrayList<>();
        views.add(new CustomTextView(context, attrs));
        views.add(new CustomEditText(context, attrs));
        views.add(new CustomButton(context, attrs));
        views.add(new CustomCheckbox(context, attrs));
        views.add(new CustomAutoCompleteTextView(context, attrs));
        return views;
    }

    @Test
    public void eachFontViewTakesTheNamedFontAndKeepsTheDefaultWhenItIsMissing() {
        List<TextView> plain = fontViews(null);
        List<TextView> missing = fontViews("Missing.ttf");
        List<TextView> named = fontViews("DejaVuSans.ttf");
        for (int i = 0; i < named.size(); i++) {
            // A missing file must leave the same typeface as no attribute, while DejaVuSans.ttf
            // must change it.
            assertEquals(plain.get(i).getTypeface(), missing.get(i).getTypeface());
            assertNotEquals(plain.get(i).getTypeface(), named.get(i).getTypeface());
        }
    }

    @Test
    public void spinnerNotifiesWhenTheSelectedItemIsSelectedAgain() {
        CustomSpinner spinner = new CustomSpinner(context);
        context.setContentView(spinner);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[]{"a", "b"}));
        int[] calls = {0};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calls[0]++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks(); // a change is reported once, after layout
        // The first selection of b is only setup, so its callbacks are cleared before the repeat.
        calls[0] = 0;
        spinner.setSelection(1, false); // Robolectric's shadow already reports setSelection(int) again
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        // Exactly one callback for reselecting position 1, which a plain Spinner does not report.
        assertEquals(1, calls[0]);
    }
}
