/*
 * Reuses the level one fetch and response handling, but calls the secondary endpoint and reports
 * under its own requestId.
 */
package product;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductTargetListResponse;

import app.api.target.MarketProductTargetApi;
import app.network.ResultListener;
import retrofit2.Call;

/**
 * Fetches secondary target achievement by market product for the filter's month and market, then
 * reports the list or an empty Message to the listener under requestId.
 */
public class EditMarketLevelTwoTask extends EditMarketLevelOneTask {
  /**
   * Derived from the class name, so this task's results are told apart from the other target
   * tasks by this id.
   */
  public static Integer requestId = EditMarketLevelTwoTask.class.getName().hashCode();

  public EditMarketLevelTwoTask(Context context, ResultListener resultListener) {
    super(context, resultListener);
  }

  @Override
  protected Call<MarketProductTargetListResponse> request(MarketProductTargetApi api, SearchCriteriaDTO criteria) {
    // Called by the inherited fetchTargets with the criteria it built from the filter.
    return api.secondaryTargetAchievement(criteria);
  }

  @Override
  protected Integer resultCode() {
    // Overridden so the inherited code reports this class's requestId, which hides the parent's
    // static field.
    return requestId;
  }
}
