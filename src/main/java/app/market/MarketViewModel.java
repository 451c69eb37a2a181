/*
 * Empty view model with no state or methods of its own.
 */
package app.market;

import androidx.lifecycle.ViewModel;

public class MarketViewModel extends ViewModel {

}
