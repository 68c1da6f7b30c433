/*
 * Gives typed access to the views of the fragment_atractivo layout. inflate() inflates the layout
 * without a parent, looks up each required view by id in a fixed order, and then either builds a
 * binding or throws, naming the first id it could not find. The private constructor receives every
 * view that was found but keeps only the root and eleven of them as fields. The other views must
 * still exist in the layout, even though callers cannot reach them.
 */
package mx.gob.taltetra.turismo.turismoags.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import mx.gob.taltetra.turismo.turismoags.R;

public final class FragmentAtractivoBinding {
  /**
   * Root of the inflated layout, cast to CoordinatorLayout in inflate(). A layout whose root is
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up by R.id.categoria, not by an id that matches the field name.
   */
  @NonNull
  public final TextView category;

  /**
   * Looked up by R.id.iv_foto.
   */
  @NonNull
  public final ImageView ivFoto;

  @NonNull
  public final RecyclerView listaArchivos;

  @NonNull
  public final RecyclerView listaRedesSociales;

  /**
   * Looked up by R.id.titulo.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvArchivosTitulo;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvDescripcionEtiqueta;

  @NonNull
  public final TextView tvDireccion;

  @NonNull
  public final TextView tvDireccionEtiqueta;

  @NonNull
  public final TextView tvRedesSocialesTitulo;

  private FragmentAtractivoBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView capa,
      @NonNull TextView category, @NonNull RelativeLayout foto, @NonNull FrameLayout frame,
      @NonNull RecyclerView galeria, @NonNull ImageView ivFoto,
      @NonNull LinearLayout layoutDescripcion, @NonNull RecyclerView listaArchivos,
      @NonNull RecyclerView listaRedesSociales, @NonNull RecyclerView listaTelefonos,
      @NonNull NestedScrollView scrollViewDetail, @NonNull TextView title,
      @NonNull TextView tvArchivosTitulo, @NonNull TextView tvContactoTitulo, @NonNull TextView tvCosto,
      @NonNull TextView tvCostoEtiqueta, @NonNull TextView tvDescripcion,
      @NonNull TextView tvDescripcionEtiqueta, @NonNull TextView tvDireccion,
      @NonNull TextView tvDireccionEtiqueta, @NonNull TextView tvHorario,
      @NonNull TextView tvHorarioEtiqueta, @NonNull TextView tvNotas,
      @NonNull TextView tvNotasEtiqueta, @NonNull TextView tvRedesSocialesTitulo,
      @NonNull TextView tvVerMas) {
    this.rootView = rootView;
    this.category = category;
    this.ivFoto = ivFoto;
    this.listaArchivos = listaArchivos;
    this.listaRedesSociales = listaRedesSociales;
    this.title = title;
    this.tvArchivosTitulo = tvArchivosTitulo;
    this.tvDescripcion = tvDescripcion;
    this.tvDescripcionEtiqueta = tvDescripcionEtiqueta;
    this.tvDireccion = tvDireccion;
    this.tvDireccionEtiqueta = tvDireccionEtiqueta;
    this.tvRedesSocialesTitulo = tvRedesSocialesTitulo;
  }

  /**
   * Returns the same root instance on each call. Attach it to a container, or return it from
   * onCreateView, to put these views on screen.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToRoot false, so the root is attached to nothing and its XML
   * layout_ attributes get no parent LayoutParams. Whoever shows it must attach it. Each call
   * inflates a fresh view tree.
   */
  @NonNull
  public static FragmentAtractivoBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_atractivo, null, false);
    // Leaves the block at the first required view that the layout lacks.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the earliest one here is
      // reported. findViewById searches the whole tree under rootView, so how deeply a view is
      // nested does not matter.
      id = R.id.capa;
      ImageView capa = rootView.findViewById(id);
      if (capa == null) {
        break missingId;
      }

      id = R.id.categoria;
      TextView category = rootView.findViewById(id);
      if (category == null) {
        break missingId;
      }

      id = R.id.foto;
      RelativeLayout foto = rootView.findViewById(id);
      if (foto == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.galeria;
      RecyclerView galeria = rootView.findViewById(id);
      if (galeria == null) {
        break missingId;
      }

      id = R.id.iv_foto;
      ImageView ivFoto = rootView.findViewById(id);
      if (ivFoto == null) {
        break missingId;
      }

      id = R.id.layout_descripcion;
      LinearLayout layoutDescripcion = rootView.findViewById(id);
      if (layoutDescripcion == null) {
        break missingId;
      }

      id = R.id.lista_archivos;
      RecyclerView listaArchivos = rootView.findViewById(id);
      if (listaArchivos == null) {
        break missingId;
      }

      id = R.id.lista_redes_sociales;
      RecyclerView listaRedesSociales = rootView.findViewById(id);
      if (listaRedesSociales == null) {
        break missingId;
      }

      id = R.id.lista_telefonos;
      RecyclerView listaTelefonos = rootView.findViewById(id);
      if (listaTelefonos == null) {
        break missingId;
      }

      id = R.id.scrollViewDetail;
      NestedScrollView scrollViewDetail = rootView.findViewById(id);
      if (scrollViewDetail == null) {
        break missingId;
      }

      id = R.id.titulo;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_archivos_titulo;
      TextView tvArchivosTitulo = rootView.findViewById(id);
      if (tvArchivosTitulo == null) {
        break missingId;
      }

      id = R.id.tv_contacto_titulo;
      TextView tvContactoTitulo = rootView.findViewById(id);
      if (tvContactoTitulo == null) {
        break missingId;
      }

      id = R.id.tv_costo;
      TextView tvCosto = rootView.findViewById(id);
      if (tvCosto == null) {
        break missingId;
      }

      id = R.id.tv_costo_etiqueta;
      TextView tvCostoEtiqueta = rootView.findViewById(id);
      if (tvCostoEtiqueta == null) {
        break missingId;
      }

      id = R.id.tv_descripcion;
      TextView tvDescripcion = rootView.findViewById(id);
      if (tvDescripcion == null) {
        break missingId;
      }

      id = R.id.tv_descripcion_etiqueta;
      TextView tvDescripcionEtiqueta = rootView.findViewById(id);
      if (tvDescripcionEtiqueta == null) {
        break missingId;
      }

      id = R.id.tv_direccion;
      TextView tvDireccion = rootView.findViewById(id);
      if (tvDireccion == null) {
        break missingId;
      }

      id = R.id.tv_direccion_etiqueta;
      TextView tvDireccionEtiqueta = rootView.findViewById(id);
      if (tvDireccionEtiqueta == null) {
        break missingId;
      }

      id = R.id.tv_horario;
      TextView tvHorario = rootView.findViewById(id);
      if (tvHorario == null) {
        break missingId;
      }

      id = R.id.tv_horario_etiqueta;
      TextView tvHorarioEtiqueta = rootView.findViewById(id);
      if (tvHorarioEtiqueta == null) {
        break missingId;
      }

      id = R.id.tv_notas;
      TextView tvNotas = rootView.findViewById(id);
      if (tvNotas == null) {
        break missingId;
      }

      id = R.id.tv_notas_etiqueta;
      TextView tvNotasEtiqueta = rootView.findViewById(id);
      if (tvNotasEtiqueta == null) {
        break missingId;
      }

      id = R.id.tv_redes_sociales_titulo;
      TextView tvRedesSocialesTitulo = rootView.findViewById(id);
      if (tvRedesSocialesTitulo == null) {
        break missingId;
      }

      id = R.id.tv_ver_mas;
      TextView tvVerMas = rootView.findViewById(id);
      if (tvVerMas == null) {
        break missingId;
      }

      // Reached only when all lookups returned views. The root is cast here, after the checks, so
      // an absent child is reported before a wrong root type.
      return new FragmentAtractivoBinding((CoordinatorLayout) rootView, capa, category, foto, frame,
          galeria, ivFoto, layoutDescripcion, listaArchivos, listaRedesSociales, listaTelefonos,
          scrollViewDetail, title, tvArchivosTitulo, tvContactoTitulo, tvCosto, tvCostoEtiqueta,
          tvDescripcion, tvDescripcionEtiqueta, tvDireccion, tvDireccionEtiqueta, tvHorario,
          tvHorarioEtiqueta, tvNotas, tvNotasEtiqueta, tvRedesSocialesTitulo, tvVerMas);
    }
    // getResourceName gives the full "package:id/name" form, e.g.
    // "mx.gob.taltetra.turismo.turismoags:id/capa".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a partly bound object. The message is
    // the fixed prefix followed by the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
