/*
 * Static fields shared by every screen, with no locking. The tests clear both lists and point
 * DeviceXmlname at a temporary file before each run.
 */
package com.QualaTra;

import android.os.Environment;

import com.QualaTra.Device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/** The app's shared state: the saved devices, the last search's results and their defaults. */
public class StreamData {
	/** The saved devices, newest first. */
	public static List<DeviceInfo> UserDeviceList = new ArrayList<DeviceInfo>();
	/** The results of the last device search. */
	public static List<BeanSearch> searchlist = new ArrayList<BeanSearch>();
	/** The XML file that holds UserDeviceList, in the app's own data folder. */
	public static String DeviceXmlname = Environment.getDataDirectory()
			+ "/data/com.QualaTra/files/DeviceList.xml";

	// The values a device screen opened by index, but not for a saved device, starts from.
	public static String ADDRESS = "";
	/**
	 * "-1" is the port value that DeviceInfo treats as NAT, so this default marks a device reached
	 * by its serial.
	 */
	public static String PORT = "-1";
	public static String USERID = "admin";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	/**
	 * Like the DeviceInfo fields, the channel count is kept as text.
	 */
	public static String MaxChannel = "4";
}
