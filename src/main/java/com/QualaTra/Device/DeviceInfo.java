/*
 * Plain data holder whose public fields are read and written directly by the saving and editing
 * code; the few getters and setters mirror only some of them.
 */
package com.QualaTra.Device;

/**
 * One saved device of StreamData.UserDeviceList. A port of "-1" or an empty port marks a device
 * reached by its serial number (NAT); any other port, one reached by address.
 */
public class DeviceInfo {
	/**
	 * Every value is kept as the text typed, numbers included, so MaxChannel holds a string such
	 * as "8".
	 */
	public String Series, Port, ShowName, UserName, Password, MaxChannel;
	/**
	 * Neither constructor sets isNAT or isCustom, so both stay false until the caller sets them.
	 */
	public boolean isNAT;
	public boolean isCustom;

	public DeviceInfo() {
	}

	/** The list index and the last value are not kept: nothing reads them. */
	public DeviceInfo(int index, String series, String port, String showName,
			String userName, String password, String maxChannel, String type) {
		Series = series;
		Port = port;
		ShowName = showName;
		UserName = userName;
		Password = password;
		MaxChannel = maxChannel;
	}

	public String getSeries() {
		return Series;
	}

	public void setSeries(String series) {
		Series = series;
	}

	public void setShowName(String showName) {
		ShowName = showName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
