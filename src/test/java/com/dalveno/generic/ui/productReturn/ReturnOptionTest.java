package com.dalveno.generic.ui.productReturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dallevik.DalleVikSave;
import app.network.Message;
import app.network.Result;
import app.returnreason.ReturnReasonListTask;

/** J59: returns by kind from the report and pending menus; J60: recording a return (no screen does it). */
@RunWith(RobolectricTestRunner.class)
public class ReturnOptionTest {

    @Rule
    public final AppRule app = new AppRule();

    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(MoneySteps.rowText(list, i));
        }
        return text.toString();
    }

    @Test
    public void theReportMenuListsTheReturnedProductsOfEachKind() {
        MoneySteps.signIn(app, "fieldofficer");
        ReturnOptionActivity option = MoneySteps.start(ReturnOptionActivity.class, "TYPE", "RETURN_LIST_FROM_REPORT");
        ListView list = option.findViewById(R.id.list);

        option.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.waitForRows(list, 2);
        assertTrue(rows(list).contains("Corner Store"));
        assertTrue(rows(list).contains("RETURNED"));

        option.findViewById(R.id.btn_distributor_return).performClick();
        AppRule.waitUntil(() -> rows(list).contains("Riverside Supply"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void thePendingMenuListsOnlyUndecidedReturns() {
        MoneySteps.signIn(app, "fieldofficer");
        ReturnOptionActivity option = MoneySteps.start(ReturnOptionActivity.class, "TYPE", "PENDING_RETURN_LIST");
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.waitForRows(list, 1);
        assertTrue(rows(list).contains("Corner Store"));
    }

    @Test
    public void withoutTheBySerialViewWholeReturnsAreListedWithTheirQuantities() {
        MoneySteps.revoke(app, "fieldofficer", "VIEW_CUSTOMER_RETURN_BY_SERIAL");
        MoneySteps.signIn(app, "fieldofficer");
        ReturnOptionActivity option = MoneySteps.start(ReturnOptionActivity.class, "TYPE", "RETURN_LIST_FROM_REPORT");
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.waitForRows(list, 2);
        assertTrue(MoneySteps.rowText(list, 0).contains("Green Grocer"));
        assertTrue(MoneySteps.rowText(list, 0).contains("\n3\n"));
    }

    /**
     * No screen of the app records a return: the job runs on its tasks alone, the reasons' list and the save, here
     * from the returns screen. A serial may not be returned twice.
     */
    @Test
    public void aReturnRecordedByItsTasksIsListedAsPendingAndItsSerialOnlyOnce() {
        MoneySteps.signIn(app, "fieldofficer");
        ReturnOptionActivity option = MoneySteps.start(ReturnOptionActivity.class, "TYPE", "PENDING_RETURN_LIST");
        List<Result> results = new ArrayList<>();

        new ReturnReasonListTask(option, results::add).loadReturnReasons(false);
        AppRule.waitUntil(() -> !results.isEmpty());
        ReturnReasonDTO expired = null;
        for (ReturnReasonDTO reason : (List<ReturnReasonDTO>) results.get(0).getData()) {
            if ("Expired".equals(reason.getReason())) {
                expired = reason;
            }
        }
        JsonObject item = JsonParser.parseString("{\"Customer\": {\"Id\": 12, \"CustomerName\": \"City Traders\"},"
                + " \"Distributor\": {\"Id\": 20, \"Name\": \"North Distribution\"},"
                + " \"Product\": {\"Id\": 42, \"Name\": \"Cola 250ml\"}, \"SerialOne\": \"SN-3001\"}").getAsJsonObject();
        item.add("Reason", new Gson().toJsonTree(expired));
        DalleVikDTO returned = new Gson().fromJson(item, DalleVikDTO.class);

        results.clear();
        new DalleVikSave(option, results::add).save(returned);
        AppRule.waitUntil(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0).getData());

        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.waitForRows(list, 2);
        assertTrue(rows(list).contains("City Traders"));

        results.clear();
        new DalleVikSave(option, results::add).save(returned);
        AppRule.waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).getData() instanceof Message);
        MoneySteps.waitForDialog("Serial SN-3001 is already returned");
    }
}
