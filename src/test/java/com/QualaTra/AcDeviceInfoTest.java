/*
 * Drives AcDeviceInfo and AcSearch_new through Robolectric by clicking their views, then checks
 * the StreamData lists, the XML written, the dialogs shown and the intents started. Each test
 * begins with empty static lists and an XML path inside a fresh temporary folder, because
 * StreamData's static state would otherwise carry over from earlier tests. Helpers open a screen
 * with a given intent, fill its four main fields, add a device through the real save button, and
 * check that a refused save shows a given message and changes nothing. A saved device is opened by
 * its list index through the "Param" and "isAddByDevice" extras.
 */
package com.QualaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.QualaTra.Device.DeviceInfo;
import com.zijunlin.Zxing.Demo.AcCode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AcDeviceInfoTest {
	/**
	 * A new folder for each test, removed after it, so no XML is left over from one test to the
	 * next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		StreamData.UserDeviceList.clear();
		StreamData.searchlist.clear();
		// The "dvr" folder does not exist yet, so the first save also has SaveRecord create it.
		StreamData.DeviceXmlname = new File(tmp.getRoot(), "dvr/devices.xml").getPath();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() creates, starts, resumes and shows the activity, so clicks behave as they would
		// on a screen in view.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static AcDeviceInfo open(Intent intent) {
		return open(AcDeviceInfo.class, intent);
	}

	private static Intent saved(int index) {
		// Because every add puts the new device first, index 0 is always the newest device.
		return new Intent().putExtra("Param", index).putExtra("isAddByDevice", true);
	}

	private static View view(Activity a, int id) {
		return a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void fill(Activity a, String series, String port, String name, String channels) {
		((EditText) view(a, R.id.txtSeries)).setText(series);
		((EditText) view(a, R.id.port)).setText(port);
		((EditText) view(a, R.id.descriptions)).setText(name);
		((EditText) view(a, R.id.maxchannel)).setText(channels);
	}

	private static String xml() throws Exception {
		// Reads the whole file as UTF-8, the encoding SaveRecord declares.
		return new String(Files.readAllBytes(new File(StreamData.DeviceXmlname).toPath()), "UTF-8");
	}

	/**
	 * A null port keeps NAT mode, and any other port switches to IP first. Each call fills user
	 * "admin" and 8 channels, then saves, and it requires the screen to close with RESULT_OK, so
	 * an add that is refused fails the test here.
	 */
	private static void add(String series, String port, String name) {
		AcDeviceInfo a = open(new Intent());
		if (port != null) {
			view(a, R.id.radIp).performClick();
		}
		fill(a, series, port, name, "8");
		((EditText) view(a, R.id.userid)).setText("admin");
		view(a, R.id.back).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	private static void assertRefused(Activity a, int message) {
		// Resetting first makes getLatestAlertDialog return a dialog from this click, not one left
		// over from an earlier refusal.
		ShadowAlertDialog.reset();
		int before = StreamData.UserDeviceList.size();
		view(a, R.id.back).performClick();
		assertEquals(a.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(a.isFinishing());
		// Comparing the size catches a save that shows the message but still adds a device.
		assertEquals(before, StreamData.UserDeviceList.size());
	}

	private static void assertShown(Activity a, int id, boolean shown) {
		// Hidden means GONE, so a view that is only INVISIBLE fails this check.
		assertEquals(shown ? View.VISIBLE : View.GONE, view(a, id).getVisibility());
	}

	private static void assertMode(Activity a, boolean ip) {
		// IP mode shows the port label and field, hides the scan button, and labels the first
		// field as an address instead of a serial.
		assertShown(a, R.id.tvport, ip);
		assertShown(a, R.id.editport, ip);
		assertShown(a, R.id.btnCode, !ip);
		assertEquals(a.getString(ip ? R.string.address : R.string.series), text(a, R.id.tvnetwork));
	}

	@Test
	public void startOpensTheAddScreenInNatMode() {
		// A screen opened with no extras is an add screen: NAT is checked, save is shown and edit
		// is hidden.
		AcDeviceInfo a = open(new Intent());
		assertTrue(((RadioButton) view(a, R.id.radNat)).isChecked());
		assertMode(a, false);
		assertShown(a, R.id.back, true);
		assertShown(a, R.id.edit, false);
	}

	@Test
	public void radiosSwitchBetweenNatAndIp() {
		AcDeviceInfo a = open(new Intent());
		view(a, R.id.radIp).performClick();
		assertMode(a, true);
		view(a, R.id.radNat).performClick();
		assertMode(a, false);
	}

	@Test
	public void addPutsTheNewestFirstAndWritesTheXml() throws Exception {
		// After both adds the list is [Shop, Home], since each new device goes first, and the XML
		// keeps that order. The check uses shop > 0 because the XML declaration comes before the
		// first device. Home was saved with Port "-1" although its port field was left empty.
		add("SN-1", null, "Home");
		add("10.0.0.5", "8000", "Shop");
		assertEquals("Shop", StreamData.UserDeviceList.get(0).ShowName);
		DeviceInfo nat = StreamData.UserDeviceList.get(1);
		assertEquals("-1", nat.Port);
		assertTrue(nat.isNAT && nat.isCustom);
		assertFalse(StreamData.UserDeviceList.get(0).isNAT);
		String xml = xml();
		int shop = xml.indexOf("Series=\"10.0.0.5\" Port=\"8000\" ShowName=\"Shop\" UserName=\"admin\"");
		int home = xml.indexOf("Series=\"SN-1\" Port=\"-1\" ShowName=\"Home\"");
		assertTrue(xml, shop > 0 && home > shop && xml.contains("MaxChannel=\"8\" isNAT=\"true\""));
	}

	@Test
	public void saveRefusesBadInputWithItsMessage() {
		// A single screen is refused again and again without closing. Each fill sets all four
		// fields, with only one of them bad: the port in IP mode, a name of one space (which
		// counts as blank), an empty serial, then channel counts, where empty or non-numeric, 33
		// and 0 each have their own message. With a valid 32 channels the last fill is refused
		// only because "Home" repeats the first device's name.
		add("SN-1", null, "Home");
		AcDeviceInfo a = open(new Intent());
		view(a, R.id.radIp).performClick();
		fill(a, "10.0.0.5", "", "Shop", "4");
		assertRefused(a, R.string.SettingPortErro);
		fill(a, "10.0.0.5", "80a", "Shop", "4");
		assertRefused(a, R.string.SettingPortErro);
		view(a, R.id.radNat).performClick();
		fill(a, "SN-2", "", " ", "4");
		assertRefused(a, R.string.SettingTitleErro);
		fill(a, "", "", "Shop", "4");
		assertRefused(a, R.string.series_not_empty);
		String[] counts = { "", "x", "33", "0" };
		int[] messages = { R.string.SettingMaxChannelErro, R.string.SettingMaxChannelErro,
				R.string.SettingMaxChannelErro1, R.string.SettingMaxChannelErro2 };
		for (int i = 0; i < counts.length; i++) {
			fill(a, "SN-2", "", "Shop", counts[i]);
			assertRefused(a, messages[i]);
		}
		fill(a, "SN-2", "", "Home", "32");
		assertRefused(a, R.string.SettingExistErro);
	}

	@Test
	public void savedDeviceIsShownReadOnlyInItsMode() {
		// Index 1 is Home (NAT) and index 0 is Shop (IP). Home's port is blanked to show that an
		// empty port, like "-1", opens in NAT mode. A saved device opens read-only: edit replaces
		// save, the fields are not focusable and the mode radios are disabled.
		add("SN-1", null, "Home");
		add("10.0.0.5", "8000", "Shop");
		StreamData.UserDeviceList.get(1).Port = "";
		AcDeviceInfo nat = open(saved(1));
		assertMode(nat, false);
		assertEquals("SN-1", text(nat, R.id.txtSeries));
		AcDeviceInfo ip = open(saved(0));
		assertMode(ip, true);
		assertEquals("8000", text(ip, R.id.port));
		assertEquals("admin", text(ip, R.id.userid));
		assertShown(ip, R.id.edit, true);
		assertShown(ip, R.id.back, false);
		assertFalse(view(ip, R.id.descriptions).isFocusable());
		assertFalse(view(ip, R.id.radNat).isEnabled());
	}

	@Test
	public void editSavesInPlaceAndCancelRestores() throws Exception {
		// Edit turns the Cancel button into a cancel that restores the saved values and locks the
		// fields again without closing the screen. Shop, the other device's name, is refused,
		// while the edited device keeps its own name Home without a refusal. The edit replaces the
		// entry in place at index 1 and rewrites the XML.
		add("SN-1", null, "Home");
		add("SN-2", null, "Shop");
		AcDeviceInfo a = open(saved(1));
		view(a, R.id.edit).performClick();
		assertEquals(a.getString(R.string.Cancel), text(a, R.id.Cancel));
		assertTrue(view(a, R.id.descriptions).isFocusable());
		((EditText) view(a, R.id.descriptions)).setText("Garage");
		view(a, R.id.Cancel).performClick();
		assertEquals("Home", text(a, R.id.descriptions));
		assertFalse(view(a, R.id.descriptions).isFocusable());
		assertFalse(a.isFinishing());

		view(a, R.id.edit).performClick();
		fill(a, "SN-1", "", "Shop", "8");
		assertRefused(a, R.string.SettingExistErro);
		fill(a, "SN-9", "", "Home", "16");
		view(a, R.id.back).performClick();
		DeviceInfo d = StreamData.UserDeviceList.get(1);
		assertEquals("SN-9", d.Series);
		assertEquals("16", d.MaxChannel);
		assertEquals("Shop", StreamData.UserDeviceList.get(0).ShowName);
		assertShown(a, R.id.edit, true);
		assertShown(a, R.id.back, false);
		assertEquals(a.getString(R.string.BackBtnText), text(a, R.id.Cancel));
		assertTrue(xml().contains("Series=\"SN-9\""));
	}

	@Test
	public void searchResultIsAddedAndTheSearchReopened() {
		StreamData.searchlist.add(new BeanSearch("SN-A", "userA", "192.0.2.1"));
		StreamData.searchlist.add(new BeanSearch("SN-B", "userB", "192.0.2.2"));
		AcSearch_new search = open(AcSearch_new.class, new Intent());
		// The ListView is the content view itself, so it is the only child of
		// android.R.id.content.
		ListView list = (ListView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(search).getNextStartedActivity();
		// Tapping row 1 sends "1#SN-B". The add screen fills serial and name from the serial and
		// the user from the user name. The IP radio puts the result's remote address into the
		// serial field, and NAT puts the serial back.
		assertEquals("1#SN-B", next.getStringExtra("position"));
		AcDeviceInfo a = open(next);
		assertEquals("SN-B", text(a, R.id.txtSeries));
		assertEquals("SN-B", text(a, R.id.descriptions));
		assertEquals("userB", text(a, R.id.userid));
		view(a, R.id.radIp).performClick();
		assertEquals("192.0.2.2", text(a, R.id.txtSeries));
		view(a, R.id.radNat).performClick();
		assertEquals("SN-B", text(a, R.id.txtSeries));
		((EditText) view(a, R.id.maxchannel)).setText("4");
		view(a, R.id.back).performClick();
		assertEquals("SN-B", StreamData.UserDeviceList.get(0).Series);
		// Saving puts the result first, finishes the search screen and starts AcSearch_new again
		// for a result.
		assertTrue(search.isFinishing());
		assertEquals(AcSearch_new.class.getName(),
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void scanFillsTheSeriesOnlyWhenOk() {
		AcDeviceInfo a = open(new Intent());
		((EditText) view(a, R.id.txtSeries)).setText("old");
		view(a, R.id.btnCode).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AcCode.class.getName(), scan.intent.getComponent().getClassName());
		// A cancelled scan leaves the field as it was. An OK result writes its "resultCode" extra
		// into the serial field.
		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals("old", text(a, R.id.txtSeries));
		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", "SN-QR"));
		assertEquals("SN-QR", text(a, R.id.txtSeries));
	}

	@Test
	public void backAndCancelCloseWithoutSaving() {
		// Cancel and the back key both close with RESULT_CANCELED. Nothing was saved, so no XML
		// file is created.
		AcDeviceInfo a = open(new Intent());
		fill(a, "SN-1", "", "Home", "4");
		view(a, R.id.Cancel).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		AcDeviceInfo b = open(new Intent());
		fill(b, "SN-1", "", "Home", "4");
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		assertTrue(StreamData.UserDeviceList.isEmpty());
		assertFalse(new File(StreamData.DeviceXmlname).exists());
	}
}
