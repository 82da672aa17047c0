/*
 * Shows the serials of StreamData.searchlist in a ListView built in code, and a tap opens
 * AcDeviceInfo for that result. The serials are copied into a separate list once, in onCreate, so
 * results added to searchlist later do not appear until the screen is created again.
 */
package com.QualaTra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results screen: one line a device of StreamData.searchlist, by its serial. A tap
 * opens AcDeviceInfo to add that device.
 */
public class AcSearch_new extends Activity {
	/** The screen now open; AcDeviceInfo finishes it after adding a found device. */
	public static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		List<String> serials = new ArrayList<String>();
		for (BeanSearch bean : StreamData.searchlist) {
			serials.add(bean.getDeviceSeries());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, serials));
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AcSearch_new.this, AcDeviceInfo.class);
				intent.putExtra("issearch", true);
				// The extra packs the row index and the serial as "index#serial". Rows follow
				// searchlist order, so the position is also the searchlist index: with SN-A and
				// SN-B, tapping row 1 sends "1#SN-B".
				intent.putExtra("position", position + "#"
						+ StreamData.searchlist.get(position).getDeviceSeries());
				startActivity(intent);
			}
		});
		setContentView(list);
	}
}
