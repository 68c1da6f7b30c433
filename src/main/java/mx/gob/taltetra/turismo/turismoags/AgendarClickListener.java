/*
 * Turns a tap into a saved diary entry and a posted reminder. onClick builds one label per Horario
 * with formato and offers them in a dialog. The tapped index picks both the Horario and its label,
 * which agendar stores through DiaryDao before notificar posts the notification. The event is read
 * from the activity's evento field when a row is chosen, not when the listener is built.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mx.gob.taltetra.turismo.turismoags.api.DiaryDao;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Horario;

/**
 * "Agendar" on the event detail: lists the event's schedules, and the one chosen is saved in the
 * diary with its reminder on and shown as a reminder notification. The notification's id is the
 * event id, which NotificationReceiver reads back from the dismiss action to clear the reminder.
 */
class AgendarClickListener implements View.OnClickListener {

    /**
     * Channel id used both to create the channel and to build the notification. From Android 8 on
     * the two must match, or the notification is not shown.
     */
    private static final String CANAL = "recordatorios";

    /**
     * Read when a row is chosen, for evento and the API URL. It is also the Context for the
     * dialog, the database, the permission request and the notification.
     */
    private final DetalleEventoActivity activity;
    private final List<Horario> horarios;
    /**
     * Turns each schedule's start, passed to Date as milliseconds, into the label used in the
     * dialog and again in the notification text.
     */
    private final SimpleDateFormat formato;

    AgendarClickListener(DetalleEventoActivity activity, List<Horario> horarios, SimpleDateFormat formato) {
        this.activity = activity;
        this.horarios = horarios;
        this.formato = formato;
    }

    @Override
    public void onClick(View view) {
        // Null and empty lists both stop here with a toast, so the dialog never opens without
        // items.
        if (horarios == null || horarios.isEmpty()) {
            Toast.makeText(activity, "El evento no tiene horarios para agendar", Toast.LENGTH_SHORT).show();
            return;
        }

        // One option per schedule, e.g. "sábado 3 may. 18:00".
        final String[] opciones = new String[horarios.size()];
        for (int i = 0; i < horarios.size(); i++) {
            opciones[i] = formato.format(new Date(horarios.get(i).getInicioUTC()));
        }

        // which is the tapped row's index, the same index used to fill opciones, so the label and
        // the schedule stay paired. Cancelar has no listener because closing the dialog is all it
        // does, and nothing is saved.
        new AlertDialog.Builder(activity)
                .setTitle("Agendar")
                .setItems(opciones, (dialog, which) -> agendar(horarios.get(which), opciones[which]))
                .setNegativeButton("Cancelar", null)
                .show();
    }

    private void agendar(Horario horario, String hora) {
        Evento evento = activity.evento;
        String id = String.valueOf(evento.getId());
        // For event 42 this gives "<api url>api/eventos/image/42", and the same URL with "/500"
        // appended is stored as the second image field.
        String imagen = activity.getApiUrl() + "api/eventos/image/" + evento.getId();
        // A missing place is stored as an empty address rather than null.
        String direccion = evento.getLugar() != null ? evento.getLugar().toString() : "";

        // The database is opened and closed around this one save. finally closes it even when
        // saveEvent throws, and in that case the exception skips notificar.
        DiaryDao diario = new DiaryDao(activity);
        try {
            diario.openDatabase();
            // Reminder 1 is on; dismissing the notification sets it back to 0.
            diario.saveEvent(id, imagen, evento.getNombre(), evento.getObservaciones(), imagen + "/500",
                    horario.getFechaInicio(), horario.getFechaFin(), hora, direccion, 1);
        } finally {
            diario.closeDatabase();
        }

        // Posted only after the save has returned, so a failed save never leaves a notification
        // behind.
        notificar(evento, hora);
    }

    private void notificar(Evento evento, String hora) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values changes nothing, so this
            // can run on every tap.
            manager.createNotificationChannel(new NotificationChannel(CANAL, "Recordatorios", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // From Android 13 on, notifications are shown only once the user allows them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The permission dialog is asynchronous: this method does not wait for the answer and
            // goes straight on to build and post the notification.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }

        Intent descartar = new Intent(activity, NotificationReceiver.class);
        descartar.setAction("action_dismiss");
        descartar.putExtra("notificationId", evento.getId());
        // The event id is the request code, so each event gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same event is scheduled again.
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, evento.getId(), descartar,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CANAL)
                .setSmallIcon(R.drawable.ic_action_warning)
                .setContentTitle(evento.getNombre())
                .setContentText("Recordatorio: " + hora)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Descartar", pendingIntent);
        // Because the event id is also the notification id, scheduling the same event again
        // replaces its earlier notification instead of adding a second one.
        manager.notify(evento.getId(), builder.build());
    }
}
