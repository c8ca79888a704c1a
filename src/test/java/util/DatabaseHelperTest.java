/*
 * Exercises DatabaseHelper against a fresh Robolectric database that begins with one seeded alarm
 * and a "false" setting. It covers insert, lookup, update, delete, the uniqueness of names,
 * trimming of input, the column-major layout of getAllAlarms, and reseeding on upgrade.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.SQLException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private DatabaseHelper dh;

	@Before
	public void setUp() {
		dh = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	@Test
	public void storesAlarmsByName() {
		assertEquals(Arrays.asList("Default Alarm"), dh.getAllAlarms().get(0));
		// The seeded default stores the four option fields as 1, 2, 1, 1.
		assertEquals(Arrays.asList("1", "2", "1", "1"), dh.getSpecificAlarm("Default Alarm"));

		// Leading and trailing spaces are dropped from both names and values on insert, and
		// lookups trim their argument too.
		dh.insertAlarm(" Back door ", " 3 ", "4", "2", "0");
		assertEquals(Arrays.asList("3", "4", "2", "0"), dh.getSpecificAlarm(" Back door"));
		assertEquals(Arrays.asList("Back door", "Default Alarm"), dh.getAllAlarms().get(0));
		// Element 1 holds the first option field of every alarm in name order: "3" for "Back
		// door", then "1" for the default.
		assertEquals(Arrays.asList("3", "1"), dh.getAllAlarms().get(1));
		assertEquals(Arrays.asList("0", "1"), dh.getAllAlarms().get(4));

		// The last argument is the current name; the first is the new name, so this renames the
		// row as well as updating its fields.
		dh.updateAlarm("Door's", "5", "6", "3", "4", "Back door");
		assertTrue(dh.getSpecificAlarm("Back door").isEmpty());
		assertEquals(Arrays.asList("5", "6", "3", "4"), dh.getSpecificAlarm("Door's"));

		dh.deleteAlarm(" Door's ");
		assertEquals(Arrays.asList("Default Alarm"), dh.getAllAlarms().get(0));

		// A second insert with an existing name raises SQLException, so alarm names are unique.
		try {
			dh.insertAlarm("Default Alarm", "0", "0", "0", "0");
			fail("a name that exists was inserted twice");
		} catch (SQLException expected) {
		}

		dh.deleteAllAlarms();
		assertTrue(dh.getAllAlarms().get(0).isEmpty());
	}

	@Test
	public void upgradeDropsAndReseeds() {
		dh.insertAlarm("Window", "0", "0", "0", "0");
		dh.updateMyInfo("true");
		// Whatever the version numbers, the upgrade discards the inserted alarm and the changed
		// setting and restores only the seeds.
		dh.onUpgrade(dh.getWritableDatabase(), 3, 4);
		assertEquals(Arrays.asList("Default Alarm"), dh.getAllAlarms().get(0));
		assertEquals(Arrays.asList("false"), dh.getMyInfo());
	}

	@Test
	public void storesTheBlankScreenSetting() {
		assertEquals(Arrays.asList("false"), dh.getMyInfo());
		// The setting is trimmed before storage, so " true " reads back as "true".
		dh.updateMyInfo(" true ");
		assertEquals(Arrays.asList("true"), dh.getMyInfo());
	}
}
