/*
 * Builds the paged SOAP request that fetches containers from the configurations service, and
 * parses the reply with GetContainersFlatXMLHandler into the inherited collection. Every
 * constructor leads into the five-argument one, which sets the page size to 5000 and turns paging
 * on. When container IDs are given, the request switches to the filtered server method and sends
 * the IDs instead of page fields. Otherwise it sends the current page number and page size.
 * getServerMethod feeds both the SOAPAction header and the body element name, so the two always
 * name the same method.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.xml.GetContainersFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetContainersFlatPostLoader extends QuatenusWSPostLoader<GetContainersFlatResult> {
    /**
     * Copied into the inherited pageSize by the main constructor and sent as pageSize on
     * unfiltered requests.
     */
    public static final int DEFAULT_PAGE_SIZE = 5000;
    private static final int DEFAULT_PAGE_START = 0;
    private static final int DEFAULT_PAGE_STEP = 1;

    private final int[] mCompanyIds;

    private final int[] mContainerIds;

    private final int mStartingPageIndex;

    private final int mPageIndexStep;

    public GetContainersFlatPostLoader(OnPageRead<GetContainersFlatResult> callback) {
        // Resolves to the (containerIds, start, step, callback) overload with an empty container
        // array, so the request is the unfiltered, paged GetContainersFlat call.
        this(new int[0], DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
    }

    public GetContainersFlatPostLoader(int companyId) {
        // No callback is given here, so super receives null.
        this(new int[] { companyId }, new int[0], DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, null);
    }

    public GetContainersFlatPostLoader(int companyId, OnPageRead<GetContainersFlatResult> callback) {
        this(new int[] { companyId }, new int[0], DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
    }

    /**
     * Same as the callback-only constructor, but with a caller-chosen first page and a
     * caller-chosen step between page reads.
     */
    public GetContainersFlatPostLoader(int startingPageIndex, int pageIndexStep, OnPageRead<GetContainersFlatResult> callback) {
        this(new int[0], startingPageIndex, pageIndexStep, callback);
    }

    public GetContainersFlatPostLoader(int[] containerIds, int startingPageIndex, int pageIndexStep, OnPageRead<GetContainersFlatResult> callback) {
        this(new int[0], containerIds, startingPageIndex, pageIndexStep, callback);
    }

    public GetContainersFlatPostLoader(int[] containerIds, OnPageRead<GetContainersFlatResult> callback) {
        this(new int[0], containerIds, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
    }

    public GetContainersFlatPostLoader(int[] companyIds, int[] containerIds, OnPageRead<GetContainersFlatResult> callback) {
        this(companyIds, containerIds, DEFAULT_PAGE_START, DEFAULT_PAGE_STEP, callback);
    }

    /**
     * Both arrays are stored without copying, so changes the caller makes later show up in the
     * next envelope built.
     */
    public GetContainersFlatPostLoader(int[] companyIds, int[] containerIds, int startingPageIndex, int pageIndexStep,
                                       OnPageRead<GetContainersFlatResult> callback) {
        super(callback);
        this.mCompanyIds = companyIds;
        this.mContainerIds = containerIds;
        this.mStartingPageIndex = startingPageIndex;
        this.mPageIndexStep = pageIndexStep;
        this.pageSize = DEFAULT_PAGE_SIZE;
        this.isPagingEnabled = true;
    }

    @Override
    protected int getPageReadIndexStep() {
        return mPageIndexStep;
    }

    @Override
    protected int getStartingPageIndex() {
        return mStartingPageIndex;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        // Parsing and rebuilding through Uri.Builder adds no query parameters; the SOAP body
        // carries all arguments.
        String urlString = preferences.getUrl() + "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap";

        // Se crea el constructor
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetContainersFlatXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String getSoapAction() {
        // The method name sits inside double quotes because the SOAPAction header value is a
        // quoted string.
        return "\"urn:ISrvConfigurationsGet/" + getServerMethod() + "\"";
    }

    private String getServerMethod() {
        // A null array and an empty array both select GetContainersFlat, while a container array
        // such as {4, 9} selects GetContainersFlatFiltered.
        if (mContainerIds != null && mContainerIds.length > 0) {
            return "GetContainersFlatFiltered";
        } else {
            return "GetContainersFlat";
        }
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        return new GetDocumentsSoapHelper(preferences, this);
    }

    private class GetDocumentsSoapHelper extends QuatenusSoapHelper {

        private final GetContainersFlatPostLoader mGetContainersFlatPostLoader;

        public GetDocumentsSoapHelper(ApplicationPreferences preferences, GetContainersFlatPostLoader getContainersFlatPostLoader) {
            super(preferences);
            mGetContainersFlatPostLoader = getContainersFlatPostLoader;

        }

        @Override
        public String getSoapEnvelope() {

            SoapBuilder builder = new SoapBuilder();

            SoapComplexElement body = new SoapComplexElement(mGetContainersFlatPostLoader.getServerMethod(), "");
            // Registers the XML Schema instance namespace under the prefix i, the same string
            // passed as the last argument to most elements below.
            body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

            body.addSoapElement(new SoapSimpleElement("filter", "", null, "i"));
            // The company sent is the one stored in ApplicationPreferences, not one taken from
            // mCompanyIds.
            body.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(ApplicationPreferences.getInstance().getCompanyId()), "i"));

            if (mGetContainersFlatPostLoader.mContainerIds != null && mGetContainersFlatPostLoader.mContainerIds.length > 0) {
                // Filtered branch: the IDs go to ArrayUtils.join with a comma separator as one
                // containerId value, and no paging fields are added.
                body.addSoapElement(new SoapSimpleElement("containerId", "", ArrayUtils.join(",", mGetContainersFlatPostLoader.mContainerIds), "i"));
            }

            else {
                // pageNumber is read when getSoapEnvelope runs, so the value sent is whatever page
                // the inherited paging state holds at that moment. These two elements pass null
                // where the others pass i.
                body.addSoapElement(new SoapSimpleElement("currentPage", "", String.valueOf(mGetContainersFlatPostLoader.pageNumber), null));
                body.addSoapElement(new SoapSimpleElement("pageSize", "", String.valueOf(mGetContainersFlatPostLoader.pageSize), null));
            }

            // The token is taken from getBestToken each time an envelope is built, not cached in
            // the helper.
            body.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));


            return builder.buildSoap(body);
        }
    }

}
