package app.bellelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.enums.ApprovalStatus;
import app.network.Message;
import app.network.Result;

/**
 * J80: tour-allowance claims. The list, add and filter screens of the More entry
 * (dest_tour_allowance_claim_list) are not in the program, so the claim is made and listed through
 * its presenters, the way those screens would.
 */
@RunWith(RobolectricTestRunner.class)
public class TourAllowanceClaimTest {

    @Rule
    public final AppRule app = new AppRule();

    private final List<Result> results = new ArrayList<>();

    private Object claim(HomeActivity home, Calendar day) {
        results.clear();
        AddBelleLioClaim add = new AddBelleLioClaim(home, results::add);
        add.setDate(day);
        add.submitClaim();
        AppRule.waitUntil(() -> !results.isEmpty());
        return results.get(0).getData();
    }

    @SuppressWarnings("unchecked")
    private List<BelleLioClaimDTO> list(HomeActivity home, String filter) {
        results.clear();
        BelleLioClaimList list = new BelleLioClaimList(home, results::add);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -7);
        list.setFromDate(from);
        list.setToDate(Calendar.getInstance());
        list.setApproveFilter(filter);
        list.fetchList();
        AppRule.waitUntil(() -> !results.isEmpty());
        return (List<BelleLioClaimDTO>) results.get(0).getData();
    }

    @Test
    public void aPlannedDayIsClaimedOnceAndListed() {
        HomeActivity home = HomeSteps.home(app, "salesrep");
        assertTrue(list(home, ApprovalStatus.ALL.getName()).isEmpty());

        Object id = claim(home, Calendar.getInstance());
        assertTrue(id instanceof Long);
        List<BelleLioClaimDTO> claims = list(home, ApprovalStatus.PENDING.getName());
        assertEquals(1, claims.size());
        assertEquals(200.0, app.server.store().find("belleLioClaims", (Long) id).get("Amount").getAsDouble(), 0.0);

        assertTrue(claim(home, Calendar.getInstance()) instanceof Message);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        AppRule.waitUntil(() -> FieldSteps.showing("The tour allowance of " + today + " is already claimed"));
    }

    @Test
    public void aDayWithoutTourPlanCannotBeClaimed() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        assertTrue(claim(home, Calendar.getInstance()) instanceof Message);
        assertTrue(app.server.store().table("belleLioClaims").isEmpty());
    }
}
