/*
 * Builds the paged GET request for active types and hands the XML reply to a parser that fills the
 * loader's collection. Filter parameters are added only when they are non-null. Culture, time
 * zone, page size and current page are always sent, and the page number comes from the inherited
 * pageNumber field.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ActiveType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetActiveTypesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class GetActiveTypesLoader extends QuatenusWSGetLoader<ActiveType> {

    private final String filter;      //Filtro de búsqueda.
    private Boolean isEnabled;  // Habilitado
    private int[] companyIds;  //Identificador de la compañía
    private int[] activeObjectTrackedTypesIds;  //Identificador del objeto activo que controla.

    /**
     * Defaults: no text filter, enabled types only, the single company id from the shared
     * preferences, no tracked-type filter and no page callback.
     */
    public GetActiveTypesLoader(){
        this(null, true,new int[]{ ApplicationPreferences.getInstance().getCompanyId()},null,null);
    }

    public GetActiveTypesLoader(String filter, Boolean isEnabled, int[] companyIds, int[] activeObjectTrackedTypesIds, OnPageRead onPageRead){
        super(onPageRead);
        this.filter=filter;
        this.isPagingEnabled=true;
        this.pageSize=100;
        this.isEnabled=isEnabled;
        // The XML handler built in getXMLParser receives this same list and adds the parsed types
        // to it.
        this.collection=new ArrayList<>();
        this.companyIds=companyIds;
        this.activeObjectTrackedTypesIds=activeObjectTrackedTypesIds;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPrefs)
    {
        Uri.Builder b=Uri.parse(
                String.format(
                        "%s/quatenus10/qdats/SrvActivesGet.svc/GetActiveTypes",
                        appPrefs.getUrl()
                )
        ).buildUpon();
        if(filter!=null){
            b.appendQueryParameter("filter", filter);
        }
        if(companyIds!=null){
            b.appendQueryParameter("companyIds", ArrayUtils.join(",",companyIds));
        }
        if(activeObjectTrackedTypesIds!=null){
            b.appendQueryParameter("activeObjectTrackedTypesIds",ArrayUtils.join(",",activeObjectTrackedTypesIds));
        }
        b.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // isEnabled is a Boolean, so null leaves the parameter out; true or false is sent as the
        // text "true" or "false".
        if(isEnabled!=null){
            b.appendQueryParameter("isEnabled", String.valueOf(isEnabled));
        }
        // The parameter is named timeZoneOffset, but it carries the time zone id from the
        // preferences.
        b.appendQueryParameter("timeZoneOffset",appPrefs.getTimeZoneId());
        b.appendQueryParameter("pageSize",String.valueOf(pageSize));
        b.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        return b.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetActiveTypesXMLHandler(this.collection,new QuatenusEncryptedResult());
    }
}
