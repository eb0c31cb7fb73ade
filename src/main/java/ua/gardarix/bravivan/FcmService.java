/*
 * Receives Firebase Cloud Messaging messages and shows them as system notifications on the
 * bravivan_notifications channel. onMessageReceived logs the data payload and drops a "disable
 * ads" message when ConnectivityUtils.isAdsAllowed reports true. It also drops any message without
 * a notification part. For the rest, showNotification builds a notification whose tap intent opens
 * MainActivity carrying the message action and its article_id and url values, which
 * MainActivity.handleIntent reads.
 */
package ua.gardarix.bravivan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import app.theme.ConnectivityUtils;

import app.logging.AppLogger;

public class FcmService extends FirebaseMessagingService {

    /**
     * Must equal the channel id that MainActivity.createNotificationChannels registers.
     */
    private static final String CHANNEL_ID = "bravivan_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        AppLogger.info("FCM message received: %s", remoteMessage.getData().entrySet().toString());

        String action = remoteMessage.getData().get("action");

        // Any other action, or no action at all, goes straight on to the notification check.
        if (action != null && action.equals("disable ads")) {
            if (ConnectivityUtils.isAdsAllowed(getBaseContext())) {
                return;
            }
        }

        // A data-only message carries no title or text to show.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) {
            return;
        }

        showNotification(
                notification.getTitle(),
                notification.getBody(),
                action,
                remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.info("FCM Token received");
    }

    /**
     * params is the raw data payload; a missing article_id or url key becomes a null extra, which
     * handleIntent then skips.
     */
    private PendingIntent buildContentIntent(String action, Map params) {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);

        intent.putExtra("article_id", (String) params.get("article_id"));
        intent.putExtra("url", (String) params.get("url"));

        // A PendingIntent is matched by its intent and its request code, not by its extras. A
        // random code makes it unlikely that FLAG_UPDATE_CURRENT rewrites the extras of an earlier
        // notification that carries the same action.
        int requestID = Math.abs((new Random()).nextInt());

        // FLAG_IMMUTABLE states the mutability that Android 12 and later require for every
        // PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.getActivity(getBaseContext(), requestID, intent, flags
        );
    }

    private void showNotification(String title, String text, String action, Map params) {
        NotificationManager notificationManager =
                (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id keeps each message as its own notification instead of replacing the previous
        // one; two equal ids would still make one replace the other.
        int notificationId = new Random().nextInt();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setChannelId(CHANNEL_ID)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(buildContentIntent(action, params))
                .setSmallIcon(R.drawable.icon)
                .setColor(getBaseContext().getResources().getColor(R.color.colorPrimary));

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Notification notification = builder.build();

        notificationManager.notify(notificationId, notification);
    }
}
