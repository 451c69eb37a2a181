/*
 * Translates markets between the server's nested MarketDTO (with a market level object and a
 * parent object) and the flat MarketSelection row. toModel flattens the level and parent into rank
 * and parentId, and toMarket rebuilds thin nested objects from them, so a round trip keeps id,
 * name, rank and parent id but none of the parent's other fields. toMarketDto differs from
 * toMarket by sending getMarketId(), which falls back to the row's own id.
 */
package app.mapper;

import app.model.MarketSelection;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps markets between DTOs and the MarketSelection rows of the market cache and pickers. A row
 * keeps the market's id, name, level rank and parent id, which the market picker filters on.
 */
public class FilterMapper {

	/**
	 * A null list returns null. Null elements become null entries.
	 */
	public static List<MarketSelection> toModelList(List<MarketDTO> list) {
		List<MarketSelection> returnList = null;
		if (list != null) {
			returnList = new ArrayList<MarketSelection>();
			for (MarketDTO dto : list) {
				MarketSelection item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * The rank comes from the market level and the parent id from the direct parent; either stays
	 * unset when that object is missing.
	 */
	public static MarketSelection toModel(MarketDTO dto) {
		MarketSelection model = null;
		if (dto != null) {
			model = new MarketSelection();
			model.setId(dto.getId());
			model.setName(dto.getMarketName());
			MarketLevelDTO marketLevel = dto.getMarketLevel();
			// Checked first because calling getRank() on a missing level would throw; without a
			// level, rank stays null.
			if (marketLevel != null) {
				model.setRank(marketLevel.getRank());
			}
			MarketDTO parent = dto.getParent();
			// A market with no parent object keeps parentId null instead of failing on getId().
			if (parent != null) {
				model.setParentId(parent.getId());
			}
		}
		return model;
	}

	/**
	 * The market a filter holds, as the selection the market picker starts from.
	 */
	public static MarketSelection toSelection(MarketDTO dto) {
		return toModel(dto);
	}

	/**
	 * A picked market as the DTO a filter holds. Rank and parent id are carried back in a market
	 * level and a parent holding only the id.
	 */
	public static MarketDTO toMarket(MarketSelection model) {
		MarketDTO dto = null;
		if (model != null) {
			dto = new MarketDTO();
			dto.setId(model.getId());
			dto.setMarketName(model.getName());
			// Nested objects are built only for values that exist, so a null rank or parent id
			// gives a DTO with no level or parent at all rather than empty ones.
			if (model.getRank() != null) {
				MarketLevelDTO marketLevel = new MarketLevelDTO();
				marketLevel.setRank(model.getRank());
				dto.setMarketLevel(marketLevel);
			}
			if (model.getParentId() != null) {
				MarketDTO parent = new MarketDTO();
				parent.setId(model.getParentId());
				dto.setParent(parent);
			}
		}
		return dto;
	}

	/**
	 * The market to send for a project. A selection made from a project's market link carries the
	 * link id in id, so the market id is taken from getMarketId(). Only the id is set.
	 */
	public static MarketDTO toMarketDto(MarketSelection model) {
		MarketDTO dto = null;
		if (model != null) {
			dto = new MarketDTO();
			// For a cache row with id 12 and no marketId, getMarketId() returns 12; for a link row
			// with id 40 and marketId 12 it also returns 12, so both kinds send the market itself.
			dto.setId(model.getMarketId());
		}
		return dto;
	}

}
