/*
 * Holds one equipment-type record that the Simple XML framework maps to and from sin-prefixed
 * child elements. The sin prefix is declared here on the class. The tem prefix in the root name
 * has to be declared by an enclosing envelope, as UserEquipmentTypeBody does. Callers fill the
 * record through the twelve-argument constructor or through the setters, and the no-arg
 * constructor supplies the starting values.
 */
package com.dornevan.web.retrofit.xml.envelope;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * This namespace list binds the sin prefix that every field element below uses. Changing it here
 * renames all twelve child elements at once.
 */
@NamespaceList({ @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.UserEquipment")
})

@Root(name = "tem:userEquipmentType", strict = false)

public class UserEquipmentType {
    // Fields marked required=false are reference types that may stay null, and the framework then
    // writes no element for them.
    @Element(name = "sin:Action", required = false)
    private String e010Action;

    // CompanyId and IsEnabled are primitives, so they always carry a value and are always written.
    // Description is required as well but is a String, and the no-arg constructor leaves it null,
    // so it needs a value before the record is written.
    @Element(name = "sin:CompanyId")
    private int e020CompanyId;

    @Element(name = "sin:Description")
    private String e030Description;

    @Element(name = "sin:InsertedDate", required = false)
    private Long e040InsertedDate;

    @Element(name = "sin:InsertedUserId", required = false)
    private Integer e050InsertedUserId;

    @Element(name = "sin:InsertedUserName", required = false)
    private String e060InsertedUserName;

    @Element(name = "sin:IsEnabled")
    private boolean e070IsEnabled;

    @Element(name = "sin:LastUpdatedDate", required = false)
    private Long e080LastUpdatedDate;

    @Element(name = "sin:LastUpdatedUserId", required = false)
    private Integer e090LastUpdatedUserId;

    @Element(name = "sin:LastUpdatedUserName", required = false)
    private String e100LastUpdatedUserName;

    @Element(name = "sin:Notes", required = false)
    private String e110Notes;

    @Element(name = "sin:UserEquipmentTypeId", required = false)
    private Long e120UserEquipmentTypeId;

    // Delegates with CompanyId 0, IsEnabled true and null for every other field. For example, new
    // UserEquipmentType() followed by setE030Description("x") yields CompanyId 0, IsEnabled true
    // and Description x, with nothing else written.
    public UserEquipmentType() {
        this(null
                , 0
                , null
                , null
                , null
                , null
                , true
                , null
                , null
                , null
                , null
                , null);
    }

    // Each argument goes to the field in the same position, e010 through e120. Several
    // neighbouring arguments share a type, such as insertedUserName and lastUpdatedUserName, so
    // swapping them still compiles and silently sends the wrong values.
    public UserEquipmentType(String action
            , int companyId
            , String description
            , Long insertedDate
            , Integer insertedUserId
            , String insertedUserName
            , boolean isEnabled
            , Long lastUpdatedDate
            , Integer lastUpdatedUserId
            , String lastUpdatedUserName
            , String notes
            , Long userEquipmentTypeId) {
        e010Action = action;
        e020CompanyId = companyId;
        e030Description = description ;
        e040InsertedDate = insertedDate;
        e050InsertedUserId = insertedUserId;
        e060InsertedUserName = insertedUserName;
        e070IsEnabled = isEnabled;
        e080LastUpdatedDate = lastUpdatedDate;
        e090LastUpdatedUserId = lastUpdatedUserId;
        e100LastUpdatedUserName = lastUpdatedUserName;
        e110Notes = notes;
        e120UserEquipmentTypeId = userEquipmentTypeId;
    }

    public String getE010Action() {
        return e010Action;
    }

    public void setE010Action(String e010Action) {
        this.e010Action = e010Action;
    }

    public int getE020CompanyId() {
        return e020CompanyId;
    }

    public void setE020CompanyId(int e020CompanyId) {
        this.e020CompanyId = e020CompanyId;
    }

    public String getE030Description() {
        return e030Description;
    }

    public void setE030Description(String e030Description) {
        this.e030Description = e030Description;
    }

    public Long getE040InsertedDate() {
        return e040InsertedDate;
    }

    public void setE040InsertedDate(Long e040InsertedDate) {
        this.e040InsertedDate = e040InsertedDate;
    }

    public Integer getE050InsertedUserId() {
        return e050InsertedUserId;
    }

    public void setE050InsertedUserId(Integer e050InsertedUserId) {
        this.e050InsertedUserId = e050InsertedUserId;
    }

    public String getE060InsertedUserName() {
        return e060InsertedUserName;
    }

    public void setE060InsertedUserName(String e060InsertedUserName) {
        this.e060InsertedUserName = e060InsertedUserName;
    }

    // The boolean accessor uses the is prefix instead of get, unlike every other getter here.
    public boolean isE070IsEnabled() {
        return e070IsEnabled;
    }

    public void setE070IsEnabled(boolean e070IsEnabled) {
        this.e070IsEnabled = e070IsEnabled;
    }

    public Long getE080LastUpdatedDate() {
        return e080LastUpdatedDate;
    }

    public void setE080LastUpdatedDate(Long e080LastUpdatedDate) {
        this.e080LastUpdatedDate = e080LastUpdatedDate;
    }

    public Integer getE090LastUpdatedUserId() {
        return e090LastUpdatedUserId;
    }

    public void setE090LastUpdatedUserId(Integer e090LastUpdatedUserId) {
        this.e090LastUpdatedUserId = e090LastUpdatedUserId;
    }

    public String getE100LastUpdatedUserName() {
        return e100LastUpdatedUserName;
    }

    public void setE100LastUpdatedUserName(String e100LastUpdatedUserName) {
        this.e100LastUpdatedUserName = e100LastUpdatedUserName;
    }

    public String getE110Notes() {
        return e110Notes;
    }

    public void setE110Notes(String e110Notes) {
        this.e110Notes = e110Notes;
    }

    public Long getE120UserEquipmentTypeId() {
        return e120UserEquipmentTypeId;
    }

    public void setE120UserEquipmentTypeId(Long e120UserEquipmentTypeId) {
        this.e120UserEquipmentTypeId = e120UserEquipmentTypeId;
    }
}
