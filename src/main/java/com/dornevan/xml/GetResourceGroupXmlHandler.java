/*
 * Turns the TeamsList elements of a SAX stream into QuatenusResourceGroup entries in a list the
 * caller supplies. Each TeamsList start tag creates a group, and children with text set the code,
 * company id, name, team id, team users and responsible user id. The TeamsList end tag appends the
 * group. Buffered text is cleared at both start and end tags.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusResourceGroup;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Xml handler for retrieved QUATENUS resource groups
 */
public class GetResourceGroupXmlHandler extends QuatenusDefaultHandler {

	QuatenusResourceGroup group = null;
	List<QuatenusResourceGroup> groups = null;

	public GetResourceGroupXmlHandler(List<QuatenusResourceGroup> groups,
			QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.groups = groups;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName,
			String qualifiedName) throws SAXException {
		// This check runs before the text check, so a group is added even if its closing tag has
		// text buffered.
		if (localName.equals("TeamsList")) {

			groups.add(group);

		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("Code"))
			{
				group.setCode(valorActual.toString().trim());
			}
			else if (localName.equals("CompanyId"))	
			{
				// CompanyId and TeamId use parseInt on trimmed text; text that is not numeric
				// throws NumberFormatException out of this callback.
				group.setCompanyId(Integer.parseInt(valorActual.toString().trim()));		
			}
			else if (localName.equals("Name"))
			{
				group.setName(valorActual.toString().trim());
			}
			else if (localName.equals("TeamId"))
			{
				group.setTeamId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("TeamUsers"))
			{
				// TeamUsers is kept as the raw trimmed string; it is not split here.
				group.setTeamUsers(valorActual.toString().trim());
			}
			else if(localName.equals("ResponsibleUserId"))
			{
				// ResponsibleUserId is read through getCurrentValueAsInt, not parseInt on trimmed
				// text as CompanyId and TeamId are.
				group.setResponsibleUserId(getCurrentValueAsInt());
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual = new StringBuilder();
		groups.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("TeamsList"))
			group = new QuatenusResourceGroup();
	}

}
