package mx.gob.taltetra.turismo.turismoags.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.CategoryExpandableAdapter;
import mx.gob.taltetra.turismo.turismoags.api.JsonParser;
import mx.gob.taltetra.turismo.turismoags.model.DirectoryCatItem;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the directory categories in an expandable list
 */
public class DirectoryFragment extends Fragment {

    // Keep references to the child names
    String childNames[][];

    // Keep references to the child items
    DirectoryCatItem childItems[][];

    // To perform web queries
    private final JsonParser client = new JsonParser();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here. If the view is gone when the task finishes, populateList fills
        // childNames and childItems but skips every view update.
        new LoadCategoriesTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Analytics.logScreen(getActivity(), DirectoryFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the directory
        return inflater.inflate(R.layout.directory_expandable, container, false);
    }

    /**
     * Starts a list fragment that displays establishments of a certain category
     *
     * @param dirCat Main category, selected by the user
     */
    void openCategory(DirectoryCatItem dirCat) {
        // They click the group item, so start a new fragment
        FragmentManager fragmentManager = getFragmentManager();
        // Worked color example for the conversion below: "#1A2B3C" becomes "C81A2B3C", which gives
        // alpha 0xC8 (200 of 255). Long.parseLong is needed because 0xC81A2B3C is above
        // Integer.MAX_VALUE. The int cast keeps the bits, so the result is negative. A color
        // without "#" keeps alpha 0, and non-hex text throws NumberFormatException.
        EstablishmentListFragment fragment = new EstablishmentListFragment();

        // getColor returns a color in the format #RRGGBB, however we require AARRGGBB
        int dirId=(int)Long.parseLong(dirCat.getColor().replace("#", "C8"), 16);
        // A null section is used for top-level categories; openChildCategory passes "Directorio"
        // instead.
        fragment.setSection(null);
        fragment.setCategoryId(dirCat.getIdCat());
        fragment.setCategoryName(dirCat.getDescripcion());
        fragment.setCategoryColor(dirId);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack("FRAGMENT_STACK"); // Allow back
        fragmentTransaction.commit();
    }

    /**
     * Triggered when a sub-category is selected
     *
     * @param parentId Parent index, direct reference to the calling expandable view
     * @param childId Selected sub-category index, direct reference to the calling expandable view
     * @param dirId Color value handed to the list fragment
     */
    public void openChildCategory(int parentId, int childId, int dirId) {
        // Both indices must fall inside the arrays filled by populateList. Before loading
        // finishes, childItems is null and this throws NullPointerException.
        FragmentManager fragmentManager = getFragmentManager();
        EstablishmentListFragment fragment = new EstablishmentListFragment();

        DirectoryCatItem dirCat=childItems[parentId][childId];

        fragment.setSection("Directorio");
        fragment.setCategoryId(dirCat.getIdCat());
        fragment.setCategoryName(dirCat.getDescripcion());
        // The color is passed through unchanged here; openCategory derives it from the category's
        // color string instead.
        fragment.setCategoryColor(dirId);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack("FRAGMENT_STACK"); // Allow back
        fragmentTransaction.commit();
    }

    /**
     * Fetches the category list in the background and builds the expandable list on the UI thread.
     */
    public class LoadCategoriesTask extends AsyncTask<String, Void, List<DirectoryCatItem>> {

        private List<DirectoryCatItem> items;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes writes from the
         * background step visible to onPostExecute.
         */
        private boolean succeeded;

        protected void onPreExecute(){
            super.onPreExecute();

            // A fresh list is created on every execution, before doInBackground runs.
            items=new ArrayList<>();
        }

        @Override
        protected List<DirectoryCatItem> doInBackground(String... args) {

            JSONObject response;
            JSONArray jsonArray = null;
            DirectoryCatItem item;

            try {
                // Set first so that any exception below, whether from the network, JSON or cast,
                // turns it false.
                succeeded=true;
                // Parse sublists
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("opcion", "1"));
                params.add(new BasicNameValuePair("id", "0"));
                params.add(new BasicNameValuePair("solopadres", "1"));
                params.add(new BasicNameValuePair("url", "0"));

                // The cast assumes the host is MainActivity. Any exception here, including
                // ClassCastException, is caught below and leads to the error branch.
                response = client.executeRequest(((MainActivity) getActivity()).getServiceUrl(), "POST", params);
                jsonArray = response.getJSONObject("response").getJSONArray("items");

                // Every key is required. One missing or mistyped field throws JSONException, which
                // aborts the whole load instead of skipping that item.
                for(int i=0;i<jsonArray.length();++i) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    int idCat=jsonObject.getInt("IdCat");
                    int nivel=jsonObject.getInt("Nivel");
                    int padre=jsonObject.getInt("Padre");
                    int orden=jsonObject.getInt("Orden");
                    int ordXPadre=jsonObject.getInt("OrdXPadre");
                    boolean sel=jsonObject.getBoolean("Seleccionable");
                    boolean estatus=jsonObject.getBoolean("Estatus");
                    String descripcion=jsonObject.getString("Descripcion");
                    String url=jsonObject.getString("Url");
                    String imagen=jsonObject.getString("Imagen");
                    String roles=jsonObject.getString("Roles");
                    String color=jsonObject.getString("Color");

                    item=new DirectoryCatItem(idCat,nivel,padre,orden,ordXPadre,sel,estatus,
                            descripcion,url,imagen,roles,color);
                    items.add(item);
                }
            }
            catch (Exception e){
                succeeded=false;
            }

            // On failure the list may be partly filled. onPostExecute ignores it and checks
            // succeeded.
            return items;
        }

        @Override
        protected void onPostExecute(List<DirectoryCatItem> catItems) {

            if (succeeded) {
                // Parse response and fill the list
                populateList(catItems);
            } else {
                // Stays false when no context or ConnectivityManager is available, which leads to
                // the no-connection screen.
                boolean bIsConnectedToNetwork = false;
                if (getActivity() != null) {
                    ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                    if (connMgr != null) {
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                        bIsConnectedToNetwork = (networkInfo != null && networkInfo.isConnectedOrConnecting());
                    }
                }

                // A connected device points to a server or parsing error, so only a dialog is
                // shown and the fragment stays.
                if (bIsConnectedToNetwork){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Ha ocurrido un error al intentar obtener los datos")
                            .setIcon(R.drawable.ic_action_warning)
                            .setTitle("Error")
                            .setCancelable(false)
                            .setNegativeButton("Aceptar",
                                    new CancelClickListener(DirectoryFragment.this));
                    AlertDialog alert = builder.create();

                    alert.show();
                }
                else {
                    // Could not establish connection to Internet
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment fragment = new NoConnectionFragment();

                    if (fragmentManager!=null){
                        // Display the connection error
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Added with a tag and pushed on the back stack, so back leaves the
                        // no-connection screen.
                        fragmentTransaction.add(R.id.content, fragment, "NO_CONNECTION_FRAGMENT");
                        fragmentTransaction.addToBackStack("FRAGMENT_STACK"); // Allow back
                        fragmentTransaction.commit();
                    }
                }
            }
        }

        /**
         * Only Nivel 0 items become groups, kept in response order. The parents list, groupNames,
         * childNames and childItems all use that same group index.
         */
        private void populateList(List<DirectoryCatItem> catItems){

            // Initialize utility values
            DirectoryCatItem category;

            String groupNames[];
            Map<DirectoryCatItem, List<DirectoryCatItem>> childData;

            List<DirectoryCatItem> parents;
            List<String> grpImgs;
            List<String> grpColors;
            List<Map<String, String>> groupData;

            Map<String, String> curGroupMap;
            List<List<Map<String, String>>> childDataLists;

            List<Map<String, String>> children;
            Map<String, String> curChildMapTmp;

            groupData = new ArrayList<>();
            childDataLists = new ArrayList<>();

            childData = new HashMap<>();

            parents=new ArrayList<>();

            int index, i;

            // At this moment, our list of items only consists of parents (plus empty children)
            // To fill the child information, we look for each parent's children

            // First store each parent to construct a map out of them
            for (i=0;i<catItems.size();++i){
                // Retrieve the current parent
                category=catItems.get(i);

                // Children are collected below for parents only: other items have no group.
                if (category.getNivel()==0){
                    // This is a parent category
                    curGroupMap=new HashMap<>();

                    groupData.add(curGroupMap);
                    // Hold the name of the group
                    curGroupMap.put("NAME", category.getDescripcion());
                    childData.put(category, new ArrayList<DirectoryCatItem>());
                    parents.add(category);
                }

                // Quadratic scan. Example: a parent with IdCat 5 collects every item whose Padre
                // is 5, in response order.
                children =new ArrayList<>();
                // Search for the children of category
                for (index=0;index<catItems.size();++index){
                    if (category.getNivel()==0 && catItems.get(index).getPadre()==category.getIdCat()){
                        // This is a child of category
                        // Add it to the specific child list
                        childData.get(category).add(catItems.get(index));

                        curChildMapTmp=new HashMap<>();
                        children.add(curChildMapTmp);
                        curChildMapTmp.put("NAME", catItems.get(index).getDescripcion());
                    }
                }
                childDataLists.add(children);
            } // done looking for children

            // Add empty children of each list
            for (DirectoryCatItem key:childData.keySet()){
                List<DirectoryCatItem> childItems=childData.get(key);
                // A parent without sub-categories gets itself as its only child. Its child row
                // then repeats the parent's name, and every group ends up with at least one child.
                if (childItems.size()==0){
                    // This category doesn't have child items
                    childItems.add(key);
                }
            }

            // Names of the group items
            groupNames=new String[groupData.size()];

            // Sized by group count, so row i belongs to parents.get(i).
            childNames=new String[groupData.size()][];
            childItems=new DirectoryCatItem[groupData.size()][];

            for (i=0;i<childNames.length;++i){
                childNames[i]=new String[childData.get(parents.get(i)).size()];
                childItems [i]=new DirectoryCatItem[childData.get(parents.get(i)).size()];
            }

            // Fill the child names and items of every group
            for (i=0;i<groupNames.length;++i){
                for (index=0;index<childData.get(parents.get(i)).size();++index) {
                    // A null entry leaves a null slot in both arrays at the same position.
                    if (childData.get(parents.get(i)).get(index)!=null) {
                        childNames[i][index] =
                                childData.get(parents.get(i)).get(index).getDescripcion();
                        childItems[i][index]=childData.get(parents.get(i)).get(index);
                    }
                }
            }

            // Done filling with children
            if (getView() != null) {
                ProgressBar progress = getView().findViewById(R.id.progress_bar);
                if (progress != null) {
                    progress.setIndeterminate(false);
                    progress.setVisibility(ProgressBar.GONE);
                }
            }

            // The view is null if the task finishes after the view was destroyed. Then the arrays
            // are filled but nothing is shown.
            View v=getView();
            if (v != null) {
                ExpandableListView listView = v.findViewById(R.id.list);

                // Hook up the listener for when a sub item is selected
                listView.setOnChildClickListener(new CategoryChildClickListener(DirectoryFragment.this));
                // Receives the same parents list used for groupNames, so group positions map to
                // the right item.
                listView.setOnGroupClickListener(new CategoryGroupClickListener(DirectoryFragment.this,parents));

                grpImgs=new ArrayList<>();
                grpColors=new ArrayList<>();
                index=0;
                // index advances in step with x, so parents.get(index) is always x.
                for (DirectoryCatItem x:parents){
                    groupNames[index]=parents.get(index).getDescripcion();
                    index++;
                    grpImgs.add(x.getImagen());
                    grpColors.add(x.getColor());

                }

                // Hook up the adapter class for the view
                CategoryExpandableAdapter adapter = new CategoryExpandableAdapter(getActivity(),
                        groupNames, childNames, grpImgs, grpColors, DirectoryFragment.this);
                // The child click listener set after this replaces the one set earlier, so child
                // clicks go to the adapter.
                listView.setAdapter(adapter);

                // Hook up the expandable adapter for when a sub item is selected
                listView.setOnChildClickListener(adapter);
            }
        }// end del populateList
    }// end del LoadCategoriesTask
}
