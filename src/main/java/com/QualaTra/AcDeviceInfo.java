/*
 * Shows a form for adding a device, or for viewing and then editing one already in
 * StreamData.UserDeviceList, and writes the whole list back through SaveRecord when the form is
 * saved. onCreate calls initViews, which reads the intent extras, binds the views, loads the
 * stored values through readSettings and wires the buttons in setViews. It then calls initValues,
 * which can fill the form from a search result. A radio group switches between serial mode, stored
 * with port "-1", and address mode with an editable port. Save validates the fields and either
 * inserts a new record or replaces the one at ActionOrIndex.
 */
package com.QualaTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TableRow;
import android.widget.TextView;

import com.QualaTra.Device.DeviceInfo;
import com.QualaTra.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

public class AcDeviceInfo extends Activity {
	/**
	 * Default for the "Param" extra; any other value is treated as a position in
	 * StreamData.UserDeviceList by readSettings and Save.
	 */
	public final static int ACTION_ADD_DEVICE = -1;
	public final static int ACTION_MODIFY_DEVICE = -2;

	private EditText mPortET, mUserIDET, mPasswordET, mShowNameET,
			mMaxChannelET;

	/**
	 * Form values kept as strings; a port of "-1" marks serial (P2P) mode, both when loading in
	 * setSettings and when saving.
	 */
	public String mSeries, mPort, mUserID, mPassword, mShowName, mMaxChannel;
	public boolean isNat;
	private CheckBox cbNat;
	/**
	 * Either ACTION_ADD_DEVICE or the list position of the device being shown and edited.
	 */
	public int ActionOrIndex;
	public boolean isAddByDevice;
	private Button BtnEdit, BtnOk, BtnCancel;

	private EditText txtSeries;

	private RadioGroup RGnetwork;
	/**
	 * Mirrors which radio button is selected; Save uses it to decide whether the port field is
	 * read or forced to "-1".
	 */
	private boolean isP2P = false;
	private TextView tvnetwork;
	private RadioButton radioNAT, radioIP;
	private TableRow tvport, editport;
	private ImageButton btnCode;// 扫码按钮
	private boolean issearch; // 判断是否是搜索界面跳转
	/**
	 * Index into StreamData.searchlist, taken from the first "#"-separated part of the "position"
	 * extra in initValues.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_device_info);

		initViews();
		initValues();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		// Both extras are read here, before readSettings, because readSettings uses them to choose
		// where the stored values come from.
		isAddByDevice = getIntent().getBooleanExtra("isAddByDevice", false);
		ActionOrIndex = getIntent().getIntExtra("Param", ACTION_ADD_DEVICE);

		txtSeries = (EditText) findViewById(R.id.txtSeries);

		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		mMaxChannelET = (EditText) findViewById(R.id.maxchannel);
		cbNat = (CheckBox) findViewById(R.id.cbNat);
		tvport = (TableRow) findViewById(R.id.tvport);
		editport = (TableRow) findViewById(R.id.editport);
		tvnetwork = (TextView) findViewById(R.id.tvnetwork);// 序列号/地址标签
		radioNAT = (RadioButton) findViewById(R.id.radNat);
		radioIP = (RadioButton) findViewById(R.id.radIp);

		// Matches the labels and port rows to whichever radio button the layout checks first.
		if (radioNAT.isChecked()) {
			tvport.setVisibility(View.GONE);
			editport.setVisibility(View.GONE);
			tvnetwork.setText(R.string.series);
			isP2P = true;
		}
		RGnetwork = (RadioGroup) findViewById(R.id.RGnetwork);
		RGnetwork.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioIP.isChecked()) {
					tvport.setVisibility(View.VISIBLE);
					editport.setVisibility(View.VISIBLE);
					tvnetwork.setText(R.string.address);
					btnCode.setVisibility(View.GONE);
					isP2P = false;
				} else {
					tvport.setVisibility(View.GONE);
					editport.setVisibility(View.GONE);
					tvnetwork.setText(R.string.series);
					btnCode.setVisibility(View.VISIBLE);
					isP2P = true;
				}
				// When opened from a search result, the address field is refilled to match the
				// mode: the bean's series for serial mode, or its remote IP for address mode.
				if (issearch) {
					BeanSearch bean = StreamData.searchlist.get(position);
					txtSeries.setText(isP2P ? bean.getDeviceSeries()
							: bean.DeviceRemoteIP);
				}
			}
		});
		// Must run before setViews, because setSettings copies the m* fields that this call fills
		// into the form.
		readSettings();
		BtnEdit = (Button) findViewById(R.id.edit);
		BtnOk = (Button) findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		BtnCancel = (Button) findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.BackBtnText);
		// Found before setViews because setSettings calls setChecked, which can fire the radio
		// listener above, and that listener changes btnCode's visibility.
		btnCode = (ImageButton) findViewById(R.id.btnCode);

		setViews();
	}

	private String index = "0";

	/**
	 * Runs after initViews, so its search values overwrite whatever setSettings put in the series,
	 * name and user fields. For example, a "position" of "3#..." reads searchlist entry 3. It also
	 * sets issearch, which the radio listener checks from then on.
	 */
	private void initValues() {
		issearch = getIntent().getBooleanExtra("issearch", false);
		index = getIntent().getStringExtra("position");// 以#分隔，第一位是搜索结果的位置
		boolean hasSearchPosition = false;
		if (index != null) {
			hasSearchPosition = index.contains("#");
		}
		if (hasSearchPosition) {
			System.out.println("-------------隐藏搜索按钮");
			String[] indexAll = index.split("#");
			position = Integer.parseInt(indexAll[0]);
			BeanSearch bean = StreamData.searchlist.get(position);
			DeviceInfo dInfo = new DeviceInfo();
			dInfo.setSeries(bean.getDeviceSeries());
			dInfo.setUserName(bean.getUserName());
			dInfo.setShowName(bean.getDeviceSeries());
			txtSeries.setText(dInfo.getSeries());
			mShowNameET.setText(dInfo.getSeries());
			mUserIDET.setText(dInfo.getUserName());
		}
		
		
	}

	/**
	 * 读取设备参数信息
	 * */
	private void readSettings() {
		// With isAddByDevice the values come from the stored device at ActionOrIndex; a null or
		// empty port becomes "-1" so that setSettings selects serial mode.
		if (isAddByDevice) {
			DeviceInfo info = StreamData.UserDeviceList.get(ActionOrIndex);
			mSeries = info.Series;

			if (info.Port == null) {
				mPort = "-1";
			} else if (info.Port.length() == 0) {
				mPort = "-1";
			} else {
				mPort = info.Port;
			}
			mUserID = info.UserName;
			mPassword = info.Password;
			mShowName = info.ShowName;
			mMaxChannel = info.MaxChannel;
			isNat = info.isNAT;
		} else {
			mSeries = StreamData.ADDRESS;
			mPort = StreamData.PORT;
			mUserID = StreamData.USERID;
			mPassword = StreamData.PASSWORD;
			mShowName = StreamData.SHOWNAME;
			mMaxChannel = StreamData.MaxChannel;
		}

	}

	private void setSettings() {
		// mPort must hold integer text here. For example, "-1" checks the serial radio and hides
		// the port rows, while "8000" checks the address radio and shows them.
		if (Integer.valueOf(mPort) == -1) {
			radioNAT.setChecked(true);
			tvport.setVisibility(View.GONE);
			editport.setVisibility(View.GONE);
			tvnetwork.setText(R.string.series);
			Log.d("state0", "radioIP的状态 ： " + radioIP.isChecked());
		} else {
			radioIP.setChecked(true);
			tvport.setVisibility(View.VISIBLE);
			editport.setVisibility(View.VISIBLE);
			tvnetwork.setText(R.string.address);
			Log.d("state0", "radioNAT的状态 ： " + radioNAT.isChecked());
		}
		txtSeries.setText(mSeries);

		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		mMaxChannelET.setText(mMaxChannel);
		cbNat.setChecked(isNat);
	}

	private void setViews() {
		// In add mode only OK is shown. In any other case the stored values are displayed
		// read-only with an Edit button.
		if (ActionOrIndex == ACTION_ADD_DEVICE) {// 添加设备
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		} else {// 当是设备信息
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			// 编辑的 设置成只读
			setEditReadOnly();
		}

		// Edit unlocks the fields and rebinds both buttons. Cancel now calls setSettings to reload
		// the m* values, which throws away unsaved edits, then locks the form again. OK now saves
		// through ReadWriteListener and keeps the screen open.
		BtnEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setEditReadWrite();
				BtnEdit.setVisibility(View.GONE);
				BtnCancel.setText(R.string.Cancel);
				BtnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setSettings();
						setEditReadOnly();
						BtnEdit.setVisibility(View.VISIBLE);
						BtnCancel.setText(R.string.BackBtnText);
						BtnCancel.setOnClickListener(new CancelListener());

						BtnOk.setVisibility(View.GONE);
					}
				});

				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());
			}
		});

		// This listener applies until Edit replaces it with ReadWriteListener.
		BtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isCheck = Save();
				// An index containing "#" means the screen was opened from the search screen. That
				// screen is closed through its static context whatever the save result, and a
				// fresh one is started only when the save succeeded.
				if(index!=null&&index.contains("#")){
					Activity ac = (Activity)AcSearch_new.context;
					ac.finish();
					if (isCheck) {
						Intent intent = new Intent(AcDeviceInfo.this,AcSearch_new.class);
						AcDeviceInfo.this.startActivityForResult(intent, 126);
					}
				}
				if (isCheck) {
					setResult(RESULT_OK);
					finish();
				}
				
			}

		});
		// Before Edit is pressed, Cancel just closes the screen; Edit later replaces this
		// listener.
		BtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		//扫码点击事件
		btnCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scanner is started with request code 0, but onActivityResult does not check
				// the code, so any RESULT_OK result replaces the series text.
				Intent intent = new Intent(AcDeviceInfo.this, AcCode.class);
				AcDeviceInfo.this.startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here sets no result, so the caller receives the default cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Locks every text field and also disables the checkbox and both radio buttons.
	 * setEditReadWrite re-enables only the checkbox, so the mode stays fixed while an existing
	 * device is edited.
	 */
	private void setEditReadOnly() {
		txtSeries.setCursorVisible(false);
		txtSeries.setFocusable(false);
		txtSeries.setFocusableInTouchMode(false);
		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);
		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);
		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);
		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);
		mMaxChannelET.setCursorVisible(false);
		mMaxChannelET.setFocusable(false);
		mMaxChannelET.setFocusableInTouchMode(false);
		cbNat.setEnabled(false);
		radioIP.setEnabled(false);
		radioNAT.setEnabled(false);
	}

	private void setEditReadWrite() {
		txtSeries.setCursorVisible(true);
		txtSeries.setFocusable(true);
		txtSeries.setFocusableInTouchMode(true);
		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);
		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);
		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);
		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		mMaxChannelET.setCursorVisible(true);
		mMaxChannelET.setFocusable(true);
		mMaxChannelET.setFocusableInTouchMode(true);
		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		// Focus goes to the name field, which is the first value Save checks after the port.
		mShowNameET.requestFocus();
		cbNat.setEnabled(true);
	}

	/**
	 * Copies the form into the m* fields, then checks them in this order: port, name, series, then
	 * channel count. On the first failure it shows a dialog, focuses the offending field where it
	 * can and returns false. On success it persists the whole list and returns true.
	 */
	private boolean Save() {
		mSeries = txtSeries.getText().toString().trim();
		// In serial mode the port is forced to "-1", which passes the integer check below. cbNat
		// is set to match the mode so that the saved isNAT agrees with the radio choice.
		if (isP2P) {
			mPort = "-1";
			cbNat.setChecked(true);
		} else {
			mPort = mPortET.getText().toString().trim();
			cbNat.setChecked(false);
		}
		mUserID = mUserIDET.getText().toString();
		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();
		mMaxChannel = mMaxChannelET.getText().toString().trim();

		try {
			if (mPort.length() == 0) {
				openOptionsDialog(getString(R.string.SettingPortErro));
				mPortET.requestFocus();
				return false;
			}

			// Parsed only as a check, so a port such as "abc" fails here and shows the port error.
			Integer.parseInt(mPort);
		} catch (Exception e) {
			e.printStackTrace();
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}
		if (mShowName.trim().length() == 0) {
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			return false;
		} else if (mSeries.length() == 0) {
			openOptionsDialog(getString(R.string.series_not_empty));
			txtSeries.requestFocus();
			return false;
		} else if (mMaxChannel.length() == 0) {
			openOptionsDialog(getString(R.string.SettingMaxChannelErro));
			mMaxChannelET.requestFocus();
			return false;
		} else {
			try {
				// The channel count must be between 1 and 32. For example, "40" gives the
				// too-large message, "0" gives the too-small message and "x" falls to the catch.
				if (Integer.parseInt(mMaxChannel) > 32) {
					openOptionsDialog(getString(R.string.SettingMaxChannelErro1));
					mMaxChannelET.requestFocus();
					return false;
				} else if (Integer.parseInt(mMaxChannel) < 1) {
					openOptionsDialog(getString(R.string.SettingMaxChannelErro2));
					mMaxChannelET.requestFocus();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				openOptionsDialog(getString(R.string.SettingMaxChannelErro));
				return false;
			}

			// A new device's name must not match any existing ShowName. The record gets the
			// current list size as its first argument and is inserted at position 0, so every
			// existing entry shifts up by one. The full list is then written to DeviceXmlname.
			if (ActionOrIndex == ACTION_ADD_DEVICE) {
				// 检查设备名称是否存在，如果存在则不可保存
				for (int i = 0; i < StreamData.UserDeviceList.size(); i++) {
					DeviceInfo tmprecord = StreamData.UserDeviceList.get(i);
					if (tmprecord.ShowName.equals(mShowName)) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				DeviceInfo record = new DeviceInfo(
						StreamData.UserDeviceList.size(), mSeries, mPort,
						mShowName, mUserID, mPassword, mMaxChannel, "0");
				record.isNAT = cbNat.isChecked();
				record.isCustom = true;// 是否是自定义设备
				StreamData.UserDeviceList.add(0, record);
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname,
						StreamData.UserDeviceList);
			} else {
				// When editing, a matching name is rejected only if it belongs to another
				// position. The same record object is updated and put back at its old index, so
				// the list order is unchanged.
				for (int i = 0; i < StreamData.UserDeviceList.size(); i++) {
					DeviceInfo tmprecord = StreamData.UserDeviceList.get(i);
					if (tmprecord.ShowName.equals(mShowName)
							&& i != ActionOrIndex) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				DeviceInfo tmprecord = StreamData.UserDeviceList
						.get(ActionOrIndex);
				StreamData.UserDeviceList.remove(ActionOrIndex);
				tmprecord.ShowName = mShowName;
				tmprecord.Series = mSeries;
				tmprecord.Port = mPort;
				tmprecord.UserName = mUserID;
				tmprecord.Password = mPassword;
				tmprecord.MaxChannel = mMaxChannel;
				tmprecord.isCustom = true;
				tmprecord.isNAT = cbNat.isChecked();
				StreamData.UserDeviceList.add(ActionOrIndex, tmprecord);
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname,
						StreamData.UserDeviceList);
			}

			return true;
		}
	}

	/**
	 * Used only to report validation errors; the OK button just closes the dialog.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only the "resultCode" extra is read, and it replaces the series text.
			String code = data.getStringExtra("resultCode");
			txtSeries.setText(code);
		}
	}
	/**
	 * Closes the screen; setViews and ReadWriteListener reinstall it as Cancel's listener when the
	 * form returns to view mode.
	 */
	class CancelListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {

				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Saves the edit without closing the screen. On success it returns to view mode; on failure
	 * the form stays editable so the user can correct the flagged field.
	 */
	class ReadWriteListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			boolean isCheck = Save();
			if (isCheck) {
				BtnEdit.setVisibility(View.VISIBLE);
				BtnCancel.setText(R.string.BackBtnText);
				BtnCancel.setOnClickListener(new CancelListener());
				BtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			}

		}

	}

}
