/*
 * Plain data holder for one field definition of a visit type. getLabel and getType are read-only
 * aliases over name and dataType with no setters of their own, so setting name or dataType changes
 * them too.
 */
package app.model;

/**
 * A field a visit of some visit type asks for, as cached in the "visit_type_fields" table. The
 * field's name is also its label on the visit form, and its data type (a FieldType name) is also
 * its type.
 */
public class VisitTypeFieldModel {

    private Long id;
    private String name;
    private Boolean required;
    private String dataType;
    /**
     * The field's position among its visit type's fields; nothing in this class orders by it, so
     * code that needs form order must sort on it.
     */
    private Integer sequence;
    /**
     * Id of the visit type that owns this field, the link from a field row back to its visit type.
     */
    private Long visitTypeId;

    public VisitTypeFieldModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text shown for the field on the visit form: its name. */
    public String getLabel() {
        return name;
    }

    /**
     * Returns the boxed flag, so a field whose required value was never set gives null rather than
     * false, and unboxing that into a boolean throws.
     */
    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /** The kind of input the field takes: its data type. */
    public String getType() {
        return dataType;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Long getVisitTypeId() {
        return visitTypeId;
    }

    public void setVisitTypeId(Long visitTypeId) {
        this.visitTypeId = visitTypeId;
    }
}
