/*
 * Shows the stored alarms in a list and opens AlarmActivity for the tapped one, and binds a
 * checkbox to the single stored blank-screen setting. onCreate reads the alarms once into
 * alarm_arr. The adapter draws from that same snapshot and onItemClick indexes into it, so list
 * positions and name lookups stay aligned until the activity is recreated.
 */
package activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import com.rentario.BurglarCatcher.R;

import java.util.ArrayList;

import adapter.AlarmArrayAdapter;
import util.DatabaseHelper;

/**
 * The start screen: lists the stored alarms, starts the one tapped, and keeps the blank-screen
 * setting that AlarmActivity reads.
 */
public class MainActivity extends Activity implements OnItemClickListener,
		OnCheckedChangeListener {

	DatabaseHelper dh;
	ArrayList<ArrayList<String>> alarm_arr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		dh = new DatabaseHelper(this);
		// getAllAlarms is column-major: element 0 holds every alarm name in display order, and
		// later elements hold the other fields of each row.
		alarm_arr = dh.getAllAlarms();

		ListView listView = findViewById(R.id.ListView1);
		listView.setAdapter(new AlarmArrayAdapter(this, R.layout.alarms_list_item, alarm_arr));
		listView.setOnItemClickListener(this);

		CheckBox makeScreenBlank_cb = findViewById(R.id.makeScreenBlank_cb);
		// getMyInfo's first element is stored as "true" or "false"; parseBoolean treats anything
		// else as false.
		makeScreenBlank_cb.setChecked(Boolean.parseBoolean(dh.getMyInfo().get(0)));
		// The listener is attached after setChecked, so restoring the saved state does not write
		// it straight back to the database.
		makeScreenBlank_cb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AlarmActivity.class);
		// Index 0 is the column of names, so the list position picks the tapped row's name
		// directly.
		intent.putExtra("alarmName", alarm_arr.get(0).get(position));
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dh.updateMyInfo(String.valueOf(isChecked));
	}

}
