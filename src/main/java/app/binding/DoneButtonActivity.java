package app.binding;

import android.view.Menu;
import android.view.MenuItem;

import com.dalveno.linnex.R;

/**
 * Base of the filter screens: a Done button in the action bar hands the choices back through
 * onDone, which sets the result and finishes.
 */
public abstract class DoneButtonActivity extends ToolbarActivity {

    protected abstract void onDone();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_button_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            onDone();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
