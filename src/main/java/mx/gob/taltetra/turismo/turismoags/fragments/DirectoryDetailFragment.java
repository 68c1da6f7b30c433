package mx.gob.taltetra.turismo.turismoags.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.databinding.FragmentDetalleDirectorioBinding;
import mx.gob.taltetra.turismo.turismoags.model.DirectoryItem;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;

/**
 * Detailed info about a Directory item. Shows phone number, email, social media and some more info if applicable.
 * Enables phone and email functionality when on tap.
 */
public class DirectoryDetailFragment extends Fragment implements View.OnClickListener {

    private FragmentDetalleDirectorioBinding binding;
    public static final int PERMISSION_REQUEST_CODE = 0;
    private String title;
    private DirectoryItem item;

    public DirectoryDetailFragment(){

    }

    /**
     * Relies on setItem and setTitle having been called before this runs. Without an item, only
     * the click listeners are attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //set title
        if(item!=null){
            getActivity().setTitle(title);

            binding.name.setText(item.getComercio());



            // A field counts as absent when it is null, blank after trimming, or one of the
            // placeholders "ND", "nd" or "null". The same test repeats for each field below.
            if(item.getDomicilio() != null && !item.getDomicilio().trim().equals("") && !item.getDomicilio().trim().equals("ND") &&
                    !item.getDomicilio().trim().equals("nd") && !item.getDomicilio().trim().equals("null")) {
                binding.address.setText(item.getDomicilio());
            } else {
                binding.address.setVisibility(View.GONE);
            }

            //we check if the entry has a phone number, and where it is supposed to shown in case it does
            if ((item.getTel1() != null && !item.getTel1().trim().equals("") && !item.getTel1().trim().equals("ND") && !item.getTel1().trim().equals("nd") && !item.getTel1().trim().equals("null"))) {
                // The shown number is lada followed directly by tel1. dial() and the dialer
                // fallback in onRequestPermissionsResult build the same string.
                binding.phone.setText(this.item.getLada()+this.item.getTel1());
            }else{
                binding.phone.setVisibility(View.GONE);
            }

            //same with the email
            if(item.getCorreo() != null && !item.getCorreo().trim().equals("") && !item.getCorreo().trim().equals("ND") && !item.getCorreo().trim().equals("nd") && !item.getCorreo().trim().equals("null")){
                binding.email.setText(item.getCorreo());
            }else{
                binding.email.setVisibility(View.GONE);
            }

            //contact information label is shown if they have phone or email number
            if(binding.phone.getVisibility()==View.GONE && binding.email.getVisibility()==View.GONE){
                binding.contactLabel.setVisibility(View.GONE);
            }

            //if their schedule is known we'll show it
            if (item.getHorario()!=null && !item.getHorario().trim().equals("") && !item.getHorario().trim().equals("ND") && !item.getHorario().trim().equals("nd") && !item.getHorario().trim().equals("null")) {
                binding.schedule.setText(item.getHorario());
            } else {
                binding.schedule.setVisibility(View.GONE);
            }

            //social media links are shown when present
            if(item.getFacebook() != null && !item.getFacebook().trim().equals("") && !item.getFacebook().trim().equals("ND") && !item.getFacebook().trim().equals("nd")&& !item.getFacebook().trim().equals("np")&& !item.getFacebook().trim().equals("null")){
                binding.facebook.setText(item.getFacebook());
            } else{
                binding.facebook.setVisibility(View.GONE);
            }

            if(item.getTwitter() != null && !item.getTwitter().trim().equals("") && !item.getTwitter().trim().equals("ND") && !item.getTwitter().trim().equals("nd")&& !item.getTwitter().trim().equals("null")){
                binding.twitter.setText(item.getTwitter());
            }else{
                binding.twitter.setVisibility(View.GONE);
            }

            if(item.getPagina() != null && !item.getPagina().trim().equals("") && !item.getPagina().trim().equals("ND") && !item.getPagina().trim().equals("nd")&& !item.getPagina().trim().equals("null")){
                binding.website.setText(item.getPagina());
            }else{
                binding.website.setVisibility(View.GONE);
            }

            if(binding.facebook.getVisibility() == View.GONE && binding.twitter.getVisibility()==View.GONE && binding.website.getVisibility()==View.GONE){
                binding.socialLabel.setVisibility(View.GONE);
            }

            //if there are some other notes we'll show them, otherwise notes and their label are hidden
            if(item.getObservacion() !=null && !item.getObservacion().trim().equals("") && !item.getObservacion().trim().equals("ND") && !item.getObservacion().trim().equals("nd")&& !item.getObservacion().trim().equals("null")){
                binding.notes.setText(item.getObservacion());
            }else{
                binding.notesLabel.setVisibility(View.GONE);
                binding.notes.setVisibility(View.GONE);
            }

            //only when there are some more info about their status it's shown, only matches entries who present it.
            if(item.getCertificacion() != 0) {
                if ((!item.getCualCertificacion().trim().equals("") &&
                        !item.getCualCertificacion().trim().equals("ND") && !item.getCualCertificacion().trim().equals("nd") && !item.getCualCertificacion().trim().equals("null"))) {
                    binding.certification.setText(this.item.getCualCertificacion());
                }else{
                    binding.certification.setVisibility(View.GONE);
                    binding.certificationLabel.setVisibility(View.GONE);
                }
            }else{
                binding.certification.setVisibility(View.GONE);
                binding.certificationLabel.setVisibility(View.GONE);
            }

            //same as the last, it's shown when there is info about their process to accept disabled people
            if (item.getInstDiscapacitados() != null && !item.getInstDiscapacitados().trim().equals("") && !item.getInstDiscapacitados().trim().equals("ND") && !item.getInstDiscapacitados().trim().equals("nd") && !item.getInstDiscapacitados().trim().equals("null") && !item.getInstDiscapacitados().trim().equals("0")) {
                binding.disabledAccess.setText(String.valueOf(item.getInstDiscapacitados()));
            }else{
                binding.disabledAccess.setVisibility(View.GONE);
                binding.disabledAccessLabel.setVisibility(View.GONE);
            }
        }
        binding.phone.setOnClickListener(this);
        binding.email.setOnClickListener(this);
        binding.facebook.setOnClickListener(this);
        binding.twitter.setOnClickListener(this);
        binding.website.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getActivity(),this.getClass().getSimpleName());

        // Asks for CALL_PHONE as soon as the fragment is created if it is not held. Below API 23
        // the rationale check is skipped and the request goes out directly.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
        != PackageManager.PERMISSION_GRANTED){
            Activity activity = getActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                // The rationale dialog is posted to a Handler, so it is built after this method
                // returns.
                new Handler().post(new PermissionRationaleRunnable(this));
            }else{
                // Code 1 is not handled in onRequestPermissionsResult, which reacts only to 3. Granting here starts no
                // call and only affects later taps.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
            }
        }
    }


    /**
     * calls the number from the DirectoryItem AS IS
     */
    public void dial() {
        // ACTION_CALL requires CALL_PHONE to be granted. onRequestPermissionsResult calls this only after a grant.
        Intent callToCemtur = new Intent(Intent.ACTION_CALL);
        String num = item.getLada()+item.getTel1();
        callToCemtur.setData(Uri.parse("tel:"+num));
        startActivity(callToCemtur);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        //inflated the view
        binding = FragmentDetalleDirectorioBinding.inflate(inflater);
        return binding.getRoot();
    }

    /**
     * @param t set the name of the category for this DetailedFragment
     */
    public void setTitle(String t){
        this.title = t;
    }

    /**
     * @param i set directory item to show
     */
    public void setItem(DirectoryItem i){
        this.item = i;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setTitle(this.title);
    }

    /**
     * after asking for permissions to call a number, we wait to the user and
     * perform the call only when the permission is granted, if denied a conventional
     * dialler is opened
     * @param requestCode 3 for calls
     * @param permissions requested permissions
     * @param grantResults possible answers for each permission in the list
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 3, used by the phone tap, is handled. An empty grantResults or a denial falls
        // back to ACTION_DIAL, which opens the dialer with the number filled in and needs no
        // permission.
        if(requestCode==3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dial();
            } else {
                Intent callToCemtur = new Intent(Intent.ACTION_DIAL);
                String num = item.getLada()+item.getTel1();
                callToCemtur.setData(Uri.parse("tel:"+num));
                startActivity(callToCemtur);
            }
        }
    }

    /**
     * Tap listener for each key information element, let's the user perform the action directly
     * like a phone call or sending an email
     * @param v the object where the there was the tap
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Cases are matched by view id. A tapped view whose id is not listed here does nothing.
        switch(v.getId()){
            case R.id.correo:
                Analytics.logEvent(getActivity(),"Directorio","Detalle","Correo");
                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + item.getCorreo()));
                try {
                    startActivity(Intent.createChooser(intent, "Enviar correo usando.."));
                } catch (ActivityNotFoundException ane) {
                    // no application can handle the intent
                    new AlertDialog.Builder(getActivity()).
                            setMessage(R.string.sin_aplicacion_compatible)
                            .setNeutralButton(R.string.listo,null).show();
                }
                break;
            case R.id.paginaWeb:
                Analytics.logEvent(getActivity(),"Directorio","Detalle","Página web");
                // getPagina must include a scheme. A value without one has no handler, and the
                // exception is only printed.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPagina()));
                try {
                    startActivity(intent);
                }catch(ActivityNotFoundException e){
                    e.printStackTrace();
                }
                break;
            case R.id.telefono:
                Analytics.logEvent(getActivity(),"Directorio","Detalle","Teléfono");
                // With the permission held, a confirmation dialog comes first. Without it, the
                // request uses code 3 so that onRequestPermissionsResult either places the call or opens the dialer.
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        ==PackageManager.PERMISSION_GRANTED){
                    if(getActivity()!=null) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.llamada_telefonica);
                        builder.setPositiveButton(R.string.si, new DialogClickListener(this));
                        builder.setNegativeButton(R.string.no, null);
                        builder.create().show();
                    }
                }else{
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},3);
                }
                break;
            case R.id.facebook:
                Analytics.logEvent(getActivity(),"Directorio","Detalle","Facebook");
                try {
                    String profileUrl = item.getFacebook();
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl));
                    startActivity(intent);
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.twitter:
                Analytics.logEvent(getActivity(),"Directorio","Detalle","Twitter");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getTwitter()));
                startActivity(intent);
                break;
        }
    }
}
