/*
 * Keeps the customer chosen in a selection screen so other code holding this view model can read
 * it back. The value is a plain field, not LiveData, so nothing is notified when it changes.
 */
package app.customerlist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.CustomerDTO;

public class CustomerSelectionViewModel extends AndroidViewModel {

	private CustomerDTO selectedCustomer;

	public CustomerSelectionViewModel(Application app) {
		super(app);
	}

	public CustomerDTO getSelectedCustomer() {
		return selectedCustomer;
	}

	public void setSelectedCustomer(CustomerDTO customer) {
		this.selectedCustomer = customer;
	}

}
