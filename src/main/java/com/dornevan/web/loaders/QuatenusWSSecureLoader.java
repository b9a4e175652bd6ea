/*
 * Loads web service results that may come back encrypted. After a ping, it runs either one request
 * or a series of paged requests. Each response is parsed by a subclass parser that records
 * decryption state into a QuatenusEncryptedResult. When that state asks for a token, load checks
 * the stored application PIN, opens a secure connection and repeats the same request once. Results
 * reach the caller's list, or the OnPageRead callback when paging has one. The outcome goes to
 * wsResult.onFinish, and load returns the length of the last response body. Subclasses supply
 * getUrl, executeRequest and getXMLParser.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.SecureUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.SimpleWSResult;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QuatenusWSSecureLoader<D> implements IQuatenusWSLoader {
	
	private static final String TAG = "QuatenusWSSecureLoader";	
	
	private static final boolean DBG = false;
	
	/**
	 * Set by load before the first request; the POST subclasses read this field instead of their
	 * parameter.
	 */
	protected Context context = null;

	/**
	 * Reads a specific page of the result.
	 * Is called only using paging, if paging is not configured it is not called.
	 */
	private OnPageRead<D> mOnPageRead;
	
	/**
	 * Paging runs only when this flag is set and pageSize is greater than zero.
	 */
	protected boolean isPagingEnabled = false;
	protected int pageNumber = 0;
	protected int pageSize = 0;
	/**
	 * Buffer the parser fills. In non-paged mode it is the caller's own list.
	 */
	protected List<D> collection;
	/**
	 * Read only once, before the paging loop starts.
	 */
	private boolean aborted;

	public QuatenusWSSecureLoader(OnPageRead onPageRead) {
		mOnPageRead = onPageRead;
		collection = new ArrayList<D>();
	}
	public QuatenusWSSecureLoader() {
		this(null);
	}
	
	/**
	 * Same as the full overload, without a progress notifier.
	 */
	public long load (Context context, ApplicationPreferences preferences, List<D> list, QuatenusWSUtils.onWebServiceResult wsResult) {
		return load(context, preferences, list, wsResult, null);
	}

	/**
	 * A null list is replaced by a new one, so with no OnPageRead the results cannot be seen by
	 * the caller. A null wsResult is replaced by a SimpleWSResult, so the code below never has to
	 * check it.
	 */
	public long load (Context context, ApplicationPreferences preferences, List<D> list, QuatenusWSUtils.onWebServiceResult wsResult, IQuatenusWSLoaderNotifier wsLoaderNotifier) {
		log("load.::.start");
		// Stays empty when the ping fails, so load then returns 0.
		String responseBody = "";

        if (list == null) {
        	list = new ArrayList<D>();
        }
        if (wsResult == null) {
        	wsResult = new SimpleWSResult();
        } else {
		    wsResult.clearListener();
        }
		try {
			// A ping that returns -1 within 5000 ms is treated as having no connection.
			if (NetworkUtils.pingWithTimeout(preferences.getUrl(), 5000) != -1) {
				onPreLoad();

				log("load.::.begin");
				this.context = context;
				// Abort is checked only here; calling abort while the loop is running does not
				// stop it.
				if (isPagingEnabled && pageSize > 0 && !shouldAbort()) {
					log("load.::.isPagingEnabled");
					// For paging, it queries multiple times until less that page size is returned
					collection = new ArrayList<D>();
					// Pages always start at 0 and advance by 1; pageNumber is updated before each
					// getUrl call so the subclass can build the URL for that page.
					pageNumber = 0;
					boolean needToCallAgain = true;
					// The loop also ends as soon as any issue is reported to wsResult, for example
					// a security issue from the retry below.
					while (needToCallAgain && !wsResult.hasIssueToInform()) {
						String url = getUrl(context, preferences);						
						log("load.::.executeQuatenusWebService");
						responseBody = executeRequest(context, preferences, url,
								wsResult);
						log("load.::.responseBody: " + responseBody);
						collection.clear(); 
						// A new decryption state is used for each page, so an earlier page cannot
						// trigger a retry.
						QuatenusEncryptedResult encryptedResult = new QuatenusEncryptedResult();
						QuatenusWSUtils.parseXML(responseBody, getXMLParser(encryptedResult)); 
					    // Retries only when nothing has failed yet and the parsed result asks for
					    // a token.
					    if (!wsResult.hasIssueToInform() && SecureUtils.hasEncriptedResultAndAskForToken(encryptedResult)) {
					    	StringBuilder errorDescription = new StringBuilder();					    	
					    	// On failure, isPinFilled writes its reason into errorDescription,
					    	// which is reported in the else branch.
					    	if ( SecureUtils.isPinFilled(context, ApplicationPreferences.getInstance(context).getCurrentApplicationPin(), errorDescription) ) {
						    	ApplicationPreferences.getInstance(context).initSecureConnection(context, wsResult);
						    	// The request is repeated once on the same URL. The same
						    	// decryption state is reused, so if results are still encrypted
						    	// afterwards, its status description becomes the security issue.
						    	if (ApplicationPreferences.getInstance(context).hasSecureConnection()) {
								    // It is necessary to retry                                     
								    responseBody = executeRequest(context, preferences, url, wsResult);
							        collection.clear(); 
								    QuatenusWSUtils.parseXML(responseBody, getXMLParser(encryptedResult)); 
								    if (SecureUtils.hasEncriptedResults(encryptedResult)) {
								    	wsResult.informSecurityIssue(encryptedResult.getDecryptStatusDescription());
								    }
								} else {
									wsResult.informSecurityIssue(context.getResources().getString(R.string.unable_to_start_secure_connection));
									// The stored PIN is cleared when the secure connection cannot
									// be started.
									ApplicationPreferences.getInstance().setCurrentApplicationPin(null);	
								}
					    	} else {
					    		wsResult.informSecurityIssue(errorDescription.toString());
 					    	}					    	
					    	
						}													
						// Without a callback, each page is appended to the caller's list.
						if (mOnPageRead == null) {
							// If not configured, the driver just adds it to the collection and returns.
							list.addAll(this.collection);
						} else {
							// In this case, the readed collection is added to a new one because the on read
							// may lock it.
							List<D> tempCollection = new ArrayList<D>();
							// Copied because collection is cleared right after the callback.
							tempCollection.addAll(this.collection);
							mOnPageRead.onPageRead(this, pageNumber,
									tempCollection);
						}						
						// Sets if must call again for bring more items.
						needToCallAgain = this.collection.size() >= pageSize;
						// Cleared only after its size is tested. With pageSize 50, a page of 50
						// items asks again and a page of 37 ends the loop; a last page that is
						// exactly full costs one extra, empty request.
						this.collection.clear();
						pageNumber++;

						if (wsLoaderNotifier != null) {
							// Reports the running size of the caller's list, which does not grow
							// when OnPageRead receives the pages.
							wsLoaderNotifier.onRegistriesReaded(list.size());
						}
					}
				} else {
					log("load.::.isNotPagingEnabled");
				    // The parser writes straight into the caller's list, so the clear below drops
				    // anything the caller already had in it.
				    this.collection = list;
					String url = getUrl(context, preferences);					
					log("load.::.executeQuatenusWebService");
					responseBody = executeRequest(context, preferences, url,
							wsResult);
					log("load.::.responseBody: " + responseBody);
					this.collection.clear(); 
					QuatenusEncryptedResult encryptedResult = new QuatenusEncryptedResult();
					QuatenusWSUtils.parseXML(responseBody, getXMLParser(encryptedResult)); 
				    // Same token check, PIN check and single retry as in the paging path.
				    if (!wsResult.hasIssueToInform() && SecureUtils.hasEncriptedResultAndAskForToken(encryptedResult)) {
				    	StringBuilder errorDescription = new StringBuilder();					    			    	
				    	if ( SecureUtils.isPinFilled(context, ApplicationPreferences.getInstance(context).getCurrentApplicationPin(), errorDescription) ) {
					    	ApplicationPreferences.getInstance(context).initSecureConnection(context, wsResult);
					    	if (ApplicationPreferences.getInstance(context).hasSecureConnection()) {					    		
							    // It is necessary to retry                                     
							    responseBody = executeRequest(context, preferences, url, wsResult);
						        this.collection.clear(); 
							    QuatenusWSUtils.parseXML(responseBody, getXMLParser(encryptedResult));
							    if (SecureUtils.hasEncriptedResults(encryptedResult)) {
							    	wsResult.informSecurityIssue(encryptedResult.getDecryptStatusDescription());
							    }
							} else {
								wsResult.informSecurityIssue(context.getResources().getString(R.string.unable_to_start_secure_connection));
								ApplicationPreferences.getInstance().setCurrentApplicationPin(null);	
							}
				    	} else {
				    		wsResult.informSecurityIssue(errorDescription.toString());
				    	}					    	
						
					}					
				}
				if (wsResult != null) {
					// Success is reported only if no issue was recorded during the requests or the
					// security steps.
					wsResult.onFinish(!wsResult.hasIssueToInform(), wsResult.getIssueToInform());
				}
				// Runs only when the ping succeeded and no exception was thrown.
				onPostLoad();
			} else {
				if (wsResult != null) {
					wsResult.onFinish(false, context.getResources().getString(R.string.tracker_status_no_connection));
				}
			}
		} catch (Exception ex) {
			// Catches any exception, including runtime ones thrown by parsers or subclass hooks.
			log("QuatenusWSLoader, load, Error: " + ex.toString());
			// In non-paged mode this empties the caller's list. In paged mode, pages already added
			// to the list stay there.
			collection.clear();
			wsResult.onFinish(false, ex.toString());
		}

		// If a retry took place, this is the length of the retried response.
		return (responseBody != null) ? responseBody.length() : 0;
	}
	
	/**
	 * Returns the parser used for the response, reporting decryption state on the given result.
	 */
	protected abstract QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult);

	/**
	 * Device specific logic for pre loading response.
	 */
	protected void onPreLoad() {
	};

	/**
	 * Device specific logic for post loading response.
	 */
	protected void onPostLoad() {
	};
	
	/**
	 * Calls the server WS with the given url.
	 * @param context
	 * @param url
	 * @return
	 * @throws IOException
	 */
	protected abstract String executeRequest(Context context , ApplicationPreferences preferences, String url, 
			QuatenusWSUtils.onWebServiceResult wsResult) throws ParserConfigurationException, SAXException, IOException;

	protected boolean shouldAbort() {
		return aborted;
	}
	
	/**
	 * Has no effect on a paged loop that is already running, because the flag is read only before
	 * the loop.
	 */
	@Override
	public void abort() {
		aborted = true;
	}
	
	/**
	 * Called once per page, or once in non-paged mode.
	 */
	protected abstract String getUrl(Context context, ApplicationPreferences preferences);

	/**
	 * Empty body, so every log call does nothing, although its message string is still built.
	 */
	private static void log(String msg) {
	}
}
