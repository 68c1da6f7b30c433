/*
 * Handles the dismiss action of an event reminder notification. It looks up the diary event whose
 * id is the notification id, saves it back with its reminder set to 0, and cancels that
 * notification.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mx.gob.taltetra.turismo.turismoags.api.DiaryDao;
import mx.gob.taltetra.turismo.turismoags.model.EventItem;

public class NotificationReceiver extends BroadcastReceiver {

    private DiaryDao database;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // The notification id also serves as the event id; a missing extra gives 0.
        int notificationId = intent.getIntExtra("notificationId", 0);

        if("action_dismiss".equals(action)){
            String eventId = String.valueOf(notificationId);
            database = new DiaryDao(context);
            // Any failure, including no event for that id, is printed and skipped; the database is
            // still closed and the notification is still cancelled.
            try {

                database.openDatabase();
                EventItem event = database.findByEventId(eventId);
                event.setRemainder(0);

                // Writes every field back unchanged except the reminder, which is now 0.
                database.saveEvent(event.getId(),
                        event.getUrlIcon(),
                        event.getEvent(),
                        event.getObservations(),
                        event.getUrlImage(),
                        event.getStart_date(),
                        event.getFinish_date(),
                        event.getTime(),
                        event.getAddress(),
                        event.getRemainder());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.closeDatabase();
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
        }
    }
}
