/*
 * Pauses the shared media player while a phone call rings or is in progress, and resumes it when
 * the line goes idle, but only when a call caused the pause. Each start command asks the audio
 * controller for the player and builds a PhoneStateListener that captures it. It then registers
 * that listener with TelephonyManager for call-state events. onDestroy unregisters the listener
 * held in the field, so the field links the two lifecycle callbacks.
 */
package drarano.project.hymns.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import drarano.project.hymns.app.Song.IAudioController;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.setting.SystemSetting;

import java.lang.ref.WeakReference;

public class PhoneCallListennerService extends Service {
	private PhoneStateListener phoneStateListener;
	private TelephonyManager mgr;

	private IAudioController iAudioController;
	private WeakReference<MediaPlayer> mediaReference;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(SystemSetting.LOG_APP, "PhoneCall Service OnBind ...");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		iAudioController = ((GlobalVals) getApplicationContext())
				.getAudioController();
		// A null controller is only logged here, but onStartCommand uses it without a check, so a
		// controller must exist before the service is started.
		if (iAudioController == null)
			Log.d(SystemSetting.LOG_APP, "ERROR AUDIO CONTROLLER ---");

		Log.d(SystemSetting.LOG_APP, "PhoneCall Service onCreate ...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(SystemSetting.LOG_APP, "PhoneCall Service startCommand ...");
		// The weak reference does not keep the player alive; the listener reads it once, at
		// construction.
		mediaReference = new WeakReference<MediaPlayer>(
				iAudioController.getMediaPlayer());
		phoneStateListener = new PhoneStateListener() {
			// Taken once when the listener is built and may be null if no player was available,
			// which is why every branch checks it before use.
			MediaPlayer mp = mediaReference.get();
			// Set when a call paused the player, so only that pause is resumed when the call ends
			boolean pausedByCall = false;

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Example: music playing, a call rings, so the player pauses and the flag is set;
				// the user answers (off-hook), the player is already paused so nothing changes;
				// the call ends (idle), the flag is set so playback restarts and the flag clears.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						pausedByCall = true;
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// If the user paused before the call, the flag stays false and idle leaves the
					// player paused.
					if (mp != null && pausedByCall){
						mp.start();
						pausedByCall = false;
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// A call is dialing, active or on hold
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						pausedByCall = true;
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			// Registration uses the listener just built and stored in the field, which onDestroy
			// later passes back to unregister.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(SystemSetting.LOG_APP, "PhoneCall Service Destroy ...");

		mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			// LISTEN_NONE stops call-state callbacks to this listener; without it the telephony
			// service would keep invoking it after the service is destroyed.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

	}

}
