package app.dranolio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;

import java.util.List;

/***
 * This class holds data for Self Market Target Submission model
 */
public class TargetSubmitViewModel extends AndroidViewModel {
    /**
     * Shared across the activity. VelviRenDialog reads the current list from here and
     * publishes the merged list back after a successful submit.
     */
    private final MutableLiveData<List<DailySelfVelviRenRequestDTO>> targets = new MutableLiveData<>();

    public TargetSubmitViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<DailySelfVelviRenRequestDTO>> getTargets() {
        return targets;
    }

    public void setTargets(List<DailySelfVelviRenRequestDTO> targets) {
        this.targets.setValue(targets);
    }

}
