/*
 * Parses the SOAP reply of a payment submission from Body/SetPaymentResponse/SetPaymentResult.
 * SetStatus and UserBankTransactionState are required, so Simple XML fails on a reply missing
 * either, while the other three elements may be absent and stay null.
 */
package com.dornevan.web.retrofit.xml.dal;

import androidx.core.util.ObjectsCompat;

import com.dornevan.enums.QPayUserBankTransactionState;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope",strict = false)
public class SetPaymentResult {

    @Element(name="Details",required = false)
    @Path("Body/SetPaymentResponse/SetPaymentResult")
    private String Details=null;

    @Element(name="CompletionDate",required = false)
    @Path("Body/SetPaymentResponse/SetPaymentResult")
    private String CompletionDate=null;

    @Element(name="SetStatus")
    @Path("Body/SetPaymentResponse/SetPaymentResult")
    private String SetStatus=null;

    @Element(name="UserBankTransactionGuid",required = false)
    @Path("Body/SetPaymentResponse/SetPaymentResult")
    private String UserBankTransactionGuid=null;

    @Element(name="UserBankTransactionState")
    @Path("Body/SetPaymentResponse/SetPaymentResult")
    private String UserBankTransactionState=null;

    public String getCompletionDate() {
        return this.CompletionDate;
    }

    public String getDetails() {
        return this.Details;
    }

    /**
     * Null-safe comparison: any status other than exactly "Success", in the same case, gives
     * false.
     */
    public boolean isSuccess() {
        return ObjectsCompat.equals("Success",this.SetStatus);
    }

    public String getUserBankTransactionGuid() {
        return UserBankTransactionGuid;
    }

    /**
     * Converts the raw state text through QPayUserBankTransactionState.byName on every call
     * instead of storing the enum.
     */
    public QPayUserBankTransactionState getUserBankTransactionState() {
        return QPayUserBankTransactionState.byName(UserBankTransactionState);
    }
}
