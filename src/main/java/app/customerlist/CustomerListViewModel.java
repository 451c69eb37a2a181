/*
 * Holds the customer list as LiveData so observers redraw when it changes. `search` appends a
 * newly fetched page to the current value, and `clearCustomers` resets it to null before a fresh
 * search. `setValue` is used, so calls must come from the main thread.
 */
package app.customerlist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.CustomerDTO;

import java.util.List;

import app.common.CommonUtils;

public class CustomerListViewModel extends AndroidViewModel {

	private MutableLiveData<List<CustomerDTO>> customerList = new MutableLiveData<>();

	public CustomerListViewModel(Application app) {
		super(app);
	}

	public void search(List<CustomerDTO> result) {
		// Combines the current value with the new page through `concatNonEmptyLists`, so earlier
		// results are kept.
		List<CustomerDTO> concatenated = CommonUtils.concatNonEmptyLists(customerList.getValue(), result);
		this.setCustomers(concatenated);
	}

	public MutableLiveData<List<CustomerDTO>> getCustomerList() {
		return customerList;
	}

	public void clearCustomers() {
		setCustomers(null);
	}

	public void setCustomers(List<CustomerDTO> customers) {
		customerList.setValue(customers);
	}

}
