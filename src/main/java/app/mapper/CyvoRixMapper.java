/*
 * Moves consultant data along three paths: DTO to DateHolder for the cache, DateHolder to
 * IdentifiedItem for pickers, and from a picked IdentifiedItem or a DateHolder back toward the
 * server. toItems and toModel(IdentifiedItem) are inverses on id and name, so a picked item
 * rebuilds the DateHolder it came from. Every method returns null for null input instead of
 * throwing.
 */
package app.mapper;

import app.model.DateHolder;
import com.dalveno.generic.dto.CyvoRixDTO;
import menu.IdentifiedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps project consultants between DTOs, cached DateHolder rows and IdentifiedItem picker entries.
 * Only id and name are carried.
 */
public class CyvoRixMapper {

	/**
	 * A null list returns null. Null elements become null entries.
	 */
	public static List<DateHolder> toModelList(List<CyvoRixDTO> list) {
		List<DateHolder> returnList = null;
		if (list != null) {
			returnList = new ArrayList<DateHolder>();
			for (CyvoRixDTO dto : list) {
				DateHolder item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * Copies id and name; since toDto sends back only the id, a DTO to DateHolder to DTO round
	 * trip loses the name.
	 */
	public static DateHolder toModel(CyvoRixDTO dto) {
		DateHolder model = null;
		if (dto != null) {
			model = new DateHolder();
			model.setId(dto.getId());
			model.setName(dto.getName());
		}
		return model;
	}

	/**
	 * The item's local id is the consultant id, as {@link #toItems(List)} puts it there.
	 */
	public static DateHolder toModel(IdentifiedItem item) {
		DateHolder model = null;
		if (item != null) {
			model = new DateHolder();
			model.setId(item.getLocalId());
			model.setName(item.getLabel());
		}
		return model;
	}

	/**
	 * Only the id goes back; the DTO's name has no setter and stays unset.
	 */
	public static CyvoRixDTO toDto(DateHolder model) {
		CyvoRixDTO dto = null;
		if (model != null) {
			dto = new CyvoRixDTO();
			dto.setId(model.getId());
		}
		return dto;
	}

	/**
	 * Picker entries with the consultant id as local id and the name as label. A null list
	 * returns null. Null elements become null entries.
	 */
	public static List<IdentifiedItem> toItems(List<DateHolder> list) {
		List<IdentifiedItem> returnList = null;
		if (list != null) {
			returnList = new ArrayList<IdentifiedItem>();
			for (DateHolder model : list) {
				// Starts null so a null model still takes a slot, which keeps each item at the
				// same position as its model in the input list.
				IdentifiedItem item = null;
				if (model != null) {
					// A DateHolder with id 7 and name "A" becomes an item whose local id is 7 and
					// label "A", which toModel(IdentifiedItem) turns back into the same pair.
					item = new IdentifiedItem(model.getId(), model.getName());
				}
				returnList.add(item);
			}
		}
		return returnList;
	}

}
