/*
 * Checks the launcher screen end to end against a real DatabaseHelper. It inserts one alarm and
 * verifies that the list shows it alongside the seeded default. It then verifies that the
 * blank-screen checkbox persists its state and that tapping a row starts AlarmActivity with that
 * row's name.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.BurglarCatcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import util.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsAlarmsAndStartsTheTappedOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHelper dh = new DatabaseHelper(context);
		dh.insertAlarm("Attic", "0", "0", "1", "1");

		// The activity class comes from the package's launch intent rather than being named, so
		// the test also exercises what the manifest declares as the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		ListView listView = activity.findViewById(R.id.ListView1);
		// "Attic" sorts ahead of the seeded "Default Alarm", so rows follow name order rather than
		// insertion order.
		assertEquals("Attic", ((TextView) listView.getChildAt(0).findViewById(R.id.alarmName_tv)).getText().toString());
		assertEquals("Default Alarm", ((TextView) listView.getChildAt(1).findViewById(R.id.alarmName_tv)).getText().toString());

		// The checkbox starts from the seeded "false", so one click stores "true" through
		// onCheckedChanged.
		activity.findViewById(R.id.makeScreenBlank_cb).performClick();
		assertEquals(Arrays.asList("true"), dh.getMyInfo());

		// Position 1 is "Default Alarm" here, which is the name the started intent must carry.
		shadowOf(listView).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Default Alarm", started.getStringExtra("alarmName"));
	}
}
