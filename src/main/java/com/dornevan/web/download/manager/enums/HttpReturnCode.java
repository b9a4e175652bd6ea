/*
 * Reduces an HTTP status code to the three flags the download code acts on.
 */
package com.dornevan.web.download.manager.enums;

/**
 * Sorts the HTTP status of a download answer into three groups: the body can be downloaded (whole
 * or from the requested offset), the download can never succeed (fatal), or it may succeed later.
 */
public enum HttpReturnCode {

    /** 200: the whole body follows. */
    OK(true, false, false),
    /** 206: the body follows from the requested offset. */
    PARTIAL_CONTENT(true, true, false),
    /** 4xx other than 408 and 429: asking again gives the same answer. */
    CLIENT_ERROR(false, false, true),
    /** Any other status (server errors, timeouts, redirects not followed): try again later. */
    OTHER(false, false, false);

    private final boolean canDownload;
    private final boolean partialContent;
    private final boolean fatal;

    HttpReturnCode(boolean canDownload, boolean partialContent, boolean fatal) {
        this.canDownload = canDownload;
        this.partialContent = partialContent;
        this.fatal = fatal;
    }

    /**
     * The checks run in this order. For example, 200 gives OK, 206 PARTIAL_CONTENT and 404
     * CLIENT_ERROR, while 408, 429, 301 and 503 all give OTHER.
     */
    public static HttpReturnCode byCode(int code) {
        if (code == 200) {
            return OK;
        }
        if (code == 206) {
            return PARTIAL_CONTENT;
        }
        if (code >= 400 && code < 500 && code != 408 && code != 429) {
            return CLIENT_ERROR;
        }
        return OTHER;
    }

    /**
     * True only for OK and PARTIAL_CONTENT.
     */
    public boolean canDownload() {
        return canDownload;
    }

    public boolean isPartialContent() {
        return partialContent;
    }

    /**
     * True only for CLIENT_ERROR; OTHER is neither downloadable nor fatal.
     */
    public boolean isFatal() {
        return fatal;
    }
}
