/*
 * Serializes a device list with Android's XmlSerializer and overwrites the target file on each
 * call, so the file always holds exactly the list passed in.
 */
package com.QualaTra.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/** Writes the saved devices to their XML file. */
public class SaveRecord {

	/**
	 * Replaces the file at path with the whole list, in its order: one "device" element a device,
	 * its fields as attributes.
	 */
	public static void saveRecordXml(String path, List<DeviceInfo> list) {
		File file = new File(path);
		File dir = file.getParentFile();
		// For a bare file name getParentFile gives null and no folder is made. Otherwise mkdirs
		// creates any missing folders, such as a "dvr" folder that does not yet exist.
		if (dir != null) {
			dir.mkdirs();
		}
		// Opening the stream empties any old file first. An error partway through leaves only what
		// had been written, and errors are printed, not passed to the caller.
		try (OutputStream out = new FileOutputStream(file)) {
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "devices");
			for (DeviceInfo d : list) {
				xml.startTag(null, "device");
				attribute(xml, "Series", d.Series);
				attribute(xml, "Port", d.Port);
				attribute(xml, "ShowName", d.ShowName);
				attribute(xml, "UserName", d.UserName);
				attribute(xml, "Password", d.Password);
				attribute(xml, "MaxChannel", d.MaxChannel);
				// The booleans are written as "true" or "false".
				attribute(xml, "isNAT", String.valueOf(d.isNAT));
				attribute(xml, "isCustom", String.valueOf(d.isCustom));
				xml.endTag(null, "device");
			}
			xml.endTag(null, "devices");
			xml.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void attribute(XmlSerializer xml, String name, String value)
			throws Exception {
		// A null field becomes an empty attribute: a null ShowName writes ShowName="".
		xml.attribute(null, name, value == null ? "" : value);
	}
}
