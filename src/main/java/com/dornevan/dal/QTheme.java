/*
 * Holds a company's theme settings (two colors, a splash flag and an enabled flag) and stores them
 * as a Gson JSON string in the ticket store, under ticket id 45 with the company id as parent.
 * load reads that JSON, or falls back to a default-valued instance when nothing is stored, then
 * copies the values into this object. save serializes this object and inserts it through the same
 * helper. companyId must be set before load or save, since it selects the stored record.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.ticket.QuatenusTicket;

import java.util.Date;

public class QTheme {
	private int companyId;
	private Boolean companyAsSplash;
	/**
	 * Colors may be null, and the hasColor* methods treat null as "no color set".
	 */
	private Integer colorPrimary;
	private Integer colorAccent;
	/**
	 * A null here reads as true through isEnabled.
	 */
	private Boolean enabled;

	public QTheme(int companyId) {
		this.companyId = companyId;
		this.companyAsSplash = false;
		setColorPrimary(0);
		setColorAccent(0);
		setEnabled(false);
	}
	
	public QTheme(){
		// Delegates with company id -1 and then reassigns the same defaults the delegated
		// constructor already set.
		this(-1);
		this.companyAsSplash = false;
		setColorPrimary(0);
		setColorAccent(0);
		setEnabled(false);
	}

	public QTheme(int companyId, Boolean companyAsSplash, Integer colorPrimary, Integer colorAccent, Boolean enabled){
		this.companyId = companyId;
		// Null flags become false, but null colors are stored as null, so hasColorPrimary and
		// hasColorAccent return false for them.
		this.setCompanyAsSplash(companyAsSplash != null ? companyAsSplash : false);
		setColorPrimary(colorPrimary);
		setColorAccent(colorAccent);
		setEnabled(enabled != null ? enabled : false);
	}

	/**
	 * Parses the text as base-16, e.g. "FF8800" gives 16746496. A leading "#" or a value above
	 * 7FFFFFFF such as "FFFF0000" throws NumberFormatException, so the method returns false and
	 * the field keeps its old value.
	 */
	public boolean setColorAccent(String colorAccent) {
		try{
			setColorAccent(Integer.parseInt(colorAccent, 16));
			return true;
		}catch(NumberFormatException ex){
			return false;
		}
	}

	public boolean setColorPrimary(String colorPrimary) {
		try{
			setColorPrimary(Integer.parseInt(colorPrimary, 16));
			return true;
		}catch(NumberFormatException ex){
			return false;
		}
	}

	public void setColorAccent(Integer colorAccent) {
		this.colorAccent = colorAccent;
	}

	public void setColorPrimary(Integer colorPrimary) {
		this.colorPrimary = colorPrimary;
	}

	public void setCompanyAsSplash(Boolean companyAsSplash) {
		this.companyAsSplash = companyAsSplash;
	}

	public Integer getColorAccent() {
		return colorAccent;
	}

	public Integer getColorPrimary() {
		return colorPrimary;
	}

	public boolean hasColorAccent(){
		return getColorAccent() != null;
	}

	public boolean hasColorPrimary(){
		return getColorPrimary() != null;
	}

	public Boolean isCompanyAsSplash() {
		return companyAsSplash;
	}

	public Boolean isEnabled() {
		// Maps null to true, so callers always get a non-null flag.
		return enabled == null ? true : enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String toJsonSting(){
		Gson gson = new Gson();
		// Gson writes the fields under their field names, and by default it omits fields that are
		// null.
		return gson.toJson(this).toString();
	}

	public static QTheme fromJsonString(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, QTheme.class);
	}

	public static boolean isValidAndroid(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	/**
	 * loads the QTheme object from database
	 */
	public void load (Context context) {
		IApplicationMetaProperties applicationProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
		TicketHelper helper = new TicketHelper(context);
		QuatenusTicket ticket = new QuatenusTicket();
		// The record is addressed by ticket id 45 plus the company id as parent; save uses the
		// same pair, so the two must stay in step.
		ticket.setTicketId(45);
		ticket.setParentId(companyId);
		ticket.setTicketDataLenght(1);
		helper.loadTicketData(ticket);
		// Defaults are used when no JSON is stored or it is empty: colors 0, both flags false.
		QTheme theme = new QTheme(companyId);
		if (ticket.getTicketXML() != null && ticket.getTicketXML().length() > 0) {
			theme = QTheme.fromJsonString(ticket.getTicketXML());
			theme.setCompanyId(companyId);
		}
		// Copies the values into this instance rather than returning a new one, so existing
		// references see the loaded theme; companyId is not copied.
		copyFrom(theme);
		helper.close();
	}
	
	private void copyFrom(QTheme theme) {
		// Passing through isEnabled turns a stored null into true.
		this.setEnabled(theme.isEnabled());
		this.setCompanyAsSplash(theme.isCompanyAsSplash());
		setColorAccent(theme.getColorAccent());
		setColorPrimary(theme.getColorPrimary());
	}
	
	/**
	 * saves the QTheme object to the database
	 */
	public boolean save (Context context) {
		IApplicationMetaProperties applicationProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
		TicketHelper helper = new TicketHelper(context);
		// Starts from the existing stored record when one exists, otherwise from a new one; either
		// way the ids and payload are set again below.
		QuatenusTicket ticket = helper.getTicket(45, companyId);
		if (ticket == null)
			ticket = new QuatenusTicket();
		ticket.setTicketId(45);
		ticket.setParentId(companyId);
		ticket.setTicketXML(toJsonSting());
		// Both the expiry and load dates are set to the current time.
		ticket.setTicketExpireDate(new Date());
		ticket.setTicketLoadDate(new Date());
		helper.insert(ticket);
		helper.close();

		// Always returns true; nothing in this method reports a failure.
		return true;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
}
