/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a system
 * notification that opens MainActivity. onMessageReceived picks the title, falling back to the app
 * name, along with the body and the data map, and hands them to showNotification. showNotification
 * copies the recognised data keys ("app", "web", or the "link"/"type"/"name" trio) into the launch
 * intent as extras, and MainActivity.handleIntent later acts on them. On Android O and later, one
 * high-importance channel is created lazily and cached in a field for the life of the service.
 * Older versions build a BigTextStyle notification that has no channel.
 */
package com.garnefen.animetv.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.AppUtils;

public class FMService extends FirebaseMessagingService {

    /**
     * Created on the first O+ notification and reused afterwards, so the channel's name and
     * description come from the first message's title and body.
     */
    public NotificationChannel channel;
    /**
     * Fetched lazily at the top of showNotification; the pre-O branch ignores it and does its own
     * local lookup.
     */
    public NotificationManager notificationManager;
    /**
     * Serves as the PendingIntent request code in both branches, and as the notification id only
     * in the pre-O branch.
     */
    public int notificationId = 555;
    /**
     * The channel and the O+ builder must use the same id, or the notification is not posted to
     * this channel.
     */
    public String channelId = "Anime247TV";

    /**
     * Builds and posts one notification. When data is null, the intent carries no extras and the
     * notification just opens MainActivity.
     */
    public final void showNotification(String title, String body, Map<String, String> data) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, MainActivity.class);
            // Brings an existing MainActivity to the front and removes any activities above it in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (data != null) {
                if (data.containsKey("app")) {
                    String app = data.get("app");
                    AppUtils.logError("URL_APP: " + app);
                    // A key that is present but empty is still logged, but it is not forwarded as
                    // an extra.
                    if (AppUtils.isNotEmpty(app)) {
                        intent.putExtra("app", app);
                    }
                }
                if (data.containsKey("web")) {
                    String web = data.get("web");
                    AppUtils.logError("URL_WEB: " + web);
                    if (AppUtils.isNotEmpty(web)) {
                        intent.putExtra("web", web);
                    }
                }
                // All three keys must be present, but only link and type are checked for
                // emptiness; name is forwarded even if it is empty or null.
                if (data.containsKey("link") && data.containsKey("type") && data.containsKey("name")) {
                    String link = data.get("link");
                    String type = data.get("type");
                    String name = data.get("name");
                    if (AppUtils.isNotEmpty(link) && AppUtils.isNotEmpty(type)) {
                        intent.putExtra("link", link);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                    }
                }
            }

            // Settings are applied only when the channel is first created; later messages do not
            // change the channel's name, description or importance.
            if (channel == null) {
                channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                channel.setDescription(body);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

            // The intent target and request code are the same every time, so FLAG_UPDATE_CURRENT
            // overwrites the extras of the existing pending intent. An older notification still on
            // screen then opens with the newest message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle(title);
            builder.setSmallIcon(getNotificationIcon());
            builder.setContentText(body);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_app));
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setContentIntent(pendingIntent);
            // The action button fires the same pending intent as tapping the notification body.
            builder.addAction(R.drawable.ic_play_black, "Xem ngay", pendingIntent);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Notification notification = builder.build();
            // Posted with id 0 here, while the pre-O branch uses notificationId; in each branch a
            // new message replaces the previous notification.
            notificationManager.notify(0, notification);

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (data != null) {
                if (data.containsKey("app")) {
                    String app = data.get("app");
                    AppUtils.logError("URL_APP: " + app);
                    if (AppUtils.isNotEmpty(app)) {
                        intent.putExtra("app", app);
                    }
                }
                if (data.containsKey("web")) {
                    String web = data.get("web");
                    AppUtils.logError("URL_WEB: " + web);
                    if (AppUtils.isNotEmpty(web)) {
                        intent.putExtra("web", web);
                    }
                }
                if (data.containsKey("link") && data.containsKey("type") && data.containsKey("name")) {
                    String link = data.get("link");
                    String type = data.get("type");
                    String name = data.get("name");
                    if (AppUtils.isNotEmpty(link) && AppUtils.isNotEmpty(type)) {
                        intent.putExtra("link", link);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                    }
                }
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The builder takes no channel id, because channels do not exist below Android O.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(FMService.this);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
            notificationBuilder.setSound(defaultSound);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.addAction(R.drawable.ic_play_black, "Xem ngay", pendingIntent);
            // BigTextStyle lets a long body expand past the single collapsed line.
            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.setBigContentTitle(title);
            notificationStyle.bigText(body);
            notificationBuilder.setStyle(notificationStyle);

            // This local variable shadows the field, and the null check guards the notify call.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getNotification() != null) {
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();
                Map<String, String> data = remoteMessage.getData();
                // Example: a null or empty title becomes the app_name string, while the body is
                // passed on unchanged, including when it is null.
                showNotification(AppUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title,
                        message, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns logo_app as the small icon on every API level.
     */
    public final int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.drawable.logo_app;
    }
}
