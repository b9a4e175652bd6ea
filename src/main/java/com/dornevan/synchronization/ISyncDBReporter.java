/*
 * Declares a reporter that logs messages at error, warning, information and debug levels, each
 * returning a long, and that also receives web service results.
 */
package com.dornevan.synchronization;

import com.dornevan.web.QuatenusWSUtils;

public interface ISyncDBReporter extends QuatenusWSUtils.onWebServiceResult {

    public long report(String message);

    public long reportError(String description);

    public long reportWarning(String description);

    public long reportInformation(String description);

    public long reportDebug(String description);

}
