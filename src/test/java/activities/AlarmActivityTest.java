/*
 * Drives AlarmActivity under Robolectric through its countdown, armed, cool-off, sounding and
 * teardown states. Each test seeds an alarm named "Door", starts the activity with that name, and
 * then feeds it fake accelerometer events, taps and key presses. After each step the helpers run
 * the main looper, so the activity's posted work takes effect before anything is asserted.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rentario.BurglarCatcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import util.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

	private Context context;
	private Sensor accelerometer;
	private ActivityController<AlarmActivity> controller;
	private AlarmActivity activity;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registers a fake accelerometer so the activity has a sensor to listen to; shake() later
		// sends events as this same sensor.
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		// Registers the intruder sound resource with a 500 ms duration and no preparation delay,
		// so the shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.intruder),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * The two arguments are option indexes, not seconds; the last two fields are stored as "1".
	 */
	private void start(String countDownIndex, String coolOffIndex) {
		new DatabaseHelper(context).insertAlarm("Door", countDownIndex, coolOffIndex, "1", "1");
		Intent intent = new Intent(context, AlarmActivity.class).putExtra("alarmName", "Door");
		controller = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
		activity = controller.get();
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about five seconds, idling the main looper each
		// round so timer callbacks posted by the activity can run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more after the loop, so a condition that never came true fails the test
		// rather than passing silently.
		assertTrue(condition.getAsBoolean());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean hidden(int id) {
		return activity.findViewById(id).getVisibility() == View.GONE;
	}

	/**
	 * Waits 150 ms, then sends one reading with the same value on all three axes, stamped with the
	 * current nanoTime, and runs whatever the activity posts in response.
	 */
	private void shake(float value) throws InterruptedException {
		Thread.sleep(150);
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(System.nanoTime())
						.setValues(new float[] { value, value, value }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap() {
		activity.findViewById(R.id.alarmLayout_root).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean playing() {
		// Reads the activity's mp field directly, which only works because this test shares the
		// activity's package.
		return activity.mp.isPlaying();
	}

	@Test
	public void countsDownBeforeArming() throws InterruptedException {
		start("1", "1");
		// Countdown index 1 maps to "10" in Function, so "8" appears after two ticks.
		waitFor(() -> text(R.id.myTextView).equals("8"));
		assertEquals("Activating in...", text(R.id.alarmUsesMotion_tv));
		assertEquals("Seconds", text(R.id.text));
		assertFalse(hidden(R.id.myTextView));
	}

	@Test
	public void blankScreenHidesTheCounters() throws InterruptedException {
		new DatabaseHelper(context).updateMyInfo("true");
		start("1", "1");
		waitFor(() -> text(R.id.alarmUsesMotion_tv).equals("Activating in..."));
		// With the blank-screen setting on, the countdown label text is still set but the counter
		// views are GONE.
		assertTrue(hidden(R.id.myTextView) && hidden(R.id.alarmUsesMotion_tv) && hidden(R.id.text));
	}

	@Test
	public void tapsAbortTheCoolOffAndRearm() throws InterruptedException {
		start("0", "2");
		// allowShake turns true once the countdown has finished and the alarm is armed.
		waitFor(() -> activity.allowShake);
		assertTrue(hidden(R.id.myTextView));

		// Two near-zero readings leave the alarm armed; only the large reading that follows starts
		// the cool-off.
		shake(0.001f);
		shake(0.001f);
		assertTrue(activity.allowShake);
		shake(100f);
		waitFor(() -> text(R.id.myTextView).equals("9"));
		assertEquals("Tap in...", text(R.id.alarmUsesMotion_tv));
		assertEquals("Seconds to Abort", text(R.id.text));

		// The first tap changes the prompt only; the second tap rearms the alarm without the sound
		// ever starting.
		tap();
		assertEquals("Tap Again", text(R.id.alarmUsesMotion_tv));
		assertEquals("To Activate", text(R.id.text));
		tap();
		waitFor(() -> activity.allowShake);
		assertTrue(hidden(R.id.myTextView));
		assertFalse(playing());
	}

	@Test
	public void soundsWhenTheCoolOffRunsOut() throws InterruptedException {
		start("0", "1");
		waitFor(() -> activity.allowShake);
		shake(100f);
		waitFor(this::playing);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Once sounding, the activity raises the music stream to its maximum volume.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backSilencesAndVolumeKeysAreConsumed() throws InterruptedException {
		start("0", "1");
		waitFor(() -> activity.allowShake);
		// A true return means the activity consumed the volume key, so the user cannot lower the
		// alarm with it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		// After back is pressed, a large shake followed by a short wait must produce no sound.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shake(100f);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(playing());
	}

	@Test
	public void destroyStopsListeningToTheAccelerometer() {
		start("0", "1");
		controller.pause().stop().destroy();
		// Destroying the activity must leave no sensor listeners registered.
		assertTrue(shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
	}
}
