/*
 * Posts one notification through Notifier.createNotificationSimple and reads it back from the
 * notification manager by its id, 7. The assertions show how the arguments map: "zoom" becomes the
 * channel id, "Magnify" both the text and the new channel's name, and "ready" the sub text. The
 * tap intent must arrive as an immutable PendingIntent.
 */
package com.pd.magnifycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

    @Test
    public void postsNotificationOnItsChannel() {
        Context context = RuntimeEnvironment.getApplication();
        Notifier.createNotificationSimple(context, new Intent(context, MenuPage.class), R.mipmap.ic_launcher,
                true, "zoom", "Magnify", "ready", 7);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("zoom", posted.getChannelId());
        assertEquals("Magnify", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ready", posted.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("Magnify", manager.getNotificationChannel("zoom").getName());
        // The PendingIntent must be immutable.
        assertTrue(posted.contentIntent.isImmutable());
    }
}
