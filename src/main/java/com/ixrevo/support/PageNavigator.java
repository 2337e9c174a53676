package com.ixrevo.support;

import com.ixrevo.context.ActionContext;

/**
 * Writes the page navigator of a list unit.
 */
public interface PageNavigator {

    /**
     * @param dataSize rows on this page
     * @param maxSize rows in all
     * @param listSize rows a page
     * @param customListSizeOption shown instead of dataSize when not null
     */
    String getHtml(ActionContext ac, String domain, String unitId, int dataSize, int maxSize, int listSize, int pageNumber,
            int maxPageNumber, String customListSizeOption);
}
