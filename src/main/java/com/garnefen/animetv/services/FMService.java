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

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.AppUtils;
import unnamed.t5;
import unnamed.z5;

public class FMService extends FirebaseMessagingService {

    public NotificationChannel channel;
    public NotificationManager notificationManager;
    public int notificationId = 555;
    public String channelId = "Anime247TV";

    public final void showNotification(String title, String body, Map<String, String> data) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

            if (channel == null) {
                channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                channel.setDescription(body);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }

            t5.d builder = new t5.d(this, channelId);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.b(title);
            builder.f(getNotificationIcon());
            builder.a((CharSequence) body);
            builder.c(-1);
            builder.a(true);
            builder.b(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_app));
            builder.a(Notification.VISIBILITY_PUBLIC);
            builder.a(pendingIntent);
            builder.a(R.drawable.ic_play_black, "Xem ngay", pendingIntent);
            builder.a(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Notification notification = builder.a();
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

            t5.d notificationBuilder = new t5.d(FMService.this);
            notificationBuilder.b(title);
            notificationBuilder.a((CharSequence) body);
            notificationBuilder.a(true);
            notificationBuilder.b(z5.a(getBaseContext(), R.color.colorPrimary));
            notificationBuilder.a(defaultSound);
            notificationBuilder.f(getNotificationIcon());
            notificationBuilder.a(pendingIntent);
            notificationBuilder.a(R.drawable.ic_play_black, "Xem ngay", pendingIntent);
            t5.c notificationStyle = new t5.c();
            notificationStyle.b(title);
            notificationStyle.a(body);
            notificationBuilder.a(notificationStyle);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.a());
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
                showNotification(AppUtils.isEmpty(title) ? getResources().getString(at.huber.youtubeExtractor.R.string.app_name) : title,
                        message, data);
            }
        } catch (Exception e) {
        }
    }

    public final int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= 21) {
        }
        return R.drawable.logo_app;
    }
}
