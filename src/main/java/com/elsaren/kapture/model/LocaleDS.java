/*
 * Carries a locale's code, description, value, group default and date and time format strings. It
 * has only the implicit no-argument constructor, so each field is null until its setter runs, and
 * nothing here validates or parses the values.
 */
package com.elsaren.kapture.model;

public class LocaleDS {

	private String dateFormat;
	/**
	 * Held separately from dateFormat, so setting one never changes the other.
	 */
	private String dateFormatDisplay;
	/**
	 * Kept as a String rather than a boolean, so whatever text the caller sets is returned
	 * unchanged.
	 */
	private String groupDefault;
	private String localeCode;
	private String localeDesc;
	private String localeValue;
	private String timeFormat;
	private String timeFormatDisplay;

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDateFormatDisplay() {
		return dateFormatDisplay;
	}

	public void setDateFormatDisplay(String dateFormatDisplay) {
		this.dateFormatDisplay = dateFormatDisplay;
	}

	public String getGroupDefault() {
		return groupDefault;
	}

	public void setGroupDefault(String groupDefault) {
		this.groupDefault = groupDefault;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}

	public String getLocaleDesc() {
		return localeDesc;
	}

	public void setLocaleDesc(String localeDesc) {
		this.localeDesc = localeDesc;
	}

	public String getLocaleValue() {
		return localeValue;
	}

	public void setLocaleValue(String localeValue) {
		this.localeValue = localeValue;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getTimeFormatDisplay() {
		return timeFormatDisplay;
	}

	public void setTimeFormatDisplay(String timeFormatDisplay) {
		this.timeFormatDisplay = timeFormatDisplay;
	}
}
