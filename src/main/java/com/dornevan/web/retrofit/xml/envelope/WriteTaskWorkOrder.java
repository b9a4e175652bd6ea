/*
 * Simple XML maps this object to a SOAP request, and each field becomes one child element of
 * WriteTaskWorkOrder in the body.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope for WriteTaskWorkOrder: the work order of a task, with unprefixed body elements.
 */
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList(
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"))
public class WriteTaskWorkOrder {
    @Element(name = "taskId")
    @Path("soapenv:Body/WriteTaskWorkOrder")
    private String e010taskId;

    @Element(name = "taskWorkOrderId")
    @Path("soapenv:Body/WriteTaskWorkOrder")
    private String e020taskWorkOrderId;

    @Element(name = "companyId")
    @Path("soapenv:Body/WriteTaskWorkOrder")
    private String e030companyId;

    @Element(name = "applicationName")
    @Path("soapenv:Body/WriteTaskWorkOrder")
    private String e040applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/WriteTaskWorkOrder")
    private String e050cultureInfo;

    @Element(name = "token")
    @Path("soapenv:Body/WriteTaskWorkOrder")
    private String e060token;

    /**
     * Ids are sent as decimal text. Company id, app name, culture and token are read at
     * construction, so the envelope keeps the token of that moment even if it is refreshed before
     * sending.
     */
    public WriteTaskWorkOrder(final int taskId, final int taskWorkOrderId) {
        e010taskId = String.valueOf(taskId);
        e020taskWorkOrderId = String.valueOf(taskWorkOrderId);
        e030companyId = String.valueOf(AppPrefs.get().getCompanyId());
        e040applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get());
        e050cultureInfo = QuatenusSystem.getCultureInfo();
        e060token = AppPrefs.get().getBestToken().getToken();
    }
}
