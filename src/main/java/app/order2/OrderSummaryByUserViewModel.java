/*
 * Empty ViewModel that the user summary fragment requests from a fragment-scoped provider.
 */
package app.order2;

import androidx.lifecycle.ViewModel;

public class OrderSummaryByUserViewModel extends ViewModel {
}
