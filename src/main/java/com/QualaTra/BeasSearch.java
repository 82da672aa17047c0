package com.QualaTra;

/** One device found by a device search, as StreamData.searchlist holds it. */
public class BeasSearch {
	private String deviceSeries, userName;
	public String DeviceRemoteIP;

	public BeasSearch(String deviceSeries, String userName, String deviceRemoteIP) {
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
