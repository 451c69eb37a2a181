/*
 * Maps user DTOs, with their role, market level and assigned markets, onto Retailer models, and
 * maps a Retailer back to a UserDTO. The forward direction flattens the role and market level into
 * ids and a rank, and the markets into a display string and an id string. The reverse direction
 * rebuilds the role and market level objects from those ids but does not rebuild the markets.
 */
package app.mapper;

import app.common.CommonUtils;
import app.core.MarketUtils;
import model.Retailer;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {

	public static List<Retailer> toModelList(List<UserDTO> list) {
		List<Retailer> returnList = null;
		if (list != null) {
			returnList = new ArrayList<Retailer>();
			for (UserDTO dto : list) {
				Retailer item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	public static Retailer toModel(UserDTO dto) {
		Retailer model = null;
		if (dto != null) {
			model = new Retailer();
			model.setId(dto.getId());
			model.setUserName(dto.getUserName());
			model.setUserCode(dto.getUserCode());
			model.setDesignation(dto.getDesignation());
			// The market level is read only under a role, so a user without a role leaves
			// marketLevelId and rank unset.
			UserRoleDTO userRole = dto.getUserRole();
			if (userRole != null) {
				model.setUserRoleId(userRole.getId());
				model.setUserRoleName(userRole.getUserRoleName());
				MarketLevelDTO marketLevelDTO = userRole.getMarketLevel();
				if(marketLevelDTO != null) {
					model.setMarketLevelId(marketLevelDTO.getId());
					model.setRank(marketLevelDTO.getRank());
				}
			}
			// Each market adds one formatted name and its own id, followed by its parents' ids, so
			// market 7 with parent 3 gives one name and ids 7, 3. Nothing is set when the list is
			// empty.
			List<MarketDTO> marketList = dto.getMarketList();
			if (CommonUtils.isNotEmptyCollection(marketList)) {
				List<String> name = new ArrayList<String>();
				List<Long> marketIdList = new ArrayList<Long>();
				for (MarketDTO market : marketList) {
					if (market != null) {
						name.add(MarketUtils.formatNameAndCode(market));
						marketIdList.add(market.getId());
						// handling parent market
						List<MarketDTO> parentMarketList = market.getParentMarketList();
						if (CommonUtils.isNotEmptyCollection(parentMarketList)) {
							for (MarketDTO parentMarket : parentMarketList) {
								if (parentMarket != null) {
									marketIdList.add(parentMarket.getId());
								}
							}
						}
					}
				}
				model.setMarkets(CommonUtils.joinCommaSpacedList(name));
				model.setMarketIds(CommonUtils.joinCommaSeparated(marketIdList));
			}
			model.setImage(dto.getImage());
		}
		return model;
	}

	public static UserDTO toDto(Retailer model) {
		UserDTO dto = null;
		if (model != null) {
			dto = new UserDTO();
			dto.setId(model.getId());
			dto.setUserName(model.getUserName());
			dto.setUserCode(model.getUserCode());
			dto.setDesignation(model.getDesignation());
			// The role object is built only when a role id exists, and the market level only
			// inside it. A market level id without a role id is therefore dropped.
			Long userRoleId = model.getUserRoleId();
			if (userRoleId != null) {
				UserRoleDTO userRoleDTO = new UserRoleDTO();
				userRoleDTO.setId(userRoleId);
				userRoleDTO.setUserRoleName(model.getUserRoleName());
				Long marketLevelId = model.getMarketLevelId();
				if(marketLevelId != null) {
					MarketLevelDTO marketLevelDTO = new MarketLevelDTO();
					marketLevelDTO.setId(marketLevelId);
					marketLevelDTO.setRank(model.getRank());
					userRoleDTO.setMarketLevel(marketLevelDTO);
				}
				dto.setUserRole(userRoleDTO);
			}
			dto.setImage(model.getImage());
		}
		return dto;
	}

}
