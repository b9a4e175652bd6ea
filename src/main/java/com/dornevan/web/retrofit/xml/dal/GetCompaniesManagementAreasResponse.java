/*
 * Reads a paged reply of companies and their management areas. TotalRows and a Rows list of
 * ManagementAreas come from one result element, and each area holds its own list of month entries.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.dal.ManagementMonthArea;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetCompaniesManagementAreasResponse {

    /**
     * No name is given, so the element is matched by the field name, TotalRows; the value stays 0
     * when absent.
     */
    @Element(required = false)
    @Path("Body/GetCompaniesManagementAreasResponse/GetCompaniesManagementAreasResult")
    private int TotalRows = 0;
    
    /**
     * Matched by the field name, Rows; stays an empty list when the reply has none.
     */
    @ElementList(required = false)
    @Path("Body/GetCompaniesManagementAreasResponse/GetCompaniesManagementAreasResult")
    private List<ManagementAreas> Rows = new ArrayList<>();

    public int getTotalRows() {
        return TotalRows;
    }

    public List<ManagementAreas> getRows() {
        return Rows;
    }

    @Root(name = "ManagementAreas", strict = false)
    public static class ManagementAreas {
        @Element(required = false)
        private int id;

        @Element(name = "CompanyId", required = false)
        private Integer companyId;
        
        @Element(name = "CompanyCode", required = false)
        private String companyCode;

        @Element(name = "CompanyName", required = false)
        private String companyName;

        @Element(name = "ManagementAreaId", required = false)
        private Integer managementAreaId;

        @Element(name = "ManagementAreaName", required = false)
        private String managementAreaName;

        public List<ManagementMonthAreas> getManagementAreasMonths() {
            return managementAreasMonths;
        }

        /**
         * Has no initializer, so it stays null when the reply lacks ManagementAreasMonths; callers
         * of the getter must check for null.
         */
        @ElementList(name = "ManagementAreasMonths", required = false)
        private List<ManagementMonthAreas> managementAreasMonths;
    }


    /**
     * Adds only its own root element name to the inherited ManagementMonthArea mapping.
     */
    @Root(name = "CompaniesManagementAreas", strict = false)
    public static class ManagementMonthAreas extends ManagementMonthArea {

    }



}
