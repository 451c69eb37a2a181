package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.TrainingDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.network.Message;
import app.network.Result;

/**
 * J115, J116: today's trainings, the user's own and the subordinates', and one training's details.
 * The More entry's destination (dest_training_list) and the details screen are not in the program,
 * so the trainings are listed and opened through the tasks those screens would use.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Rule
    public final AppRule app = new AppRule();

    private final List<Result> results = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private List<TrainingDTO> list(HomeActivity home, int type) {
        results.clear();
        new TrainingListTask(home, results::add).load(type);
        AppRule.waitUntil(() -> !results.isEmpty());
        return (List<TrainingDTO>) results.get(0).getData();
    }

    private Object details(HomeActivity home, long id) {
        results.clear();
        new TrainingDetailsTask(home, results::add).load(id);
        AppRule.waitUntil(() -> !results.isEmpty());
        return results.get(0).getData();
    }

    @Test
    public void todaysTrainingsOfMineAndOfMySubordinates() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        List<TrainingDTO> mine = list(home, 3);
        assertEquals(1, mine.size());
        assertEquals(Long.valueOf(755), mine.get(0).getId());
        List<TrainingDTO> theirs = list(home, 2);
        assertEquals(1, theirs.size());
        assertEquals(Long.valueOf(756), theirs.get(0).getId());
    }

    @Test
    public void aTrainingIsOpened() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        TrainingDTO training = (TrainingDTO) details(home, 755);
        assertEquals(Long.valueOf(755), training.getId());
        assertTrue(details(home, 9999) instanceof Message);
        AppRule.waitUntil(() -> FieldSteps.showing("training 9999 not found"));
    }
}
