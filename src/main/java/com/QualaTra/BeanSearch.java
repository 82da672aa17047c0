/*
 * Holds one search result's serial, user name and remote address. The first two are fixed at
 * construction, while DeviceRemoteIP is a public field that any code can change.
 */
package com.QualaTra;

/** One device found by a device search, as StreamData.searchlist holds it. */
public class BeanSearch {
	private String deviceSeries, userName;
	public String DeviceRemoteIP;

	public BeanSearch(String deviceSeries, String userName, String deviceRemoteIP) {
		this.deviceSeries = deviceSeries;
		this.userName = userName;
		DeviceRemoteIP = deviceRemoteIP;
	}

	public String getDeviceSeries() {
		return deviceSeries;
	}

	public String getUserName() {
		return userName;
	}
}
