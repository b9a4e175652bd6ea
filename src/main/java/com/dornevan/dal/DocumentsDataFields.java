/*
 * Describes one configurable data field of a document, bound from XML with the Simple XML
 * framework. Every field carries an @Element annotation with required set to false, so any element
 * may be missing from the XML, and all fields but id use a short element name. Values arrive
 * through that binding or through the full constructor. They are read back through getters and
 * setters that have no validation or cross-field logic.
 */
package com.dornevan.dal;

import org.simpleframework.xml.Element;

/**
 * Mapping lives on the fields, not on the accessors, so renaming a getter or setter does not
 * change the XML. Renaming the id field does change it, since its element name is taken from the
 * field name.
 */
public class DocumentsDataFields {
    /**
     * Primitive, so a missing element cannot produce null; an instance made through the
     * no-argument constructor keeps 0 here.
     */
    @Element(required = false)
    private int id;

    @Element(name = "a", required = false)
    private Integer documentDataFieldId;

    /**
     * Element letters do not follow declaration order: "b" is action and "c" is companyId, so
     * match each letter to its field when adding or reading elements.
     */
    @Element(name = "c", required = false)
    private Integer companyId;

    @Element(name = "b", required = false)
    private String action;

    @Element(name = "d", required = false)
    private Integer translatedCompanyId;

    @Element(name = "e", required = false)
    private String code;

    @Element(name = "f", required = false)
    private String description;

    @Element(name = "g", required = false)
    private Boolean isEnabled;

    @Element(name = "h", required = false)
    private Integer containerId;

    /**
     * The type ID, code and description are three independent fields, so changing one through its
     * setter leaves the other two unchanged.
     */
    @Element(name = "i", required = false)
    private Integer documentDataFieldTypeId;

    @Element(name = "j", required = false)
    private String documentDataFieldTypeCode;

    @Element(name = "k", required = false)
    private String documentDataFieldTypeDescription;

    /**
     * originRaw and origin are stored separately; nothing here derives one from the other or keeps
     * them in step.
     */
    @Element(name = "l", required = false)
    private Integer originRaw;

    @Element(name = "m", required = false)
    private String origin;

    @Element(name = "n", required = false)
    private Integer documentIsoDataFieldTypeId;

    @Element(name = "o", required = false)
    private String isoDataFieldType;

    /**
     * minSize and maxSize are stored as given; neither the constructor nor the setters check that
     * both are set or that the minimum does not exceed the maximum.
     */
    @Element(name = "p", required = false)
    private Integer minSize;

    @Element(name = "q", required = false)
    private Integer maxSize;

    @Element(name = "r", required = false)
    private Boolean isReadOnly;

    @Element(name = "s", required = false)
    private Boolean isRequired;

    @Element(name = "t", required = false)
    private Integer documentDataFieldDesignId;

    @Element(name = "u", required = false)
    private String dataFieldDesign;

    @Element(name = "v", required = false)
    private String isoDataFormat;

    @Element(name = "w", required = false)
    private String include;

    /**
     * beforeRules, afterRules and metaData are kept as raw strings; this class neither parses nor
     * validates their content.
     */
    @Element(name = "x", required = false)
    private String beforeRules;

    @Element(name = "y", required = false)
    private String afterRules;

    @Element(name = "z", required = false)
    private String metaData;

    @Element(name = "aa", required = false)
    private String notes;

    @Element(name = "ab", required = false)
    private Integer version;

    /**
     * A primitive long, so absence cannot be null. The no-argument constructor puts Long.MIN_VALUE
     * here, and that value stays when element "ac" is missing from an instance built that way.
     */
    @Element(name = "ac", required = false)
    private long actionDate;

    /**
     * Delegates to the full constructor with 0 for id, null for all 28 boxed and String fields,
     * and Long.MIN_VALUE for actionDate.
     */
    public DocumentsDataFields() {
        this(0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, Long.MIN_VALUE);
    }

    /**
     * The 30 arguments follow field declaration order, not element letter order. Many share the
     * type Integer or String, so a shifted argument compiles and lands in the wrong field.
     */
    public DocumentsDataFields(
            int id,
            Integer documentDataFieldId,
            Integer companyId,
            String action,
            Integer translatedCompanyId,
            String code,
            String description,
            Boolean isEnabled,
            Integer containerId,
            Integer documentDataFieldTypeId,
            String documentDataFieldTypeCode,
            String documentDataFieldTypeDescription,
            Integer originRaw,
            String origin,
            Integer documentIsoDataFieldTypeId,
            String isoDataFieldType,
            Integer minSize,
            Integer maxSize,
            Boolean isReadOnly,
            Boolean isRequired,
            Integer documentDataFieldDesignId,
            String dataFieldDesign,
            String isoDataFormat,
            String include,
            String beforeRules,
            String afterRules,
            String metaData,
            String notes,
            Integer version,
            long actionDate
    ) {
        this.id = id;
        this.documentDataFieldId = documentDataFieldId;
        this.companyId = companyId;
        this.action = action;
        this.translatedCompanyId = translatedCompanyId;
        this.code = code;
        this.description = description;
        this.isEnabled = isEnabled;
        this.containerId = containerId;
        this.documentDataFieldTypeId = documentDataFieldTypeId;
        this.documentDataFieldTypeCode = documentDataFieldTypeCode;
        this.documentDataFieldTypeDescription = documentDataFieldTypeDescription;
        this.originRaw = originRaw;
        this.origin = origin;
        this.documentIsoDataFieldTypeId = documentIsoDataFieldTypeId;
        this.isoDataFieldType = isoDataFieldType;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.isReadOnly = isReadOnly;
        this.isRequired = isRequired;
        this.documentDataFieldDesignId = documentDataFieldDesignId;
        this.dataFieldDesign = dataFieldDesign;
        this.isoDataFormat = isoDataFormat;
        this.include = include;
        this.beforeRules = beforeRules;
        this.afterRules = afterRules;
        this.metaData = metaData;
        this.notes = notes;
        this.version = version;
        this.actionDate = actionDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getDocumentDataFieldId() {
        return documentDataFieldId;
    }

    public void setDocumentDataFieldId(Integer documentDataFieldId) {
        this.documentDataFieldId = documentDataFieldId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getTranslatedCompanyId() {
        return translatedCompanyId;
    }

    public void setTranslatedCompanyId(Integer translatedCompanyId) {
        this.translatedCompanyId = translatedCompanyId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the boxed value, which is null when element "g" was absent; a plain if on the result
     * would then throw NullPointerException during unboxing.
     */
    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public Integer getContainerId() {
        return containerId;
    }

    public void setContainerId(Integer containerId) {
        this.containerId = containerId;
    }

    public Integer getDocumentDataFieldTypeId() {
        return documentDataFieldTypeId;
    }

    public void setDocumentDataFieldTypeId(Integer documentDataFieldTypeId) {
        this.documentDataFieldTypeId = documentDataFieldTypeId;
    }

    public String getDocumentDataFieldTypeCode() {
        return documentDataFieldTypeCode;
    }

    public void setDocumentDataFieldTypeCode(String documentDataFieldTypeCode) {
        this.documentDataFieldTypeCode = documentDataFieldTypeCode;
    }

    public String getDocumentDataFieldTypeDescription() {
        return documentDataFieldTypeDescription;
    }

    public void setDocumentDataFieldTypeDescription(String documentDataFieldTypeDescription) {
        this.documentDataFieldTypeDescription = documentDataFieldTypeDescription;
    }

    public Integer getOriginRaw() {
        return originRaw;
    }

    public void setOriginRaw(Integer originRaw) {
        this.originRaw = originRaw;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Integer getDocumentIsoDataFieldTypeId() {
        return documentIsoDataFieldTypeId;
    }

    public void setDocumentIsoDataFieldTypeId(Integer documentIsoDataFieldTypeId) {
        this.documentIsoDataFieldTypeId = documentIsoDataFieldTypeId;
    }

    public String getIsoDataFieldType() {
        return isoDataFieldType;
    }

    public void setIsoDataFieldType(String isoDataFieldType) {
        this.isoDataFieldType = isoDataFieldType;
    }

    public Integer getMinSize() {
        return minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * The same null rule as getEnabled applies to the read-only flag and to the required flag
     * below.
     */
    public Boolean getReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        isReadOnly = readOnly;
    }

    public Boolean getRequired() {
        return isRequired;
    }

    public void setRequired(Boolean required) {
        isRequired = required;
    }

    public Integer getDocumentDataFieldDesignId() {
        return documentDataFieldDesignId;
    }

    public void setDocumentDataFieldDesignId(Integer documentDataFieldDesignId) {
        this.documentDataFieldDesignId = documentDataFieldDesignId;
    }

    public String getDataFieldDesign() {
        return dataFieldDesign;
    }

    public void setDataFieldDesign(String dataFieldDesign) {
        this.dataFieldDesign = dataFieldDesign;
    }

    public String getIsoDataFormat() {
        return isoDataFormat;
    }

    public void setIsoDataFormat(String isoDataFormat) {
        this.isoDataFormat = isoDataFormat;
    }

    public String getInclude() {
        return include;
    }

    public void setInclude(String include) {
        this.include = include;
    }

    public String getBeforeRules() {
        return beforeRules;
    }

    public void setBeforeRules(String beforeRules) {
        this.beforeRules = beforeRules;
    }

    public String getAfterRules() {
        return afterRules;
    }

    public void setAfterRules(String afterRules) {
        this.afterRules = afterRules;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * version is boxed and can be null, unlike id and actionDate, which are primitive.
     */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public long getActionDate() {
        return actionDate;
    }

    /**
     * Accepts any long, including Long.MIN_VALUE, so a date set to that value reads back the same
     * as the no-argument constructor's default.
     */
    public void setActionDate(long actionDate) {
        this.actionDate = actionDate;
    }
}
