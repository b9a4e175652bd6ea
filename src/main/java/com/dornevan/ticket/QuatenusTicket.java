package com.dornevan.ticket;

import java.util.Date;

/**
 * One cached entry: the stored XML for a cache id under a parent id, with the dates that bound its
 * lifetime. Fields start at 0 or null until a loader or store fills them.
 */
public class QuatenusTicket {
	private long ticketId = 0;
	private Date ticketLoadDate = null;
	private String ticketXML = null;
	private Date ticketExpireDate = null;
	private long parentId = 0;
	/**
	 * A nonzero length is what the loader uses to pick update over insert when it stores a fresh
	 * copy.
	 */
	private long ticketDataLenght = 0;

	/**
	 * @return the ticketId
	 */
	public long getTicketId() {
		return ticketId;
	}

	/**
	 * @param ticketId
	 *            the ticketId to set
	 */
	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	/**
	 * @return the ticketLoadDate
	 */
	public Date getTicketLoadDate() {
		return ticketLoadDate;
	}

	/**
	 * @param ticketLoadDate
	 *            the ticketLoadDate to set
	 */
	public void setTicketLoadDate(Date ticketLoadDate) {
		this.ticketLoadDate = ticketLoadDate;
	}

	/**
	 * @return the ticketXML
	 */
	public String getTicketXML() {
		return ticketXML;
	}

	/**
	 * @param ticketXML
	 *            the ticketXML to set
	 */
	public void setTicketXML(String ticketXML) {
		this.ticketXML = ticketXML;
	}

	/**
	 * @return the ticketExpireDate
	 */
	public Date getTicketExpireDate() {
		return ticketExpireDate;
	}

	/**
	 * @param ticketExpireDate
	 *            the ticketExpireDate to set
	 */
	public void setTicketExpireDate(Date ticketExpireDate) {
		this.ticketExpireDate = ticketExpireDate;
	}

	/**
	 * An entry counts as usable only when both dates and the XML are set and the id is nonzero.
	 * parentId and the data length are not checked, so a parent of 0 is allowed.
	 */
	public boolean isValid() {
		return (getTicketExpireDate() != null
				&& getTicketLoadDate() != null && getTicketId() != 0 && getTicketXML() != null);
	}

	public QuatenusTicket() {

	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getParentId() {
		return parentId;
	}

	/**
	 * @return the ticketDataLenght
	 */
	public long getTicketDataLenght() {
		return ticketDataLenght;
	}

	/**
	 * @param ticketDataLenght
	 *            the ticketDataLenght to set
	 */
	public void setTicketDataLenght(long ticketDataLenght) {
		this.ticketDataLenght = ticketDataLenght;
	}

}
