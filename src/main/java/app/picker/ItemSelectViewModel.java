/*
 * Empty ViewModel that ItemSelectDialog obtains for itself; it holds no fields.
 */
package app.picker;

import androidx.lifecycle.ViewModel;

public class ItemSelectViewModel extends ViewModel {
}
