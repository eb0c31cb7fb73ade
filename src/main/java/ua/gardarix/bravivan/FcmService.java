package ua.gardarix.bravivan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.p_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import app.theme.ConnectivityUtils;

import app.logging.AppLogger;

public class FcmService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "bravivan_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        AppLogger.info("FCM message received: %s", remoteMessage.getData().entrySet().toString());

        String action = remoteMessage.getData().get("action");

        if (action != null && action.equals("disable ads")) {
            if (ConnectivityUtils.isAdsAllowed(getBaseContext())) {
                return;
            }
        }

        showNotification(
                remoteMessage.getNotification().getTitle(),
                remoteMessage.getNotification().getBody(),
                action,
                remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppLogger.info("FCM Token received");
    }

    private PendingIntent buildContentIntent(String action, Map params) {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);

        intent.putExtra("article_id", (String) params.get("article_id"));
        intent.putExtra("url", (String) params.get("url"));

        int requestID = (int) Math.abs((new Random()).nextInt());

        int flags = PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.getActivity(getBaseContext(), requestID, intent, flags
        );
    }

    private void showNotification(String title, String text, String action, Map params) {
        NotificationManager notificationManager =
                (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = new Random().nextInt();
        p_2.e_2 builder = new p_2.e_2(getBaseContext(), CHANNEL_ID)
                .k(title)
                .g(CHANNEL_ID)
                .j(text)
                .f(true)
                .i(buildContentIntent(action, params))
                .u(R.drawable.icon)
                .h(getBaseContext().getResources().getColor(R.color.colorPrimary));

        builder.s(0);

        Notification notification = builder.b();

        notificationManager.notify(notificationId, notification);
    }
}
