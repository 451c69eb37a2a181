package app.adapters;

import android.widget.TextView;

/**
 * Binding adapter that puts a bound text into a TextView.
 */
public class TextAdapter {

    /** Shows the text; null clears the view. */
    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
