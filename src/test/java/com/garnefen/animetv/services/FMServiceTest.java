/*
 * Checks that FMService turns an incoming push message into a posted notification whose tap intent
 * opens MainActivity. The message is built from a Bundle, handed straight to onMessageReceived,
 * and then read back through the NotificationManager shadow and the saved intent of the
 * notification's PendingIntent.
 */
package com.garnefen.animetv.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnefen.animetv.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMServiceTest {

    @Test
    public void messagePostsANotificationThatOpensMainWithItsData() {
        FMService service = Robolectric.setupService(FMService.class);
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        // The gcm.n.title and gcm.n.body keys make up the notification part of the RemoteMessage;
        // they reappear as the notification's title and text.
        message.putString("gcm.n.title", "Tập mới");
        message.putString("gcm.n.body", "Đã có tập 12");
        // link, type and name are plain data keys, which the service must copy onto the intent it
        // opens.
        message.putString("link", "http://127.0.0.1/avs/phim/a/");
        message.putString("type", "AVS");
        message.putString("name", "A");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Tập mới", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Đã có tập 12", posted.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's saved Intent is what a tap would launch, so its target and extras
        // are checked here.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/avs/phim/a/", opened.getStringExtra("link"));
        assertEquals("AVS", opened.getStringExtra("type"));
        assertEquals("A", opened.getStringExtra("name"));
    }
}
