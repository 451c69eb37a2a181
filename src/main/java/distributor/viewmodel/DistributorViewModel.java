/*
 * Holds one selected distributor in a view model, which lives on across configuration changes; it
 * loads nothing, and getDistributor returns null until setDistributor is called.
 */
package distributor.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.dto.DistributorDTO;

public class DistributorViewModel extends AndroidViewModel {

    private DistributorDTO distributor;

    public DistributorViewModel(Application application) {
        super(application);
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
