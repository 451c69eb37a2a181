/*
 * Expands the product line links of projects into ProjectProductLineRecord rows, and maps those
 * rows to IdentifiedItem entries. toRecordsList joins each project's rows in input order. On the
 * item side, a null list returns null and each null record gives a null entry.
 */
package app.mapper;

import app.model.ProjectProductLineRecord;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectProductLineDTO;
import app.common.CommonUtils;
import menu.IdentifiedItem;

import java.util.ArrayList;
import java.util.List;

public class ProjectProductLineMapper {

	public static List<IdentifiedItem> toModelList(List<ProjectProductLineRecord> list) {
		List<IdentifiedItem> returnList = null;
		if (list != null) {
			returnList = new ArrayList<>();
			for (ProjectProductLineRecord dto : list) {
				IdentifiedItem item = toModel(dto);
				returnList.add(item);
			}
		}
		return returnList;
	}

	/**
	 * The local id comes from the record's own id and the server id from the product line id, so
	 * the item keeps both keys. The record name becomes the label.
	 */
	public static IdentifiedItem toModel(ProjectProductLineRecord dto) {
		IdentifiedItem model = null;
		if (dto != null) {
			model = new IdentifiedItem();
			model.setLocalId(dto.getId());
			model.setLabel(dto.getName());
			model.setServerId(dto.getProductLineId());
		}
		return model;
	}

	/**
	 * Never returns null: a null project, an empty link list, a null link or a link without a
	 * product line adds no row.
	 */
	public static List<ProjectProductLineRecord> toRecords(ProjectDTO dto) {
		List<ProjectProductLineRecord> records = new ArrayList<>();
		if (dto != null) {
			List<ProjectProductLineDTO> list = dto.getProjectProductLineList();
			if (CommonUtils.isNotEmptyCollection(list)) {
				for (ProjectProductLineDTO pwd : list) {
					if (pwd != null) {
						ProductLineDTO productLine = pwd.getProductLine();
						if (productLine != null) {
							ProjectProductLineRecord record = new ProjectProductLineRecord();
							record.setId(pwd.getId());
							record.setProjectId(dto.getId());
							record.setProductLineId(productLine.getId());
							record.setName(productLine.getName());
							records.add(record);
						}
					}
				}
			}
		}
		return records;
	}

	public static List<ProjectProductLineRecord> toRecordsList(List<ProjectDTO> list) {
		List<ProjectProductLineRecord> records = new ArrayList<>();
		if (list != null) {
			for (ProjectDTO item : list) {
				List<ProjectProductLineRecord> subList = toRecords(item);
				records.addAll(subList);
			}
		}
		return records;
	}

}
