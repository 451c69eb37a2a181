/*
 * Converts product line DTOs into IdentifiedItem entries that hold each line's id and name. A null
 * list returns null, and a null element becomes a null entry in the result list.
 */
package app.mapper;

import com.dalveno.generic.dto.ProductLineDTO;
import menu.IdentifiedItem;

import java.util.ArrayList;
import java.util.List;

public class ProductLineMapper {

	public static List<IdentifiedItem> toModelList(List<ProductLineDTO> list) {
		List<IdentifiedItem> returnList = null;
		if (list != null) {
			returnList = new ArrayList<IdentifiedItem>();
			for (ProductLineDTO dto : list) {
				IdentifiedItem item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	public static IdentifiedItem toModel(ProductLineDTO dto) {
		IdentifiedItem model = null;
		if (dto != null) {
			model = new IdentifiedItem(dto.getId(), dto.getName());
		}
		return model;
	}

}
