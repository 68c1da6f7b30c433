/*
 * Gives typed access to the views of the fragment_detalle_directorio layout, whose root must be a
 * ScrollView. inflate() inflates the layout without a parent and looks up each required TextView
 * by id, throwing on the first one it does not find. Otherwise it passes all views to the private
 * constructor. Most field names differ from their ids, so search the layout by id rather than by
 * field name.
 */
package mx.gob.taltetra.turismo.turismoags.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mx.gob.taltetra.turismo.turismoags.R;

public final class FragmentDetalleDirectorioBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView certification;

  @NonNull
  public final TextView certificationLabel;

  @NonNull
  public final TextView contactLabel;

  /**
   * Looked up by R.id.correo.
   */
  @NonNull
  public final TextView email;

  @NonNull
  public final TextView facebook;

  /**
   * Looked up by R.id.horario.
   */
  @NonNull
  public final TextView schedule;

  /**
   * Looked up by R.id.instalacionesDiscapacitados. Its label uses the same id with the Etiqueta
   * suffix.
   */
  @NonNull
  public final TextView disabledAccess;

  @NonNull
  public final TextView disabledAccessLabel;

  /**
   * Looked up by R.id.nombre.
   */
  @NonNull
  public final TextView name;

  /**
   * Looked up by R.id.observaciones.
   */
  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView notesLabel;

  /**
   * Looked up by R.id.paginaWeb.
   */
  @NonNull
  public final TextView website;

  /**
   * Looked up by R.id.redesSocialesEtiqueta.
   */
  @NonNull
  public final TextView socialLabel;

  /**
   * Looked up by R.id.telefono.
   */
  @NonNull
  public final TextView phone;

  /**
   * Looked up by R.id.tv_direccion, the same app-wide id name that fragment_atractivo uses.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView twitter;

  /**
   * addressLabel and detailContainer are accepted but not stored, so a binding exposes only the
   * root and the fields above.
   */
  private FragmentDetalleDirectorioBinding(@NonNull ScrollView rootView,
      @NonNull TextView certification, @NonNull TextView certificationLabel,
      @NonNull TextView contactLabel, @NonNull TextView email, @NonNull TextView addressLabel,
      @NonNull TextView facebook, @NonNull TextView schedule, @NonNull TextView disabledAccess,
      @NonNull TextView disabledAccessLabel, @NonNull TextView name, @NonNull TextView notes,
      @NonNull TextView notesLabel, @NonNull TextView website, @NonNull TextView socialLabel,
      @NonNull ScrollView detailContainer, @NonNull TextView phone, @NonNull TextView address,
      @NonNull TextView twitter) {
    this.rootView = rootView;
    this.certification = certification;
    this.certificationLabel = certificationLabel;
    this.contactLabel = contactLabel;
    this.email = email;
    this.facebook = facebook;
    this.schedule = schedule;
    this.disabledAccess = disabledAccess;
    this.disabledAccessLabel = disabledAccessLabel;
    this.name = name;
    this.notes = notes;
    this.notesLabel = notesLabel;
    this.website = website;
    this.socialLabel = socialLabel;
    this.phone = phone;
    this.address = address;
    this.twitter = twitter;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetalleDirectorioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must attach getRoot().
    View rootView = inflater.inflate(R.layout.fragment_detalle_directorio, null, false);
    // Leaves the block at the first required view that the layout lacks.
    int id;
    missingId: {
      id = R.id.certificacion;
      TextView certification = rootView.findViewById(id);
      if (certification == null) {
        break missingId;
      }

      id = R.id.certificacionEtiqueta;
      TextView certificationLabel = rootView.findViewById(id);
      if (certificationLabel == null) {
        break missingId;
      }

      id = R.id.contactoEtiqueta;
      TextView contactLabel = rootView.findViewById(id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.correo;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.direccionEtiqueta;
      TextView addressLabel = rootView.findViewById(id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.facebook;
      TextView facebook = rootView.findViewById(id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.horario;
      TextView schedule = rootView.findViewById(id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.instalacionesDiscapacitados;
      TextView disabledAccess = rootView.findViewById(id);
      if (disabledAccess == null) {
        break missingId;
      }

      id = R.id.instalacionesDiscapacitadosEtiqueta;
      TextView disabledAccessLabel = rootView.findViewById(id);
      if (disabledAccessLabel == null) {
        break missingId;
      }

      id = R.id.nombre;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.observaciones;
      TextView notes = rootView.findViewById(id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.observacionesEtiqueta;
      TextView notesLabel = rootView.findViewById(id);
      if (notesLabel == null) {
        break missingId;
      }

      id = R.id.paginaWeb;
      TextView website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      id = R.id.redesSocialesEtiqueta;
      TextView socialLabel = rootView.findViewById(id);
      if (socialLabel == null) {
        break missingId;
      }

      // Not a lookup: the container is the root itself, so it can never be absent, and id stays
      // unchanged. If the root is not a ScrollView, this cast throws ClassCastException here,
      // before the remaining lookups run.
      ScrollView detailContainer = (ScrollView) rootView;

      id = R.id.telefono;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.tv_direccion;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.twitter;
      TextView twitter = rootView.findViewById(id);
      if (twitter == null) {
        break missingId;
      }

      return new FragmentDetalleDirectorioBinding((ScrollView) rootView, certification,
          certificationLabel, contactLabel, email, addressLabel, facebook, schedule, disabledAccess,
          disabledAccessLabel, name, notes, notesLabel, website, socialLabel, detailContainer, phone,
          address, twitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without R.id.correo gives the prefix followed by a full name ending in
    // id/correo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
