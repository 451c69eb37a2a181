package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding adapters the generated-style bindings call to put a bound value into a view.
 */
public class ViewBinder {

    /** Gives a view inside a LinearLayout the weight; null counts as 0. */
    public static void setLayoutWeight(View view, Double weight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight == null ? 0f : weight.floatValue();
            view.setLayoutParams(params);
        }
    }

    /** Shows the amount rounded to a whole number. */
    public static void setRoundedAmount(TextView view, double amount) {
        view.setText(String.valueOf(Math.round(amount)));
    }
}
