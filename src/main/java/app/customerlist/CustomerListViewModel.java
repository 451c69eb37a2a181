package app.customerlist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.r_2;

import com.dalveno.generic.dto.CustomerDTO;

import java.util.List;

import app.common.CommonUtils;

/**
 * Holds the customer list as it grows page by page.
 */
public class CustomerListViewModel extends AndroidViewModel {

	private r_2<List<CustomerDTO>> customerList = new r_2<>();

	public CustomerListViewModel(Application app) {
		super(app);
	}

	/**
	 * A new page is joined onto the current list instead of replacing it. Call clearCustomers
	 * first to start a fresh search.
	 */
	public void search(List<CustomerDTO> result) {
		List<CustomerDTO> concatenated = CommonUtils.concatNonEmptyLists(customerList.e(), result);
		this.setCustomers(concatenated);
	}

	public r_2<List<CustomerDTO>> getCustomerList() {
		return customerList;
	}

	public void clearCustomers() {
		setCustomers(null);
	}

	public void setCustomers(List<CustomerDTO> customers) {
		customerList.n(customers);
	}

}
