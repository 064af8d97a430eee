/*
 * Builds and updates one ongoing media notification, id 1, with a custom small layout. Its play,
 * next and close buttons send actions to MediaPlayerService, and tapping the body opens
 * MainActivity. The constructor builds the Notification once. showNotify, pauseNotify and
 * nextNotify then change the shared RemoteViews and repost the same object. The Context is kept in
 * a static field, so cancelNotification works only after an instance has been constructed and uses
 * the latest constructor's context.
 */
package drarano.project.hymns.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import drarano.project.hymns.R;
import drarano.project.hymns.app.main.MainActivity;
import drarano.project.hymns.services.MediaPlayerService;

public class NotifyUtil {
    /**
     * Static and overwritten by every constructor, so all instances and the static cancel share
     * the most recent context.
     */
    private static Context context;
    private RemoteViews _smallView;
    private RemoteViews _bigView;
    private Intent _playIntent;
    private PendingIntent _playPendingIntent;
    private Notification _notification;
    private NotificationManager notificationManager;

    /**
     * c supplies the intents, resources and NotificationManager; mContext is used only for the
     * NotificationCompat.Builder. With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
     * kept and its extras are replaced.
     */
    public NotifyUtil(Context c, Context mContext) {
        context = c;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        _playIntent = new Intent(context, MediaPlayerService.class);
        _playIntent.setAction(MediaPlayerService.ACTION_PAUSE);
        _playPendingIntent = PendingIntent.getService(context, 0, _playIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent removeIntent = new Intent(context, MediaPlayerService.class);
        removeIntent.setAction(MediaPlayerService.ACTION_REMOVE);
        PendingIntent removePendingIntent = PendingIntent.getService(context, 3, removeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent nextIntent = new Intent(c, MediaPlayerService.class);
        nextIntent.setAction(MediaPlayerService.ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 2, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        _smallView = new RemoteViews(context.getPackageName(), R.layout.view_remote_audio);
        _smallView.setOnClickPendingIntent(R.id.btnPlay, _playPendingIntent);
        _smallView.setOnClickPendingIntent(R.id.btnNext, nextPendingIntent);
        _smallView.setOnClickPendingIntent(R.id.btnClose, removePendingIntent);

        Intent i = new Intent(context, MainActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pIntentOpen = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = context.getResources();
        _notification = new NotificationCompat.Builder(mContext).setContentTitle(res.getString(R.string.app_name))
                .setContentText("bài hát ... ").setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher)).setContentIntent(pIntentOpen)
                .build();
        // Replaces the builder's default content with the custom layout; later changes to
        // _smallView take effect on the next notify because this field refers to it.
        _notification.contentView = _smallView;
        // Adds to the flags set by the builder: the notification survives "clear all" and is shown
        // as ongoing.
        _notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
    }

    /**
     * Playing state: shows the pause icon and rebinds the play button to ACTION_PAUSE. pauseNotify
     * applies the opposite pair, so the button always sends the action that toggles the current
     * state.
     */
    public void showNotify(String title) {
        _smallView.setTextViewText(R.id.txtTitle,title);
        _smallView.setTextColor(R.id.txtTitle, Color.WHITE);
        _smallView.setImageViewResource(R.id.btnPlay, R.mipmap.ic_remote_pause);
        _playIntent.setAction(MediaPlayerService.ACTION_PAUSE);
        _playPendingIntent = PendingIntent.getService(context, 0,
                _playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _smallView.setOnClickPendingIntent(R.id.btnPlay, _playPendingIntent);
        Log.d("android","show notify ... ");
        notificationManager.notify(1, _notification);
    }

    public void pauseNotify() {
        _smallView.setImageViewResource(R.id.btnPlay, R.mipmap.ic_remote_play);
        _playIntent.setAction(MediaPlayerService.ACTION_PLAY);
        _playPendingIntent = PendingIntent.getService(context, 0,
                _playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _smallView.setOnClickPendingIntent(R.id.btnPlay, _playPendingIntent);
        notificationManager.notify(1, _notification);
    }

    /**
     * Changes only the title, leaving the play/pause icon and action as they were.
     */
    public void nextNotify(String title) {
        _smallView.setTextViewText(R.id.txtTitle,title);
        Log.d("android","next notify ... ");
        notificationManager.notify(1,_notification);
    }

    public static void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
}
