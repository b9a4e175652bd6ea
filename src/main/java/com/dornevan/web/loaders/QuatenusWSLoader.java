package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base class for loaders that fetch XML from a web service and parse it into a collection, with
 * optional paging.
 */
public abstract class QuatenusWSLoader<D> implements IQuatenusWSLoader {
    protected static final String LOG_TAG = "QuatenusWSLoader";
    private static final boolean DBG = false;
    protected Context context = null;
    protected List<D> collection;
    private boolean aborted;
    // For store pass list collection for paging.
    protected List<D> currentCollection;
    /**
     * Reads a specific page of the result. Is called only using paging, if paging is not configured it is not called.
     */
    private OnPageRead<D> mOnPageRead;

    protected boolean isPagingEnabled = false;
    protected int pageNumber = 0;
    protected int pageSize = 0;

    public QuatenusWSLoader(OnPageRead onPageRead) {
        mOnPageRead = onPageRead;
        collection = new ArrayList<>();
        aborted = false;
    }

    public QuatenusWSLoader() {
        this(null);
    }

    public void load(Context context, ApplicationPreferences preferences,
                     List<D> list, QuatenusWSUtils.onWebServiceResult wsResult) {
        load(context, preferences, list, wsResult, null);
    }

    /**
     * Every outcome of the ping and the request ends in exactly one onFinish call. Parse or IO
     * exceptions are caught, logged and reported through onError and a failed onFinish.
     */
    public void load(Context context, ApplicationPreferences preferences, List<D> list,
                     QuatenusWSUtils.onWebServiceResult wsResult, IQuatenusWSLoaderNotifier loaderNotifier) {
        log("load: start");

        if (wsResult != null) {
            // Clears any issue or listener left over from an earlier load on the same result
            // object.
            wsResult.clearListener();
        }

        currentCollection = list;

        try {
            this.context = context;
            // The host is pinged first with a 5000 ms timeout. A result of -1 means it cannot be
            // reached, and then no request is made.
            if (NetworkUtils.pingWithTimeout(preferences.getUrl(), 5000) != -1) {
                onPreLoad();
                // Paging runs only when it is enabled and pageSize is positive. Otherwise a single
                // request is made.
                if (isPagingEnabled && pageSize > 0) {
                    // For paging, it queries multiple times until less that page size is returned
                    collection = new ArrayList<D>();
                    pageNumber = getStartingPageIndex();
                    boolean needToCallAgain = true;
                    // Pages are requested until a page comes back shorter than pageSize, or
                    // abort() is called. A page that is exactly full costs one more, empty
                    // request.
                    while (needToCallAgain && !shouldAbort()) {
                        String url = getUrl(context, preferences);

                        long start = System.currentTimeMillis();
                        log("Start executing: " + url + ": " + start);
                        String responseBody = executeRequest(context, preferences, url, wsResult, getUseTokenOnRetry());
                        long end = System.currentTimeMillis();
                        long size = responseBody != null ? responseBody.length() : -1;
                        long diff = end - start;
                        if (diff > 5000) {
                            logE("Finish executing: " + url + ": " + diff + "ms .::. size: " + size);
                        } else {
                            log("Finish executing: " + url + ": " + diff + "ms .::. size: " + size);
                        }
                        // The collection holds only the current page. The parser appends to it, so
                        // it must be emptied before each parse.
                        collection.clear();
                        parse(responseBody);

                        if (mOnPageRead == null) {
                            // If not configured, the driver just adds it to the collection and returns.
                            currentCollection.addAll(collection);
                        } else {
                            // In this case, the readed collection is added to a new one because the on read
                            // may lock it.
                            List<D> tempCollection = new ArrayList<D>();
                            tempCollection.addAll(collection);
                            mOnPageRead.onPageRead(this, pageNumber, tempCollection);
                        }

                        // Sets if must call again for bring more items.
                        needToCallAgain = this.getCollectionSize(collection) >= pageSize;
                        collection.clear();
                        pageNumber += getPageReadIndexStep();

                        if (loaderNotifier != null) {
                            loaderNotifier.onRegistriesReaded(currentCollection.size());
                        }
                    }
                } else {
                    if (currentCollection != null) {
                        // Without paging, the parser writes straight into the caller's list. If
                        // the list is null, the loader's own collection is used.
                        collection = currentCollection;
                    }
                    String url = getUrl(context, preferences);
                    // A null or empty URL skips the request, but onFinish still reports success.
                    if (url != null && url.length() > 0) {
                        String responseBody;

                        long start = System.currentTimeMillis();
                        log("Start executing: " + url + ": " + start);
                        responseBody = executeRequest(context, preferences, url, wsResult, getUseTokenOnRetry());
                        if (responseBody == null) responseBody = "";
                        long end = System.currentTimeMillis();
                        long size = responseBody != null ? responseBody.length() : -1;
                        long diff = end - start;
                        if (diff > 5000) {
                            logE("Finish executing: " + url + ": " + diff + "ms .::. size: " + size);
                        } else {
                            log("Finish executing: " + url + ": " + diff + "ms .::. size: " + size);
                        }

                        // An empty or null response leaves the existing list untouched instead of
                        // clearing it.
                        if (!responseBody.equals("")) {
                            collection.clear();
                            parse(responseBody);
                        }
                    }
                }
                if (wsResult != null) {
                    wsResult.onFinish(!wsResult.hasIssueToInform(), wsResult.getIssueToInform());
                }

                onPostLoad();
            } else {
                if (wsResult != null) {
                    wsResult.onError(context.getResources().getString(R.string.tracker_status_no_connection));
                    wsResult.onFinish(false, context.getResources().getString(R.string.tracker_status_no_connection));
                }
            }
        } catch (SAXException | ParserConfigurationException | IOException ex) {
            log("load: Error: " + ex.toString());
            LogUtils.d(LOG_TAG, ex.toString());
            // On a parse or IO failure the collection is emptied. Without paging this is the
            // caller's list.
            collection.clear();
            if (wsResult != null) {
                wsResult.onError(ex.toString());
                wsResult.onFinish(false, ex.toString());
            }
        }

        log("load: finish");

    }

    /**
     * Indicates the collection size that must be taken in count in the application of the paging. By default is the size of the content,
     * but subclasses could return other value.
     *
     * @param collection
     * @return
     */
    protected int getCollectionSize(List<D> collection) {
        // Size used in the paging stop test. The default is the number of parsed items.
        return collection.size();
    }

    /**
     * Parse the XML result, using the provided XMLParser.
     *
     * @param response
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    protected void parse(String response) throws IOException, SAXException, ParserConfigurationException {
        QuatenusWSUtils.parseXML(response, getXMLParser());
    }

    /**
     * Returns the parser used for the response.
     */
    protected abstract QuatenusDefaultHandler getXMLParser();

    /**
     * Device specific logic for pre loading response.
     */
    protected void onPreLoad() {
    }

    /**
     * Device specific logic for post loading response.
     */
    protected void onPostLoad() {
    }

    /**
     * Returns index step to use for paging. By default is 1.
     *
     * @return
     */
    protected int getPageReadIndexStep() {
        return 1;
    }

    /**
     * Returns first index for paging. By default is 0
     *
     * @return
     */
    protected int getStartingPageIndex() {
        return 0;
    }

    protected OnPageRead getOnPageRead() {
        return mOnPageRead;
    }

    /**
     * Calls the server WS with the given url.
     *
     * @param context
     * @param url
     * @return
     * @throws IOException
     */
    protected abstract String executeRequest(Context context, ApplicationPreferences preferences,
                                             String url, QuatenusWSUtils.onWebServiceResult wsResult, boolean useTokenToAvoidTokenExpired)
            throws ParserConfigurationException, SAXException, IOException;

    /**
     * Asks if must use a token to avoid a token expired in case of error.
     *
     * @return
     */
    protected boolean getUseTokenOnRetry() {
        return true;
    }

    protected boolean shouldAbort() {
        return aborted;
    }

    @Override
    public void abort() {
        aborted = true;
    }

    protected abstract String getUrl(Context context, ApplicationPreferences preferences);

    protected static void log(String msg) {
        if (DBG) LogUtils.i(LOG_TAG, Thread.currentThread().getId() + "->" + msg);
    }

    /**
     * logE does nothing, so slow requests that take more than 5000 ms are not reported.
     */
    protected static void logE(String msg) {
    }
}
