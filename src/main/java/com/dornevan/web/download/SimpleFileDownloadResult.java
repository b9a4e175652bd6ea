/*
 * Holds one download's outcome: success flag, URL, local file and response headers, fixed at
 * construction and read through getters.
 */
package com.dornevan.web.download;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class SimpleFileDownloadResult {
  final private boolean mSuccess;
  final private String mUrl;
  final private File mFile;
  final private Map<String, String> mHeaderMap;

  public SimpleFileDownloadResult(boolean success, String url, File file, Map<String, String> headerMap) {
    mSuccess = success;
    mUrl = url;
    mFile = file;
    mHeaderMap = headerMap;
  }

  public boolean isSuccess() {
    return mSuccess;
  }

  public String getUrl() {
    return mUrl;
  }

  public File getFile() {
    return mFile;
  }

  /**
   * Tries the name as given, then all lower case, then all upper case; so "Content-Type" also
   * finds a key stored as "content-type", but not one stored in some other mixed case.
   */
  public String getHeaderValue(String header) {
    String headerValue = mHeaderMap.get(header);
    if (headerValue == null) headerValue = mHeaderMap.get(header.toLowerCase());
    if (headerValue == null) headerValue = mHeaderMap.get(header.toUpperCase());
    return headerValue;
  }

  public Set<String> getHeaderKeys() {
    return mHeaderMap.keySet();
  }
}
