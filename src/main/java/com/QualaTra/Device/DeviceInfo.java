package com.QualaTra.Device;

/**
 * One saved device of StreamData.UserDeviceList. A port of "-1" or an empty port marks a device
 * reached by its serial number (NAT); any other port, one reached by address.
 */
public class DeviceInfo {
	public String Series, Port, ShowName, UserName, Password, MaxChannel;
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

	public String getSe() {
		return Series;
	}

	public void setSe(String series) {
		Series = series;
	}

	/** The serial number is the series of a device found by a search. */
	public void setSn(String sn) {
		Series = sn;
	}

	public String getUn() {
		return UserName;
	}

	public void SetUn(String userName) {
		UserName = userName;
	}
}
