/*
 * Adds the activityContext field to ToolbarActivity. It stays null until onCreate runs, so
 * subclass constructors and field initialisers cannot use it.
 */
package base;

import android.content.Context;
import android.os.Bundle;

import app.binding.ToolbarActivity;

/**
 * A ToolbarActivity that also keeps itself as activityContext, set before any template step runs.
 */
public class BaseActivity extends ToolbarActivity {

    protected Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        super.onCreate(savedInstanceState);
    }
}
