/*
 * Declares an empty ViewModel subclass that adds no state or behavior.
 */
package app.invoice;

import androidx.lifecycle.ViewModel;

public class CustomerSummaryViewModel extends ViewModel {
}
