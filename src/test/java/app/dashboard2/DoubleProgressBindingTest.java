/*
 * Inflates the dashboard bar layout and wraps it in DoubleProgressBinding with no binding
 * component. It then checks that a fraction shows as a whole percent and splits the bar's two
 * children by layout weight. The first value is bound by an explicit executePendingBindings; the
 * second only by idling the main looper.
 */
package app.dashboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.linnex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleProgressBindingTest {

    @Test
    public void valueSetOnTheBindingShowsInItsViews() {
        View root = LayoutInflater.from(ApplicationProvider.getApplicationContext())
                .inflate(R.layout.bar_chart_dashboard_layout, null, false);
        DoubleProgressBinding binding = new DoubleProgressBinding(null, root);
        // The test relies on this layout shape: root child 0 is the bar holding the two weighted
        // parts, and child 1 is the percent text.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        TextView percent = (TextView) ((ViewGroup) root).getChildAt(1);

        binding.setValue(0.25);
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();

        assertFalse(binding.hasPendingBindings());
        assertEquals("25", percent.getText().toString());
        // The weights are value and 1 − value, so 0.25 gives 0.25 and 0.75.
        assertEquals(0.25f, ((LinearLayout.LayoutParams) bar.getChildAt(0).getLayoutParams()).weight, 0.0001f);
        assertEquals(0.75f, ((LinearLayout.LayoutParams) bar.getChildAt(1).getLayoutParams()).weight, 0.0001f);

        // a later value is bound by the rebind the setter posts to the main thread
        binding.setValue(0.6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60", percent.getText().toString());
    }
}
