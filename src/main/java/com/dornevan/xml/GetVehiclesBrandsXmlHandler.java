/*
 * Builds vehicle brands from VehicleBrand records into a caller-supplied list, using the inherited
 * getCurrentValue, typed readers and clearCurrentValue. Opening VehicleBrand creates a brand.
 * Closing its children sets the id, company, enabled flag, origin and text fields. Closing
 * VehicleBrand appends the brand. There is no startDocument override, so the list is not emptied
 * here before parsing.
 */
package com.dornevan.xml;

import com.dornevan.dal.VehicleBrand;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesBrandsXmlHandler extends QuatenusDefaultHandler {

	VehicleBrand item=null;
	List<VehicleBrand> itemList=null;

	public GetVehiclesBrandsXmlHandler(List<VehicleBrand> list,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.itemList=list;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals("VehicleBrand")) //Add the completed brand to the list
		{
			this.itemList.add(this.item);
		}
		else
		if(!getCurrentValue().equals(""))
		{
			if(localName.equals("VehicleBrandId"))
			{
				this.item.setId(getCurrentValueAsInt());
			}
			else if(localName.equals("CompanyId"))
			{
				this.item.setCompanyId(getCurrentValueAsInt());
			}
			else if(localName.equals("IsEnabled"))
			{
				this.item.setEnabled(getCurrentValueAsBoolean());
			}
			else if(localName.equals("Origin"))
			{
				// Origin is read as a number and cast to that char code, so 65 becomes 'A'.
				this.item.setOrigin((char)getCurrentValueAsInt());
			}
			else
			if(localName.equals("Name"))
			{
				this.item.setName(getCurrentValueAsString());
			}
			else if(localName.equals("ShortName"))
			{
				this.item.setShortName(getCurrentValueAsString());
			}
			else if(localName.equals("Notes"))
			{
				this.item.setNotes(getCurrentValueAsString());
			}
		}
		
		// Clearing at each end, as well as at each start, keeps child text out of the enclosing
		// brand's closing.
		clearCurrentValue();
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		clearCurrentValue();
		if(localName.equals("VehicleBrand"))
		{	
			this.item=new VehicleBrand();
		}
	}
	
	
	
}
