/*
 * Turns markets into display strings, putting a placeholder where a part is missing. It also
 * copies markets into new MarketDTO objects, with new level and parent objects and a new parent
 * list, so changing a copy's level or parents leaves the source unchanged.
 */
package app.core;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import app.common.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Utility Helper for Market
 *
 */
public class MarketUtils {

    /**
     * Formats Market Level and Name
     *
     * @param market Market
     * @return Formatted string
     */
    public static String formatMarketLevelAndName(MarketDTO market) {
        // Both parts stay null when the market or its level is absent, and nonEmptyOrDummy then
        // supplies its placeholder, so a null market still gives a formatted string.
        String levelName = null;
        String marketName = null;
        if (market != null) {
            MarketLevelDTO marketLevel = market.getMarketLevel();
            if (marketLevel != null) {
                levelName = marketLevel.getMarketLevelName();
            }
            marketName = market.getMarketName();
        }
        // Uses the application context, so callers need none, but DalveNoApplication must
        // already be running.
        Context context = DalveNoApplication.getInstance().getApplicationContext();
        String levelNameFormatted = UiHelper.nonEmptyOrDummy(context, levelName);
        String marketNameFormatted = UiHelper.nonEmptyOrDummy(context, marketName);
        // Locale.US keeps the formatting the same whatever the device language. The format
        // resource takes the level first and the name second.
        return String.format(
                Locale.US,
                context.getString(R.string.market_level_and_name_tv),
                levelNameFormatted,
                marketNameFormatted);
    }

    /**
     * Makes a copy of {@link MarketDTO}
     *
     * @param source {@link MarketDTO}
     * @return {@link MarketDTO}
     */
    public static MarketDTO copyMarket(MarketDTO source) {
        if (source == null) return null;
        // Only id, name, level and parent list are set on the copy. Fields not set here keep the
        // defaults of a new MarketDTO.
        MarketDTO target = new MarketDTO();
        target.setId(source.getId());
        target.setMarketName(source.getMarketName());
        MarketLevelDTO marketLevel = source.getMarketLevel();
        if (marketLevel != null) {
            MarketLevelDTO marketLevelCopy = new MarketLevelDTO();
            marketLevelCopy.setId(marketLevel.getId());
            marketLevelCopy.setMarketLevelName(marketLevel.getMarketLevelName());
            target.setMarketLevel(marketLevelCopy);
        }
        List<MarketDTO> sourceParent = source.getParentMarketList();
        // A null or empty source list leaves the copy's parent list at its default instead of
        // setting an empty list.
        if (CommonUtils.isNotEmptyCollection(sourceParent)) {
            List<MarketDTO> parentMarketList = new ArrayList<>();
            for (MarketDTO parent : sourceParent) {
                // Null parents are dropped, and each copied parent gets only its id and name, so a
                // parent's own level and parents are not copied. A source with parents [A, null,
                // B] yields [A', B'].
                if (parent != null) {
                    MarketDTO parentMarket = new MarketDTO();
                    parentMarket.setId(parent.getId());
                    parentMarket.setMarketName(parent.getMarketName());
                    parentMarketList.add(parentMarket);
                }
            }
            target.setParentMarketList(parentMarketList);
        }
        return target;
    }

    /**
     * Returns null for a null list. Otherwise the length is kept, since a null element becomes a
     * null copy: [m1, null] gives [copy of m1, null].
     */
    public static List<MarketDTO> copyMarkets(List<MarketDTO> markets) {
        List<MarketDTO> marketListCopy = null;
        if (markets != null) {
            marketListCopy = new ArrayList<>();
            for (MarketDTO market : markets) {
                marketListCopy.add(copyMarket(market));
            }
        }
        return marketListCopy;
    }

    /**
     * Formats Name and Code
     *
     * @param market Market
     * @return Formatted string
     */
    public static String formatNameAndCode(MarketDTO market) {
        String name = null;
        String code = null;
        if (market != null) {
            name = market.getMarketName();
            code = market.getMarketCode();
        }
        // Needs the same running application instance as formatMarketLevelAndName.
        Context context = DalveNoApplication.getInstance().getApplicationContext();
        String nameFormatted = UiHelper.nonEmptyOrDummy(context, name);
        String codeFormatted = UiHelper.nonEmptyOrDummy(context, code);
        return String.format(
                Locale.US,
                context.getString(R.string.name_and_code_tv),
                nameFormatted,
                codeFormatted);
    }
}
