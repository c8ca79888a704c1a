/*
 * Lists alarm names: the first inner list of the given nested list serves both as the adapter's
 * data and as the names drawn into each row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentario.BurglarCatcher.R;

import java.util.ArrayList;

public class AlarmArrayAdapter extends ArrayAdapter<String> {

	private ArrayList<String> alarmName_arr;

	/**
	 * alarm_arr must hold at least one list; only its first element is used.
	 */
	public AlarmArrayAdapter(Context c, int textViewResourceId, ArrayList<ArrayList<String>> alarm_arr) {
		super(c, textViewResourceId, alarm_arr.get(0));
		alarmName_arr = alarm_arr.get(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Reuses a recycled row when one is offered and inflates the layout only otherwise.
		if (convertView == null) {
			row = mInflater.inflate(R.layout.alarms_list_item, null);
		} else {
			row = convertView;
		}

		TextView alarmName_tv = row.findViewById(R.id.alarmName_tv);
		alarmName_tv.setText(alarmName_arr.get(position));

		return row;
	}

}
