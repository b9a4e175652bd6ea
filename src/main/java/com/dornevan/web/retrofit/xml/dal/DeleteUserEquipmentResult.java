/*
 * Reads an optional boolean at Body/DeleteUserEquipmentResponse/DeleteUserEquipmentResult. It is
 * kept boxed so that a missing element remains null.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class DeleteUserEquipmentResult {

    @Element(name = "DeleteUserEquipmentResult", required = false)
    @Path("Body/DeleteUserEquipmentResponse")
    private Boolean DeleteUserEquipmentResult;

    public Boolean getDeleteUserEquipmentResult() {
        return DeleteUserEquipmentResult;
    }

    /**
     * A missing result counts as failure here instead of throwing on unboxing.
     */
    public boolean isSuccess() {
        return DeleteUserEquipmentResult != null && DeleteUserEquipmentResult;
    }
}
