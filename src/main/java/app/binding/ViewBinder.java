package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.common.DateUtils;
import app.common.NumberFormatter;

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

    /** Shows the view when the flag is true; false and null hide it and free its space. */
    public static void setVisibleIf(View view, Boolean visible) {
        view.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the text as it is; null empties the view. */
    public static void setPlainText(TextView view, String text) {
        view.setText(text);
    }

    /** Puts the value into the label's %s; a whole number, a fraction rounded, null as 0. */
    public static void setLabeledValue(TextView view, String label, Number value) {
        String text;
        if (value == null) {
            text = "0";
        } else if (value instanceof Double || value instanceof Float) {
            text = String.valueOf(Math.round(value.doubleValue()));
        } else {
            text = String.valueOf(value.longValue());
        }
        view.setText(String.format(label, text));
    }

    /** Puts the count into the label's %s; null counts as 0. */
    public static void setLabeledCount(TextView view, String label, Integer count) {
        view.setText(String.format(label, String.valueOf(count == null ? 0 : count)));
    }

    /** Puts the text into the label's %s; null as the empty text. */
    public static void setLabeledText(TextView view, String label, String text) {
        view.setText(String.format(label, text == null ? "" : text));
    }

    /** Shows the number with two decimals; null as 0.00. */
    public static void setNumber(TextView view, Double value) {
        view.setText(NumberFormatter.formatTwoDecimals(value));
    }

    /** Shows the whole number; null as 0. */
    public static void setIntegerValue(TextView view, Integer value) {
        view.setText(String.valueOf(value == null ? 0 : value));
    }

    /** Shows the value as a percentage with two decimals; null as 0.00%. */
    public static void setPercentage(TextView view, Double value) {
        view.setText(String.format(Locale.US, "%.2f%%", value == null ? 0d : value));
    }

    /** One text line per entry under layout, in place of what it held; null shows nothing. */
    public static void setTextRows(LinearLayout layout, List<String> texts) {
        layout.removeAllViews();
        if (texts != null) {
            for (String text : texts) {
                TextView row = new TextView(layout.getContext());
                row.setText(text);
                layout.addView(row);
            }
        }
    }

    /** Shows the date and time, e.g. "01 May 2024 09:05 AM"; null empties the view. */
    public static void setDateTimeText(TextView view, Calendar date) {
        view.setText(date == null ? null : DateUtils.formatMillis("dd MMM yyyy hh:mm a", date.getTimeInMillis()));
    }
}
