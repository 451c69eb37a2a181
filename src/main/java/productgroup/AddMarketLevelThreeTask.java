/*
 * Reuses the level one product group fetch and response handling, but calls the dealer endpoint
 * and reports under its own requestId.
 */
package productgroup;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductGroupTargetListResponse;

import app.api.target.MarketProductGroupTargetApi;
import app.network.ResultListener;
import retrofit2.Call;

/**
 * Fetches dealer target achievement by market product group for the filter's month and market,
 * then reports the list or an empty Message to the listener under requestId.
 */
public class AddMarketLevelThreeTask extends AddMarketLevelOneTask {
  /**
   * Derived from the class name, so this task's results are told apart from the other target
   * tasks by this id.
   */
  public static Integer requestId = AddMarketLevelThreeTask.class.getName().hashCode();

  public AddMarketLevelThreeTask(Context context, ResultListener resultListener) {
    super(context, resultListener);
  }

  @Override
  protected Call<MarketProductGroupTargetListResponse> request(MarketProductGroupTargetApi api,
      SearchCriteriaDTO criteria) {
    // Called by the inherited fetchTargets with the criteria it built from the filter.
    return api.dealerTargetAchievement(criteria);
  }

  @Override
  protected Integer resultCode() {
    // Overridden so the inherited code reports this class's requestId, which hides the parent's
    // static field.
    return requestId;
  }
}
