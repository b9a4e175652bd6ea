/*
 * Display row for InformationListAdapter: three strings (any may be null), an optional icon, a
 * line count for each string, a display type and a title flag, plus ids, currency fields and a
 * date. Items compare by date, newest first.
 */
package com.dornevan.adapters;

import android.graphics.drawable.Drawable;

public class InformationListItem implements Comparable {

  private long currencyId;
  private String currencyAlphaCode;
  private String currencyDescription;

  /**
   * Stays 0 unless a constructor taking an int parentId, or setParentId, sets it.
   */
  private int parentId = 0;

  private String title = null;
  private String subtitle = null;
  private String text = null;
  /**
   * All three line counts default to 1, which the holder treats as leaving the view's line
   * settings unchanged.
   */
  private int textLines = 1;
  private int subtitleLines = 1;
  private int titleLines = 1;

  /**
   * The holder draws types 1 and 2 in bold, and any other value uses the default styling.
   */
  private int type = 0;

  private Drawable icon = null;

  private boolean isTitle = false;

  private long date = 0;

  /**
   * Has no setter and is set only by the long locationId constructor.
   */
  private long locationId;

  private int itemId = -1;

  public InformationListItem(String title, String subtitle, String text) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    this.icon = null;
  }

  public InformationListItem(String title, String subtitle, String text,
                             Drawable icon) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    this.icon = icon;
  }

  public InformationListItem(String title, String subtitle, String text,
                             Drawable icon, boolean isTitle) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    this.icon = icon;

    this.isTitle = isTitle;
  }

  public InformationListItem(String title, String subtitle, String text,
                             Drawable icon, int parentId, boolean isTitle) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    this.icon = icon;

    this.parentId = parentId;

    this.isTitle = isTitle;
  }

  /**
   * A caller passing an int as the fifth argument gets this parentId overload; passing a long
   * selects the locationId one.
   */
  public InformationListItem(String title, String subtitle, String text,
                             Drawable icon, int parentId) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    this.icon = icon;

    this.parentId = parentId;
  }

  public InformationListItem(String title, String subtitle, String text,
                             Drawable icon, long locationId) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    this.icon = icon;

    this.locationId = locationId;
  }

  /**
   * lines is used only when it has exactly 3 entries, in the order title, subtitle, text; any
   * other length keeps the counts at 1, and a null array throws.
   */
  public InformationListItem(String title, String subtitle, String text, int[] lines) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;

    if (lines.length == 3) {
      this.titleLines = lines[0];
      this.subtitleLines = lines[1];
      this.textLines = lines[2];
    }

    this.icon = null;
  }

  public InformationListItem(String title, String subtitle, String text,
                             Drawable icon, int[] lines) {
    super();
    this.title = title;
    this.subtitle = subtitle;
    this.text = text;
    if (lines.length == 3) {
      this.titleLines = lines[0];
      this.subtitleLines = lines[1];
      this.textLines = lines[2];
    }

    this.icon = icon;
  }

  public long getCurrencyId() {
    return this.currencyId;
  }

  public void setCurrencyId(long currencyId) {
    this.currencyId = currencyId;
  }

  public String getCurrencyAlphaCode() {
    return this.currencyAlphaCode;
  }

  public void setCurrencyAlphaCode(String currencyAlphaCode) {
    this.currencyAlphaCode = currencyAlphaCode;
  }

  public String getCurrencyDescription() {
    return this.currencyDescription;
  }

  public void setCurrencyDescription(String currencyDescription) {
    this.currencyDescription = currencyDescription;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Drawable getIcon() {
    return icon;
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public int getTextLines() {
    return textLines;
  }

  public void setTextLines(int textLines) {
    this.textLines = textLines;
  }

  public int getSubtitleLines() {
    return subtitleLines;
  }

  public void setSubtitleLines(int subtitleLines) {
    this.subtitleLines = subtitleLines;
  }

  public int getTitleLines() {
    return titleLines;
  }

  public void setTitleLines(int titleLines) {
    this.titleLines = titleLines;
  }

  public int getParentId() {
    return parentId;
  }

  public void setParentId(int parentId) {
    this.parentId = parentId;
  }

  public boolean isTitle() {
    return isTitle;
  }

  /**
   * This overload of setTitle takes a boolean and sets the isTitle flag, not the title text.
   */
  public void setTitle(boolean isTitle) {
    this.isTitle = isTitle;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public long getDate() {
    return date;
  }

  /**
   * Larger dates sort first: dates 200 and 100 give -1 for the 200 item, so an ascending sort puts
   * it ahead. Equal dates give 0, and a non-InformationListItem argument throws
   * ClassCastException.
   */
  @Override
  public int compareTo(Object other) {
    if (!(other instanceof InformationListItem)) {
      throw new ClassCastException();
    }

    InformationListItem otherCI = (InformationListItem) other;

    int result = 0;

    if (this == other) {
      return result;
    }

    long thisDate = this.getDate();
    long otherDate = otherCI.getDate();

    if (thisDate > otherDate) {
      result = -1;
    } else if (thisDate < otherDate) {
      result = 1;
    }

    return result;
  }

  /**
   * Returns -1 until setItemId is called.
   */
  public int getItemId() {
    return itemId;
  }

  public void setItemId(int itemId) {
    this.itemId = itemId;
  }

  public long getLocationId() {
    return this.locationId;
  }

}
