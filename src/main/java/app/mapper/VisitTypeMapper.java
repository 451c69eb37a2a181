/*
 * Converts visit types into ProductEntity models and back. Null input gives null output, and
 * toModelList keeps a null entry for each null element. The forward direction copies id, name, the
 * three for-flags and the maximum allowed distance.
 */
package app.mapper;

import entity.ProductEntity;
import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.ArrayList;
import java.util.List;

public class VisitTypeMapper {

	public static List<ProductEntity> toModelList(List<VisitTypeDTO> list) {
		List<ProductEntity> returnList = null;
		if (list != null) {
			returnList = new ArrayList<ProductEntity>();
			for (VisitTypeDTO dto : list) {
				ProductEntity item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	public static ProductEntity toModel(VisitTypeDTO dto) {
		ProductEntity model = null;
		if (dto != null) {
			model = new ProductEntity();
			model.setId(dto.getId());
			model.setName(dto.getName());
			model.setForCustomer(dto.getForCustomer());
			model.setForDistributor(dto.getForDistributor());
			model.setForProject(dto.getForProject());
			model.setMaxAllowedDistance(dto.getMaxAllowedDistance());
		}
		return model;
	}

	/**
	 * Returns id, name and maximum allowed distance but not the three flags, so those flags are
	 * lost in a round trip.
	 */
	public static VisitTypeDTO toDto(ProductEntity model) {
		VisitTypeDTO dto = null;
		if (model != null) {
			dto = new VisitTypeDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
			dto.setMaxAllowedDistance(model.getMaxAllowedDistance());
		}
		return dto;
	}

}
