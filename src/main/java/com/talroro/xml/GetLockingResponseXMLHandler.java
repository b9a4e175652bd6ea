/*
 * SAX handler that turns a lock or unlock reply into QuatenusLockingResponse objects and appends
 * them to a list the caller owns. startElement opens a new response object at any of the container
 * elements UnlockDeviceResult, LockDeviceResult or DeviceLockingStatus. endMyElement copies the
 * trimmed text of MessageId, Status, StatusDescription and When into the open object, and appends
 * it when its container closes. The inherited text buffer valorActual is emptied at every element
 * start and end, so each field sees only its own text. startDocument clears the list, so a parse
 * replaces any earlier contents.
 */
package com.talroro.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.dal.QuatenusLockingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLockingResponseXMLHandler extends QuatenusDefaultHandler {
    
    /**
     * Response being filled; it is replaced by a new object at each container start, and the list
     * keeps the earlier references.
     */
    QuatenusLockingResponse lockingResult = null;
	List<QuatenusLockingResponse> lockingResults = null;
	
	/***************************************************************
	 * Constructors
	 ***************************************************************/
	public GetLockingResponseXMLHandler(List<QuatenusLockingResponse> lockingResults, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		
		// Lista donde se devolverán las respuestas de bloqueo.
		this.lockingResults = lockingResults;
	}

    /***************************************************************
	 * DefaultHandler overrides
	 ***************************************************************/
    @Override
	public void endMyElement(String uri, String localName, String name) throws SAXException {
		// Container elements close the current response; every other element is treated as a
		// possible field.
		if(!localName.equals("UnlockDeviceResult") && !localName.equals("LockDeviceResult") && !localName.equals("DeviceLockingStatus"))
        {
        	// Empty text is skipped so that fields keep their defaults. A non-numeric MessageId
        	// makes Integer.valueOf throw, and the writer's catch turns that into a cleared
        	// response.
        	if (!valorActual.toString().equals(""))
        	{
        		if(localName.equals("MessageId"))
	    			lockingResult.setMessageId(Integer.valueOf(valorActual.toString().trim()));
        		else if(localName.equals("Status"))
	    			lockingResult.setStatus(valorActual.toString().trim());
        		else if(localName.equals("StatusDescription"))
	    			lockingResult.setStatusDescription(valorActual.toString().trim());
        		else if(localName.equals("When"))
	    			lockingResult.setStatusDateAsString(valorActual.toString().trim());
        	}
        }
        else
        {
        	// Guarda la respuesta almacenada actualmente.
			lockingResults.add(lockingResult);        	
        }
        // Clearing here stops field text from building up into the text seen at the enclosing
        // container's end.
        valorActual.delete(0, valorActual.length());				
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
        valorActual = new StringBuilder();
        lockingResults.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("UnlockDeviceResult") || localName.equals("LockDeviceResult") || localName.equals("DeviceLockingStatus"))
        	lockingResult = new QuatenusLockingResponse();
	}
}
