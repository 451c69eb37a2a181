/*
 * Holds the demand list as LiveData for the list screen. postDemands may be called from any
 * thread, and clearDemands posts null, so observers must accept null.
 */
package brareza;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveno.generic.dto.BrareZaDTO;

import java.util.List;

public class BrareZaListViewModel extends ViewModel {
    private final MutableLiveData<List<BrareZaDTO>> demands = new MutableLiveData<>();

    public LiveData<List<BrareZaDTO>> getDemands() {
        return demands;
    }

    public void clearDemands() {
        postDemands(null);
    }

    public void postDemands(List<BrareZaDTO> demands) {
        this.demands.postValue(demands);
    }
}
