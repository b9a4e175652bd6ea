/*
 * Builds GetContainersFlatResult rows from a SAX parse, using a breadcrumb stack of element names
 * to tell which elements sit directly inside a cf element. startElement pushes each element with a
 * link to the one enclosing it. endMyElement pops it and reads the new top as the parent, so only
 * direct children of cf are mapped to columns.
 */
package com.dornevan.xml;

import com.dornevan.web.activecolumns.GetContainersFlatActiveColumns;
import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.web.dal.GetContainersFlatResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetContainersFlatXMLHandler extends QuatenusDefaultHandler {

    private List<GetContainersFlatResult> resultList;
    private GetContainersFlatResult result;
    /**
     * Created once per handler and not reset in startDocument; each start pushes and each end
     * pops.
     */
    private BreadcrumbStack mBreadcrumbStack;

    public GetContainersFlatXMLHandler(List<GetContainersFlatResult> resultList, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.resultList = resultList;
        mBreadcrumbStack = new BreadcrumbStack();
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        mBreadcrumbStack.pop();

        // After the pop, the top is the parent of the element just closed. A cf's own children are
        // matched, and deeper descendants are skipped.
        BreadcrumbElement parent = mBreadcrumbStack.peekOrEmpty();
        if (localName.equals("cf")) {
            resultList.add(result);
        } else if (parent.getValue().equals("cf")) {
            GetContainersFlatActiveColumns column = GetContainersFlatActiveColumns.from(localName);
            if (column != null) {
                // setColumn returns the row to keep, so its result replaces the current one. Names
                // with no matching column make from return null, and those elements are ignored.
                result = column.setColumn(result, getCurrentValueAsString());
            }
        } else if (!valorActual.toString().equals("")) {
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        resultList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        BreadcrumbElement parent = mBreadcrumbStack.peekOrEmpty();

        if (localName.equals("cf")) {
            result = new GetContainersFlatResult();
        }

        mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
    }
}
