/*
 * Runs one armed alarm, named by the launching intent's "alarmName" extra, using the countdown,
 * cool-off, shake threshold and sound stored for it in the database, plus a screen-blanking flag
 * from the user's info. A one-second Timer drives the countdown, and once it runs out an
 * accelerometer shake starts a second Timer for the cool-off. If the cool-off expires without
 * deactivation, the sound plays at full music volume. Timer callbacks run off the main thread, so
 * each view change and counter decrement is posted through the Handler. A tap during cool-off
 * pauses it, a second tap re-arms from the countdown, and the back key deactivates everything.
 */
package activities;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.BurglarCatcher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import util.DatabaseHelper;
import util.Function;

public class AlarmActivity extends Activity implements OnClickListener,
		SensorListener {

	/**
	 * Static, so it is shared by all instances; each onCreate replaces it with a helper bound to
	 * the newest activity.
	 */
	static DatabaseHelper dh;
	/**
	 * Holds whichever phase timer is current; each phase assigns a fresh Timer because a cancelled
	 * Timer cannot be scheduled again.
	 */
	private Timer timer;
	TextView seconds_tv, topTextView, bottomTextView;
	MediaPlayer mp;
	/**
	 * Seconds left in each phase; they are decremented only inside posted Runnables and reloaded
	 * from the database when a tap re-arms.
	 */
	int countDown, coolOff;
	String alarmName;
	RelativeLayout alarmLayout_root;

	/**
	 * Compared against the speed computed in onSensorChanged; its scale is whatever
	 * Function.getThreshold maps the stored level to.
	 */
	public int shakeThreshold;

	SensorManager sm;
	/**
	 * Current and previous axis values; the last_ values start at zero, so the first accepted
	 * reading is measured against zero.
	 */
	float x, last_x;
	float y, last_y;
	float z, last_z;
	/**
	 * Time of the last accepted reading, used both to throttle updates and as the divisor for
	 * speed.
	 */
	long lastUpdate = System.currentTimeMillis();
	/**
	 * True only from the end of the countdown until the first detected shake, so one shake starts
	 * one cool-off rather than one per reading.
	 */
	boolean allowShake = false;

	/**
	 * Set by the back key and checked before playing, so a cool-off whose final tick was already
	 * posted stays silent.
	 */
	boolean isAlarmDeactivated;
	int abortStage;
	boolean makeScreenBlank;

	Handler refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_layout);

		alarmLayout_root = findViewById(R.id.alarmLayout_root);
		alarmLayout_root.setOnClickListener(this);

		isAlarmDeactivated = false;

		// set the sensor manager
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sm.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);

		alarmName = getIntent().getStringExtra("alarmName");

		dh = new DatabaseHelper(this);
		// Entries 0 to 3 are stored levels for countdown, cool-off, threshold and audio, each
		// mapped through Function; a non-numeric entry makes parseInt throw here.
		ArrayList<String> alarmDetails_arr = dh.getSpecificAlarm(alarmName);
		countDown = Integer.parseInt(Function.getCountDown(Integer
				.parseInt(alarmDetails_arr.get(0))));
		coolOff = Integer.parseInt(Function.getCoolOff(Integer
				.parseInt(alarmDetails_arr.get(1))));
		shakeThreshold = Integer.parseInt(Function.getThreshold(Integer
				.parseInt(alarmDetails_arr.get(2))));

		// media
		int audioID = Function.getAudioID(Integer.parseInt(alarmDetails_arr
				.get(3)));
		// MediaPlayer.create returns a prepared player, or null if creation fails, which is why
		// the sound methods check mp for null.
		mp = MediaPlayer.create(getBaseContext(), audioID);

		ArrayList<String> myInfo_arr = dh.getMyInfo();
		// The first user-info entry decides whether countdown text stays hidden; parseBoolean
		// gives false for anything but "true", ignoring case.
		makeScreenBlank = Boolean.parseBoolean(myInfo_arr.get(0));

		// 0 = not aborting, 1 = aborting, 2 = after aborting but waiting for
		// resumption of alarm
		abortStage = 0;

		seconds_tv = findViewById(R.id.myTextView);
		topTextView = findViewById(R.id.alarmUsesMotion_tv);
		bottomTextView = findViewById(R.id.text);
		refresh = new Handler();

		timer = new Timer();
		// Ticks immediately and then every second; countDown() cancels this timer itself once the
		// count runs out.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				countDown();
			}

		}, 0, 1000);
	}

	/**
	 * Runs on the Timer thread. If each posted decrement runs before the next tick, a countDown of
	 * 5 shows 4, 3, 2, 1 and arms on the fifth tick, about four seconds in; a value of 1 or less
	 * arms on the first tick.
	 */
	public void countDown() {
		if (countDown > 1) {
			refresh.post(new Runnable() {

				@Override
				public void run() {

					if (makeScreenBlank) {
						seconds_tv.setVisibility(View.GONE);
						topTextView.setVisibility(View.GONE);
						bottomTextView.setVisibility(View.GONE);
					} else {
						seconds_tv.setVisibility(View.VISIBLE);
						topTextView.setVisibility(View.VISIBLE);
						bottomTextView.setVisibility(View.VISIBLE);
					}

					topTextView.setText("Activating in...");
					bottomTextView.setText("Seconds");
					countDown--;
					seconds_tv.setText("" + countDown);
				}

			});
		} else {
			refresh.post(new Runnable() {

				@Override
				public void run() {
					allowShake = true;
					seconds_tv.setVisibility(View.GONE);
					topTextView.setVisibility(View.GONE);
					bottomTextView.setVisibility(View.GONE);
				}

			});
			// Cancelling from inside the running task ends the schedule after this run.
			timer.cancel();
		}
	}

	/**
	 * Same tick pattern as countDown, but it sets abortStage to 1 so taps can pause it; when the
	 * count runs out it resets abortStage to 0 and plays the alarm unless back was pressed.
	 */
	public void coolOff() {
		if (coolOff > 1) {
			abortStage = 1;
			refresh.post(new Runnable() {

				@Override
				public void run() {

					if (makeScreenBlank) {
						seconds_tv.setVisibility(View.GONE);
						topTextView.setVisibility(View.GONE);
						bottomTextView.setVisibility(View.GONE);
					} else {
						seconds_tv.setVisibility(View.VISIBLE);
						topTextView.setVisibility(View.VISIBLE);
						bottomTextView.setVisibility(View.VISIBLE);
					}
					
					topTextView.setText("Tap in...");
					bottomTextView.setText("Seconds to Abort");
					coolOff--;
					seconds_tv.setText("" + coolOff);
				}

			});
		} else {
			abortStage = 0;
			refresh.post(new Runnable() {

				@Override
				public void run() {
					if (!isAlarmDeactivated) {
						playSound();
					}
					seconds_tv.setVisibility(View.GONE);
					topTextView.setVisibility(View.GONE);
					bottomTextView.setVisibility(View.GONE);
				}

			});
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alarmLayout_root) {
			// The first tap during cool-off cancels the cool-off timer and waits; taps in stage 0
			// do nothing.
			if (abortStage == 1) {
				refresh.post(new Runnable() {

					@Override
					public void run() {
						seconds_tv.setText("");
						topTextView.setText("Tap Again");
						bottomTextView.setText("To Activate");
					}

				});
				timer.cancel();
				// this is abort stage 2
				abortStage = 2;
			} else if (abortStage == 2) {
				// Re-arming reloads both counters, since earlier phases used them up, and restarts
				// the countdown, so shakes count again only after it ends.
				ArrayList<String> alarmDetails_arr = dh.getSpecificAlarm(alarmName);
				countDown = Integer.parseInt(Function.getCountDown(Integer.parseInt(alarmDetails_arr.get(0))));
				coolOff = Integer.parseInt(Function.getCoolOff(Integer.parseInt(alarmDetails_arr.get(1))));
				dh.close();
				abortStage = 0;
				timer = new Timer();
				timer.scheduleAtFixedRate(new TimerTask() {

					@Override
					public void run() {
						countDown();
					}

				}, 0, 1000);
			}
		}
	}

	public void stopSound() {
		if (mp != null) {
			try {
				mp.stop();
				// After stop() the player cannot start again until it is prepared; failures are
				// only logged.
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void playSound() {
		// Stops first, so a repeated call restarts from a prepared player.
		stopSound();
		if (mp != null) {
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Sets the music stream to its maximum with no UI flags, overriding the user's volume;
			// onKeyDown also swallows the volume keys.
			am.setStreamVolume(AudioManager.STREAM_MUSIC,
					am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			mp.start();
			mp.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			// only allow one update every 100ms.
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;

				x = values[SensorManager.DATA_X];
				y = values[SensorManager.DATA_Y];
				z = values[SensorManager.DATA_Z];

				// Change in the summed axes per elapsed millisecond, scaled by 10000: a sum change
				// of 3 over 200 ms gives 3 / 200 * 10000 = 150, which triggers when shakeThreshold
				// is below 150.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z)
						/ diffTime * 10000;

				// Readings taken before arming only update the last values, so motion during the
				// countdown never starts a cool-off.
				if (speed > shakeThreshold && allowShake) {
					Log.d("log", "shake detected w/ speed: " + speed);
					allowShake = false;
					timer = new Timer();
					timer.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {
							coolOff();
						}

					}, 0, 1000);
				}
				// Updated on every accepted reading, shake or not, so the next speed is measured
				// against the latest sample.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back deactivates the alarm before leaving; the volume keys are swallowed
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			isAlarmDeactivated = true;
			allowShake = false;
			// Cancels whichever phase timer is running, then stops and re-prepares the player as
			// stopSound does.
			timer.cancel();
			try {
				mp.stop();
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Consuming the volume presses keeps the hardware keys from turning the alarm down.
			return true;
		}
		// Back is not consumed, so after deactivation it still reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sm.unregisterListener(this);
		// A recreated screen's cool-off may still play this player, so it is released only on finish.
		if (isFinishing() && mp != null) {
			mp.release();
		}
	}

}
