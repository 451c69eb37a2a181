/*
 * Flattens a ProjectDTO into a Site: its nested creator, type, owner type, status, CyvoRix,
 * markets, product lines and property values become ids, names and display strings. toDto maps a
 * Site back to a ProjectDTO with its identity fields only. toModelList calls toModel once per
 * element; both return null for null input, and a null element becomes a null entry. Property
 * labels go through UiHelper with the application context from DalveNoApplication.d(), so that
 * application object must be available whenever a project has property values.
 */
package app.mapper;

import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.MarketUtils;
import app.model.Site;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.CyvoRixDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectMarketDTO;
import com.dalveno.generic.dto.ProjectOwnerTypeDTO;
import com.dalveno.generic.dto.ProjectProductLineDTO;
import com.dalveno.generic.dto.ProjectPropertiesDTO;
import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.dto.ProjectStatusDTO;
import com.dalveno.generic.dto.ProjectTypeDTO;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ProjectMapper {

	public static List<Site> toModelList(List<ProjectDTO> list) {
		List<Site> returnList = null;
		if (list != null) {
			returnList = new ArrayList<Site>();
			for (ProjectDTO dto : list) {
				Site item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * Each nested object is null-checked before its fields are read. A missing creator, type,
	 * owner type, status or CyvoRix leaves the matching Site id and name unset instead of failing.
	 */
	public static Site toModel(ProjectDTO dto) {
		Site model = null;
		if (dto != null) {
			model = new Site();
			model.setId(dto.getId());
			model.setName(dto.getName());
			model.setCode(dto.getCode());
			model.setSecondaryCode(dto.getSecondaryCode());
			model.setAddress(dto.getAddress());
			model.setMobile(dto.getMobile());
			model.setLatitude(dto.getLatitude());
			model.setLongitude(dto.getLongitude());
			if (dto.getCreatedBy() != null) {
				model.setCreatedById(dto.getCreatedBy().getId());
				model.setCreatedByName(dto.getCreatedBy().getUserName());
			}
			ProjectTypeDTO projectType = dto.getProjectType();
			if (projectType != null) {
				model.setProjectTypeId(projectType.getId());
				model.setProjectTypeName(projectType.getName());
			}
			ProjectOwnerTypeDTO ownerType = dto.getOwnerType();
			if (ownerType != null) {
				model.setOwnerTypeId(ownerType.getId());
				model.setOwnerTypeName(ownerType.getName());
			}
			model.setOwnerName(dto.getOwnerName());
			model.setOwnerPhone(dto.getOwnerPhone());
			model.setOwnerMobile(dto.getOwnerMobile());
			model.setOwnerEmail(dto.getOwnerEmail());
			// Market names and ids are gathered in one pass. Each market adds one formatted name,
			// its own id, then its parents' ids, so market 5 with parents 2 and 1 gives one name
			// and ids 5, 2, 1. Ids are not deduplicated, so a parent shared by two markets appears
			// twice.
			List<ProjectMarketDTO> marketList = dto.getProjectMarketList();
			if (CommonUtils.isNotEmptyCollection(marketList)) {
				List<String> name = new ArrayList<String>();
				List<Long> marketIdList = new ArrayList<Long>();
				for (ProjectMarketDTO marketDto : marketList) {
					if (marketDto != null) {
						MarketDTO market = marketDto.getMarket();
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
				}
				// These setters run only inside the non-empty branch, so an empty market list
				// leaves markets and marketIds unset.
				model.setMarkets(CommonUtils.joinCommaSpacedList(name));
				model.setMarketIds(CommonUtils.joinCommaSeparated(marketIdList));
			}
			model.setImage(dto.getImage());
			// product line
			List<ProjectProductLineDTO> projectProductLineList = dto.getProjectProductLineList();
			if (CommonUtils.isNotEmptyCollection(projectProductLineList)) {
				List<String> productLineList = new ArrayList<String>();
				for (ProjectProductLineDTO item : projectProductLineList) {
					if (item != null) {
						ProductLineDTO productLine = item.getProductLine();
						if (productLine != null) {
							String productLineName = productLine.getName();
							productLineList.add(productLineName);
						}
					}
				}
				model.setProductLines(CommonUtils.joinCommaSpacedList(productLineList));
			}
			model.setCanEdit(dto.getCanEdit());
			model.setApproved(dto.getIsApproved());
			model.setCanApprove(dto.getCanApprove());
			ProjectStatusDTO status = dto.getStatus();
			if (status != null) {
				model.setStatusId(status.getId());
				model.setStatusName(status.getName());
			}
			model.setContactPerson(dto.getContactPerson());
			CyvoRixDTO cyvoRix = dto.getCyvoRix();
			if (cyvoRix != null) {
				model.setConsultantId(cyvoRix.getId());
				model.setConsultantName(cyvoRix.getName());
			}
			// The raw value list is serialized whole, before any filtering, so entries skipped
			// below still appear in the JSON. Gson writes a null list as the text null.
			Gson gson = new Gson();
            List<ProjectValueDTO> projectValueList = dto.getProjectValueList();
            model.setValueJson(gson.toJson(projectValueList));
            // Each value that has both a properties value and its properties definition becomes
            // one "name: value" line, so property Floor with value Marble gives Floor: Marble. The
            // newline is added before every line but the first, so there is no trailing separator.
            StringBuilder propertiesList = new StringBuilder();
            if (CommonUtils.isNotEmptyCollection(projectValueList)) {
            	for (ProjectValueDTO value: projectValueList) {
            		if (value != null) {
            			ProjectPropertiesValueDTO projectPropertiesValueDTO = value.getProjectPropertiesValue();
            			if (projectPropertiesValueDTO != null) {
            				ProjectPropertiesDTO projectPropertiesDTO = projectPropertiesValueDTO.getProjectProperties();
            				if (projectPropertiesDTO != null) {
            					if (propertiesList.length() > 0) {
    								propertiesList.append("\n");
    							}
            					String prop = String.format("%s: %s", 
            							UiHelper.nonEmptyOrDummy(DalveNoApplication.d().getApplicationContext(), projectPropertiesDTO.getName()),
            							UiHelper.nonEmptyOrDummy(DalveNoApplication.d().getApplicationContext(), projectPropertiesValueDTO.getName())
            							);
            					propertiesList.append(prop);
            				}
            			}
            		}
            	}
            }
            // An empty builder still passes through normalizeText when no value qualified.
            String propertiesText = CommonUtils.normalizeText(propertiesList.toString());
            model.setProperties(propertiesText);
            model.setRemarks(dto.getRemarks());
            model.setStartDate(DateUtils.formatDate(dto.getStartDate()));
            model.setEndDate(DateUtils.formatDate(dto.getEndDate()));
            model.setStoried(dto.getStoried());
            model.setPerFloorTiles(dto.getPerFloorTiles());
            model.setPerFloorSanitary(dto.getPerFloorSanitary());
            model.setSampledStatus(dto.getSampledStatus());
		}
		return model;
	}

	/**
	 * Only id, name and code are carried back; every other Site field is left off the returned
	 * DTO.
	 */
	public static ProjectDTO toDto(Site model) {
		ProjectDTO dto = null;
		if (model != null) {
			dto = new ProjectDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
			dto.setCode(model.getCode());
		}
		return dto;
	}

}
