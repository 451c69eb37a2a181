/*
 * Expands each visit type's field list into VisitTypeFieldModel rows tagged with the parent visit
 * type id, and converts a single row back to a field DTO. toFieldRecordsList joins each type's
 * rows in input order and never returns null.
 */
package app.mapper;

import app.common.CommonUtils;
import app.model.VisitTypeFieldModel;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;

import java.util.ArrayList;
import java.util.List;

public class VisitTypeFieldMapper {

	/**
	 * A null visit type, an empty field list or a null field adds nothing. Rows follow list order;
	 * sequence is copied as given and is not used for sorting.
	 */
	public static List<VisitTypeFieldModel> toFieldRecords(VisitTypeDTO dto) {
		List<VisitTypeFieldModel> records = new ArrayList<VisitTypeFieldModel>();
		if (dto != null) {
			List<VisitTypeFieldDTO> list = dto.getFieldList();
			if (CommonUtils.isNotEmptyCollection(list)) {
				for (VisitTypeFieldDTO item : list) {
					if (item != null) {
						VisitTypeFieldModel record = new VisitTypeFieldModel();
						record.setId(item.getId());
						record.setName(item.getName());
						record.setRequired(item.getRequired());
						record.setDataType(item.getDataType());
						record.setSequence(item.getSequence());
						record.setVisitTypeId(dto.getId());
						records.add(record);
					}
				}
			}
		}
		return records;
	}

	public static List<VisitTypeFieldModel> toFieldRecordsList(List<VisitTypeDTO> list) {
		List<VisitTypeFieldModel> records = new ArrayList<VisitTypeFieldModel>();
		if (list != null) {
			for (VisitTypeDTO item : list) {
				List<VisitTypeFieldModel> itemRecords = toFieldRecords(item);
				records.addAll(itemRecords);
			}
		}
		return records;
	}

	/**
	 * Only id, name and data type go back; required, sequence and visit type id stay unset.
	 */
	public static VisitTypeFieldDTO toDto(VisitTypeFieldModel model) {
		VisitTypeFieldDTO dto = null;
		if (model != null) {
			dto = new VisitTypeFieldDTO();
			dto.setId(model.getId());
			dto.setName(model.getName());
			dto.setDataType(model.getDataType());
		}
		return dto;
	}

}
