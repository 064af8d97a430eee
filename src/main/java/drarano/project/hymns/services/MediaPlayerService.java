/*
 * Turns intents sent to this started service into calls on the app-wide audio controller. Each
 * start command with a non-null intent matches its action string against the ACTION_ constants.
 * Play, pause and next go to the controller's notification methods, and remove stops the service
 * and cancels the notification. The controller is fetched once in onCreate, which Android runs
 * before the first onStartCommand.
 */
package drarano.project.hymns.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import drarano.project.hymns.app.Song.IAudioController;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.NotifyUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class MediaPlayerService extends Service {
	public final static int ID_REMOTSERVICE = 1;

	/**
	 * Action strings that onStartCommand compares with equals, so a sender must use the exact full
	 * string as the intent action.
	 */
	public final static String ACTION_PLAY = "drarano.project.hymns.ACTION_PLAY";
	public final static String ACTION_PAUSE = "drarano.project.hymns.ACTION_PAUSE";
	public final static String ACTION_NEXT = "drarano.project.hymns.ACTION_NEXT";
	public final static String ACTION_PREVIOUS = "drarano.project.hymns.ACTION_PREVIOUS";
	public final static String ACTION_REMOVE = "drarano.project.hymns.ACTION_REMOVE";

	private MediaPlayer mp;
	private WeakReference<MediaPlayer> mediaReference;
	private IAudioController iAudioController;

	@Override
	public void onCreate() {
		super.onCreate();
		// The cast throws ClassCastException unless the application class is GlobalVals; every
		// later command reuses this controller.
		iAudioController = ((GlobalVals) getApplicationContext())
				.getAudioController();
		Log.d(SystemSetting.LOG_APP, "Remote Service onCreate ...");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A restarted sticky service can receive a null intent, and then nothing is dispatched.
		if (intent != null) {
			mediaReference = new WeakReference<MediaPlayer>(
					iAudioController.getMediaPlayer());
			mp = mediaReference.get();
			String action = intent.getAction();

			// Null or empty actions are skipped, and an action matching no constant falls through
			// every branch and does nothing.
			if (!TextUtils.isEmpty(action)){
				if (action.equals(ACTION_PLAY)) {
					playSong();
				}
				else if (action.equals(ACTION_PAUSE)) {
					pauseSong();
				}
				else if (action.equals(ACTION_PREVIOUS)) {
					previousSong();
				}
				else if (action.equals(ACTION_NEXT)) {
					try {
						nextSong();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(this, "Lỗi. Không phát được bài hát", Toast.LENGTH_SHORT).show();
					}
				}
				else if (action.equals(ACTION_REMOVE)) {
					removeService();
				}
					
			}

		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is driven only by start intents.
		return null;
	}

	private void playSong() {
		iAudioController.showNotify();
	}

	private void pauseSong() {
		iAudioController.pauseNotify();
	}

	private void nextSong() throws JSONException {
		iAudioController.nextNotity();
	}
	
	private void previousSong() {
		
	}

	/**
	 * stopSelf only requests the stop, so the notification is cancelled right away rather than
	 * waiting for onDestroy.
	 */
	private void removeService() {
		stopSelf();
		NotifyUtil.cancelNotification();
	}

	
}
