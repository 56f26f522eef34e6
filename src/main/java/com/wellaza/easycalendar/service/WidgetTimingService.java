/*
 * Keeps a repeating countdown for the WellaZaTimingWidget widget: each onStartCommand runs one
 * setTime tick, then writes the time, round number, round length and a button label into every
 * instance of that widget. A receiver registered on the first start turns button taps and a
 * round-length broadcast into changes of the shared fields that the next tick acts on. When a
 * counted-down round reaches 00:00, the following tick plays the default alarm once. The clock
 * moves one step per start command, so its pace is set by how often the service is started.
 */
package com.wellaza.easycalendar.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.widget.WellaZaTimingWidget;

import java.io.IOException;

/**
 * Runs the countdown shown in WellaZaTimingWidget. Each start command moves the clock one second
 * and redraws the widget.
 */
public class WidgetTimingService extends Service {
	private Thread thread;
	private int minutebase = 25;
	private int minute;
	private int alltime;
	private int second;
	private int tips = 0;
	private int number;
	private int numberbase = 1;
	private boolean isRun = true;
	/**
	 * Cleared by stop, start and length changes, so a clock zeroed by hand does not ring.
	 */
	private boolean isAlrams = false;
	/**
	 * Gate for the start tap at 00:00; start and length changes clear it, and a ring or the
	 * two-second timer after a stop or silence sets it again.
	 */
	private boolean flag = true;
	private boolean isRegistered = false;
	public MediaPlayer mMediaPlayer = new MediaPlayer();;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		setTime();
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.dian_dian_timing_widget);
		// 0 + "" becomes the string "0" first, so minute 7 shows as "07".
		if (minute < 10) {
			rv.setTextViewText(R.id.time_widget_minute, 0 + "" + minute);
		} else {
			rv.setTextViewText(R.id.time_widget_minute, minute + "");
		}
		if (second < 10) {
			rv.setTextViewText(R.id.time_widget_second, 0 + "" + second);
		} else {
			rv.setTextViewText(R.id.time_widget_second, second + "");
		}
		// Same tests as the tap handler, so the label names what a tap will do: silence while
		// ringing, start at 00:00, stop otherwise.
		if (minute == 0 && second == 0) {
			if (mMediaPlayer.isPlaying()) {
				rv.setTextViewText(R.id.time_widget_replace, "停止响铃");
			} else {
				rv.setTextViewText(R.id.time_widget_replace, "开始");
			}
		} else {
			rv.setTextViewText(R.id.time_widget_replace, "停止");
		}
		rv.setTextViewText(R.id.time_widget_timenumber, number + "");
		rv.setTextViewText(R.id.time_widget_time_allminute, minutebase + "分钟");
		ComponentName cn = new ComponentName(this, WellaZaTimingWidget.class);
		AppWidgetManager am = AppWidgetManager.getInstance(this);
		// A partial update keeps the buttons' click intents that WellaZaTimingWidget set, also when
		// the host rebuilds the widget.
		am.partiallyUpdateAppWidget(am.getAppWidgetIds(cn), rv);

		// Built on each start but registered only the first time; it touches only service fields,
		// so any instance would act alike.
		BroadcastReceiver doCommand = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.wellaza.easycalendar.REPLEACE")) {
					if (minute == 0 && second == 0) {
						if (mMediaPlayer.isPlaying()) {
							// Silencing swaps in a new player and holds flag false for two
							// seconds, so a quick second tap does not also start a round.
							mMediaPlayer.stop();
							mMediaPlayer = new MediaPlayer();
							flag = false;
							thread = new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									flag = true;
								}
							});
							thread.start();
						} else {
							if (flag) {
								// Start: isRun false makes the next tick reset to minutebase:00
								// with number taken from numberbase.
								isRun = false;
								flag = false;
								isAlrams = false;
								Log.i("test", "start");
							}
						}
					} else {
						// Stop: the clock drops to 00:00 with number and numberbase both 1, and
						// the cleared isAlrams keeps the following ticks from ringing while it
						// waits for a start tap.
						isAlrams = false;
						numberbase = 1;
						minute = 0;						
						number = 1;
						second = 0;
						Thread thread1 = new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								flag = true;
							}
						});
						thread1.start();
						Log.i("test", "stop");
					}
				}
				if(intent.getAction().equals("com.wellaza.easycalendar.number")){
					// Integer.parseInt throws NumberFormatException unless the extra is a decimal
					// integer string, including when the extra is missing.
					String periodMinutes=intent.getStringExtra("number");
						minutebase = Integer.parseInt(periodMinutes);
						numberbase = 1;
						isRun=false;
						flag=false;
						isAlrams = false;
				}
				// ACTION_SCREEN_ON is delivered only to receivers registered at run time; here it
				// only requests garbage collection two seconds later.
				if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
					Log.i("test", "点亮");
					Thread thread1 = new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							System.gc();
						}
					});
					thread1.start();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellaza.easycalendar.REPLEACE");
		filter.addAction("com.wellaza.easycalendar.number");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// 每次启动都会走到这里，接收器只注册一次，否则一次点击会被处理多次
		if (!isRegistered) {
			registerReceiver(doCommand, filter);
			isRegistered = true;
		}
		return super.onStartCommand(intent, Service.START_REDELIVER_INTENT,
				startId);
	}

	// Advances the countdown by one second, or resets it to minutebase when a new round starts.
	public void setTime() {
		// Example with minutebase 25: the reset tick shows 25:00, the next 24:59, and 24:58 is the
		// first to set isAlrams; once a tick reaches 00:00, the tick after it rings.
		if (isRun) {
			if (second == 0) {
				if (minute == 0) {
					// Rings once per round. numberbase++ breaks the match with number. isAlrams is
					// set only after at least one second was counted down. The round is over, so the
					// button may start the next one, whether the alarm is silenced or plays out.
					if (number == numberbase && isAlrams) {
						startMusic();
						numberbase++;
						flag = true;
					}
					// Checked after the increment: a ring at numberbase 98 makes it 99 and then 1,
					// so the rounds shown run from 1 to 98.
					if (numberbase >= 99) {
						numberbase = 1;
					}
				} else {
					minute--;
					second = 59;
				}
			} else {
				second--;
				isAlrams = true;
			}
		} else {
			alltime = minutebase;
			minute = minutebase;
			second = 0;
			number=numberbase;
			isRun = true;
		}

	}

	private void startMusic() {
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		try {
			// A player that played out, or was not prepared at volume 0, takes a new source only
			// after reset.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(this, alert);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// At zero alarm volume nothing plays, yet setTime still counts the round as rung and the
		// button offers start.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			// Plays once, so isPlaying turns false at the end and the next widget update offers
			// start.
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setVolume(0.1f, 0.3f);
			try {
				mMediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMediaPlayer.start();
		}
	}

	// Restarts the service whenever it is destroyed.
	@Override
	public void onDestroy() {
		Intent localIntent = new Intent();
		localIntent.setClass(this, WidgetTimingService.class);
		// The restarted service begins from the field defaults, so the widget shows 00:00 and
		// round 0 until a start tap.
		startService(localIntent);
		super.onDestroy();
	}

}
