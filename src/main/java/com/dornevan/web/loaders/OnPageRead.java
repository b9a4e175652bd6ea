package com.dornevan.web.loaders;

import java.util.List;

/**
 * Callback that receives each page as it arrives, so items can be shown before the whole load
 * ends.
 */
public interface OnPageRead<D> {
    /**
     * Called when a page of items has been read.
     *
     * @param loader     loader that has finished reading the items page
     * @param pageNumber Page number just read
     * @param items      Items read in the page
     */
    void onPageRead(IQuatenusWSLoader loader, int pageNumber, List<D> items);
}
