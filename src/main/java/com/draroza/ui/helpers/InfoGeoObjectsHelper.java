/*
 * Runs a geo-object list screen for an IInfoGeoObjectHelperParent. It loads objects from two
 * SQLite helpers into model, narrows them by the search box text into filteredmodel, and caches
 * each filtered list under its search key. SortGeoEntities then sorts that list by name or
 * distance in the background and hands it to a GeoObjectsListAdapter. Typing is debounced by a
 * Timer that calls the parent's updateResultsInUi, and the filtering and pending flags allow only
 * one sort task at a time plus at most one queued rerun. Clicks either return the object to a
 * static listener or open a details or edit activity; sync, delete and resume clear the cache and
 * restart the parent's load thread.
 */
package com.draroza.ui.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.preferences.ServerConfigurations;
import com.dornevan.services.PausableService;
import com.dornevan.system.Logger;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.MessageBox;
import com.draroza.R;
import com.draroza.adapters.GeoObjectsListAdapter;
import com.draroza.adapters.GeoObjectsListHolder;
import com.draroza.contract.IGeoObjectPicked;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.services.GeoObjectsSyncHelper;
import com.draroza.services.GeoObjectsSyncService;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.sql.MobileGeoObjectHelper;
import com.draroza.ui.InfoGeoObjectCreate;
import com.draroza.ui.InfoGeoObjectDetails;
import com.draroza.ui.InfoGeoObjectDetailsVersionTeam;
import com.draroza.utils.GeoObjectsConstants;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InfoGeoObjectsHelper implements TextWatcher {
    /**
     * Activity that hosts the screen, taken from helperParent in the constructor; it is used for
     * every view lookup, dialog, toast, database helper and activity start.
     */
    private Activity parent = null;
    /**
     * Stays null until onServiceConnected runs and is reset to null on disconnect. Each pause call
     * checks it first, so calls made before the binding completes do nothing.
     */
    private PausableService geoObjectService = null;
    /**
     * The static fields are set through static setters before an instance exists and are shared by
     * every instance. actionType chooses what a click on a row does: pick, list details or POI.
     */
    private  static int actionType = GeoObjectsConstants.GE_ACTION_TYPE_LIST;
    /**
     * Company whose objects loadGeoObjects reads and that sync passes to GeoObjectsSyncHelper.
     */
    private static int companyId = 0;
    /**
     * Receives the picked object's short form in pickGeoObject; while it is null, picking does
     * nothing.
     */
    private static IGeoObjectPicked listener = null;
    /**
     * When it is non-null, pickGeoObject shows this text in a yes/no box before it delivers the
     * pick; when it is null, the pick is delivered at once.
     */
    private static String question = null;
    /**
     * Kept so that disconnectToGeoObjectService can unbind the same connection that was bound.
     */
    private  ServiceConnection conn;
    /**
     * Define el indice del item seleccionado en la lista.
     */
    int selectedItem = -1;
    /**
     * Define el número de elementos sincronizados.
     */
    int geoObjectSynced = 0;
    /**
     * Built on the background thread in SortGeoEntities and set on the list in onPostExecute.
     */
    private GeoObjectsListAdapter adapter = null;
    private EditText searchText = null;
    /**
     * Cache of filtered lists keyed by search key and recorded sort order. SavedModelInfo does not
     * override equals or hashCode, so every put adds a new entry and lookups scan the entries. It
     * is emptied by clearSavedModels, after a delete and after a sync.
     */
    private Map<SavedModelInfo, ArrayList<QuatenusGeoObject>> savedModels = new HashMap<SavedModelInfo, ArrayList<QuatenusGeoObject>>();
    /**
     * Only the most recent timer is kept, so each keystroke cancels the pending search before it
     * schedules a new one.
     */
    private Timer searchTimer;
    private LocationManager locMgr = null;
    /**
     * Last known fix, refreshed by onLocationChange. It is passed to the adapter and used for
     * distance sorting; while it is null, distance sorting is refused with a toast.
     */
    private Location currentLocation = null;
    /**
     * Every object loaded from both databases. It is cleared in place on reload rather than
     * replaced.
     */
    private ArrayList<QuatenusGeoObject> model;
    /**
     * The list currently shown. Row positions index into it, so selectedItem and holder positions
     * are only valid against this exact list.
     */
    private ArrayList<QuatenusGeoObject> filteredmodel;
    /**
     * Index chosen in the sort dialog. It is compared directly with the InfoGeoObjectsConstants
     * ORDER_TYPE values, so the order of the geo_object_sort_type array must match those
     * constants.
     */
    private int sortItemSelected = 0;
    /**
     * Hilo de sincronización de geoobjetos.
     */
    private Thread syncThread;
    /**
     * Diálogo de progreso mostrado durante la sincronización.
     */
    private ProgressDialog syncDialog;
    
    /**
     * Estado actual de ejecución de filtros sobre la información de los geoobjetos. Se emplea para controlar accesos accidentales.
     */
    private boolean filtering;
    /**
     * Set when an update is requested while SortGeoEntities is running. onPostExecute then clears
     * it and runs one more update, so any number of requests made during a run collapse into a
     * single rerun.
     */
    private boolean pending;
    /**
     * Parent que gestiona las acciones de la pantalla.
     */
    private IInfoGeoObjectHelperParent helperParent;
    /**
     * Tipo de ordenamiento actual de la lista.
     */
    private int currentOrderType = InfoGeoObjectsConstants.ORDER_TYPE_NONE;
    /**
     * Determina si el sistema es quatenus standard o Version Team.
     */
    private boolean isVersionTeam = false;
    /**
     * Constructor de la clase.
     * @param helperParent Parent.
     */
    public InfoGeoObjectsHelper(IInfoGeoObjectHelperParent helperParent) {
        // Order matters: parent must be set before the service bind and the view lookups below use
        // it.
        this.helperParent = helperParent;
        parent = helperParent.getActivity();
        connectToGeoObjectService();
        // geoObjectService is still null at this point, so this call does nothing; the pause is
        // applied in onServiceConnected once the binding completes.
        changeGeoObjectServiceStatus(true);
        // The filter EditText must exist in the parent's layout; otherwise the listener
        // registration on the next line fails.
        setSearchText((EditText) parent.findViewById(R.id.filtertext));
        getSearchText().addTextChangedListener(this);
        // locMgr is assigned only here, and startListeners and stopListeners depend on it.
        locMgr = (LocationManager) parent
                .getSystemService(Context.LOCATION_SERVICE);
    }
    /**
     * Evento de AdapterView.OnItemClickListener para detectar cuando se selecciona un item de la lista y muestra sus detalles.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position is used as an index into filteredmodel, which works because the adapter is
            // built from that same list.
            setSelectedItem(position);
            // PICK and POI both return the object through pickGeoObject; LIST opens a details
            // screen, and the Version Team variant receives the parent's title logo.
            if (getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_PICK) {
                pickGeoObject(getFilteredmodel().get(getSelectedItem()));
            } else if (getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_LIST) {
                if (isVersionTeam) {
                    showSelectedGeoObjectDetailsVersionTeam(getFilteredmodel().get(getSelectedItem()), helperParent.getTitleLogo());
                } else {
                    showSelectedGeoObjectDetails(getFilteredmodel().get(
                            getSelectedItem()));
                }
            } else if (getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_POI) {
                pickGeoObject(getFilteredmodel().get(getSelectedItem()));
            }
        }
    };
    /**
     * Muestra los detalles de un geoobjeto.
     * @param selectedItem Geoobjeto seleccionado.
     */
    public void showSelectedGeoObjectDetails(QuatenusGeoObject selectedItem) {
        // The title resource and action type go to the target activity classes through static
        // setters, not extras, so they must be set before startActivity.
        Intent itn;
        if (isVersionTeam) {
            itn = new Intent(parent, InfoGeoObjectDetailsVersionTeam.class);
            InfoGeoObjectDetailsVersionTeam.setTitleResource(helperParent.getTitleLogo());
        } else {
            itn = new Intent(parent, InfoGeoObjectDetails.class);
        }
        InfoGeoObjectDetails.setActionType(actionType);
        // An object with a mobile copy is described by the copy's id and container, marked as a
        // local source with origin 'U'. Otherwise the object's own id, container and origin are
        // sent with a remote source.
        if(selectedItem.getMobileGeoObject() == null) {
            itn.putExtra("_GEOOBJECTID", selectedItem.getGeoObjectId());
            itn.putExtra("_GEOOBJECT_CONTAINER_ID", selectedItem.getContainerId());
            itn.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_REMOTE);
            itn.putExtra("_GEO_OBJECT_ORIGIN", selectedItem.getOrigin());
        } else {
            itn.putExtra("_GEOOBJECTID", selectedItem.getMobileGeoObject().getGeoObjectId());
            itn.putExtra("_GEOOBJECT_CONTAINER_ID", selectedItem.getMobileGeoObject().getContainerId());
            itn.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_LOCAL);
            itn.putExtra("_GEO_OBJECT_ORIGIN", 'U');
        }
        parent.startActivity(itn);
    }
    /**
     * Muestra los detalles de un geoobjeto en la versión Team.
     * @param selectedItem Geoobjeto seleccionado.
     * @param titleResource Recurso del título.
     */
    public void showSelectedGeoObjectDetailsVersionTeam(QuatenusGeoObject selectedItem, int titleResource) {
        // Same extras as showSelectedGeoObjectDetails, but it always opens the Version Team screen
        // with the caller-supplied title resource.
        Intent itn = new Intent(parent, InfoGeoObjectDetailsVersionTeam.class);
        InfoGeoObjectDetailsVersionTeam.setTitleResource(titleResource);
        InfoGeoObjectDetails.setActionType(actionType);
        if(selectedItem.getMobileGeoObject() == null) {
            itn.putExtra("_GEOOBJECTID", selectedItem.getGeoObjectId());
            itn.putExtra("_GEOOBJECT_CONTAINER_ID", selectedItem.getContainerId());
            itn.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_REMOTE);
            itn.putExtra("_GEO_OBJECT_ORIGIN", selectedItem.getOrigin());
        } else {
            itn.putExtra("_GEOOBJECTID", selectedItem.getMobileGeoObject().getGeoObjectId());
            itn.putExtra("_GEOOBJECT_CONTAINER_ID", selectedItem.getMobileGeoObject().getContainerId());
            itn.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_LOCAL);
            itn.putExtra("_GEO_OBJECT_ORIGIN", 'U');
        }
        parent.startActivity(itn);
    }
    /**
     * Evento llamado cuando se cambia el texto del control de búsqueda.
     * @param s Objeto Editable.
     *
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including the programmatic setText("") after a sync, restarts the debounced
        // search.
        searchGeoObjects();
    }
    /**
     * Evento llamado antes de cambiar el texto del control de búsqueda.
     * @param s Objeto Editable text.
     * @param start Posición inicial.
     * @param count Cantidad de caracteres.
     * @param after Caracteres finales.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    /**
     * Evento llamado cuando se cambia el texto del control de búsqueda.
     * @param s Objeto CharSequence.
     * @param start Posición inicial.
     * @param before Caracteres anteriores.
     * @param count Caracteres contados.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Hands the object's short form to the static listener and finishes the activity. It does
     * nothing when the listener or the object is null.
     */
    public void pickGeoObject(final QuatenusGeoObject quatenusGeoObject) {
        if (listener != null && quatenusGeoObject != null) {
            if (question != null) {
                MessageBox.msgBoxYesNo(parent,
                        parent.getResources()
                                .getString(R.string.geoobjects_title),
                        question, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is treated as the affirmative answer of MessageBox.msgBoxYesNo;
                        // any other choice leaves the screen open and delivers nothing.
                        if (which == 0) {
                            listener.onGeoObjectPicked(quatenusGeoObject
                                    .getGeoObjectShort());
                            parent.finish();
                        }
                    }
                });
            } else {
                listener.onGeoObjectPicked(quatenusGeoObject.getGeoObjectShort());
                parent.finish();
            }
        }
    }
    /**
     * Shows an indeterminate progress dialog whose message joins two string resources, for example
     * "Sync. Wait...".
     */
    public void beginSyncDialog() {
        syncDialog = ProgressDialog.show(parent, "", String.format("%s. %s...",
                parent.getString(R.string.msg_sync_geo_objects),
                parent.getString(R.string.msg_wait)), true);
        syncDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back interrupts a running sync thread and closes the dialog.
                // updateSyncResultsInUi checks the interrupt flag and skips its result handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (syncThread != null && syncThread.isAlive()) {
                        syncThread.interrupt();
                    }
                    syncDialog.dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog still gets its
                // normal handling.
                return false;
            }
        });
    }

    /**
     * Refills model in two steps: every stored object for companyId, then the unsent mobile
     * objects appended after them. Any exception is logged and shown as a toast, and model keeps
     * whatever was added before the failure.
     */
    public void loadGeoObjects() {
        ServerConfigurations.getInstance(parent);
        if (model == null) {
            model = new ArrayList<QuatenusGeoObject>();
        } else {
            model.clear();
        }
        try {
            // Resetting to NONE makes the next SortGeoEntities run differ from sortItemSelected,
            // so the freshly loaded data is sorted again.
            currentOrderType = InfoGeoObjectsConstants.ORDER_TYPE_NONE;
            GeoObjectHelper geoObjectHelper = new GeoObjectHelper(parent);
            SQLiteDatabase db = geoObjectHelper.getWritableDatabase();
            geoObjectHelper.getAll(db, companyId, model);
            MobileGeoObjectHelper mobileGeoObjectHelper = null;
            try {
                mobileGeoObjectHelper = new MobileGeoObjectHelper(parent);
                db = mobileGeoObjectHelper.getWritableDatabase();
                mobileGeoObjectHelper.getAllUnsent(db, model);
            } finally {
                if (db != null) {
                    db.close();
                }
                if (mobileGeoObjectHelper != null) {
                    mobileGeoObjectHelper.close();
                }
            }
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "InfoGeoObjects::loadGeoObjects",
                    ex.toString(), ex, Logger.LogType.ERROR);
            Toast.makeText(parent, R.string.message_unable_to_read_data,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the bound sync service to pause, or with false to yield priority. A RemoteException is
     * logged at INFO level and otherwise ignored.
     */
    public void changeGeoObjectServiceStatus(boolean takePriority) {
        if (this.geoObjectService != null) {
            try {
                this.geoObjectService.pause(takePriority);
            } catch (RemoteException ex) {
                Logger.Log("ActionsFuel", "changeGeoObjectServiceStatus", ex.toString(), ex, Logger.LogType.INFO);
            }
        }
    }

    /**
     * Creates the connection and binds to GeoObjectsSyncService. With flags 0 (no
     * BIND_AUTO_CREATE) the bind does not create the service, and onServiceConnected runs only
     * while the service exists.
     */
    public void connectToGeoObjectService() {
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                InfoGeoObjectsHelper.this.geoObjectService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Once connected, the pause requested in the constructor is applied here.
                InfoGeoObjectsHelper.this.geoObjectService = PausableService.Stub.asInterface(service);
                InfoGeoObjectsHelper.this.changeGeoObjectServiceStatus(true);
            }
        };
        parent.bindService(new Intent(parent, GeoObjectsSyncService.class), conn, 0);
    }

    public void disconnectToGeoObjectService() {
        if (parent != null && conn != null) {
            parent.unbindService(conn);
        }
    }

    /**
     * Returns the list for the current search text. An exact cache hit returns the stored list
     * object itself, so a later in-place sort also reorders the cached entry. A miss filters the
     * full model and stores the result with order type DESC, so when DESC is the selected order no
     * sort runs for that list.
     */
    private ArrayList<QuatenusGeoObject> filterModel() {
        // The key is lowercased once here; the overload compares it with lowercased names and
        // addresses.
        String searchKey = searchText.getText().toString().toLowerCase(Locale.getDefault());
        Map.Entry<SavedModelInfo, ArrayList<QuatenusGeoObject>> savedItem = findBestModelForKey(searchKey);
        if (savedItem == null) {
            SavedModelInfo item = new SavedModelInfo();
            item.searchKey = searchKey;
            item.orderType = InfoGeoObjectsConstants.ORDER_TYPE_DESC;
            ArrayList<QuatenusGeoObject> filteredList = filterModel(model, searchKey);
            savedModels.put(item, filteredList);
            currentOrderType = item.orderType;
            return filteredList;
        } else {
            if (savedItem.getKey().searchKey.equals(searchKey)) {
                currentOrderType = savedItem.getKey().orderType;
                return savedItem.getValue();
            }
            SavedModelInfo item = new SavedModelInfo();
            item.searchKey = searchKey;
            item.orderType = savedItem.getKey().orderType;
            ArrayList<QuatenusGeoObject> filteredList = filterModel(savedItem.getValue(), searchKey);
            savedModels.put(item, filteredList);
            currentOrderType = item.orderType;
            return filteredList;
        }
    }

    /**
     * Builds a new list, so sorting the result never reorders sourceModel. A null or empty key
     * copies every item. Otherwise an item is kept when its lowercased name, or its non-null
     * address, contains the key; else-if adds each item at most once. Example: key "cas" keeps an
     * item named "Casa" through its name "casa".
     */
    private ArrayList<QuatenusGeoObject> filterModel(ArrayList<QuatenusGeoObject> sourceModel, String searchKey) {
        ArrayList<QuatenusGeoObject> result = new ArrayList<QuatenusGeoObject>();
        if (sourceModel != null) {
            if (searchKey != null && searchKey.length() > 0) {
                for (int i = 0; i < sourceModel.size(); i++) {
                    QuatenusGeoObject item = sourceModel.get(i);
                    if (item.getName().toLowerCase(Locale.getDefault()).contains(searchKey)) {
                        result.add(item);
                    } else if (item.getAddress() != null && item.getAddress().toLowerCase(Locale.getDefault()).contains(searchKey)) {
                        result.add(item);
                    }
                }
            } else {
                for (int i = 0; i < sourceModel.size(); i++) {
                    result.add(sourceModel.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Debounces typing: each call cancels the previous timer and schedules updateResultsInUi after
     * SEARCH_TIME_WAIT ms. If three characters are typed within that wait, only the timer from the
     * last one fires.
     */
    public void searchGeoObjects() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        searchTimer = new Timer();
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the UI update is moved to the
                // activity's main thread.
                parent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        helperParent.updateResultsInUi();
                    }
                });
            }
        }, InfoGeoObjectsConstants.SEARCH_TIME_WAIT);
    }

    public ArrayList<QuatenusGeoObject> getFilteredmodel() {
        return filteredmodel;
    }

    public EditText getSearchText() {
        return searchText;
    }

    public void setSearchText(EditText searchText) {
        this.searchText = searchText;
    }

    public ArrayList<QuatenusGeoObject> getModel() {
        return model;
    }

    /**
     * Same as changeGeoObjectServiceStatus(false); errors are logged at INFO level.
     */
    public void pauseGeoObjectService() {
        if (this.geoObjectService != null) {
            try {
                this.geoObjectService.pause(false);
            } catch (RemoteException ex) {
                Logger.Log("ActionsFuel", "onDestroy", ex.toString(), ex, Logger.LogType.INFO);
            }
        }
    }

    /**
     * Returns the first entry whose stored key equals key, checking both containment and equality,
     * or null when none matches. The scan follows HashMap iteration order.
     */
    private Map.Entry<SavedModelInfo, ArrayList<QuatenusGeoObject>> findBestModelForKey(String key) {
        Iterator<Map.Entry<SavedModelInfo, ArrayList<QuatenusGeoObject>>> itor = savedModels.entrySet().iterator();
        Map.Entry<SavedModelInfo, ArrayList<QuatenusGeoObject>> item;
        SavedModelInfo info;
        while (itor.hasNext()) {
            item = itor.next();
            info = item.getKey();
            if (key.contains(info.searchKey) && key.equals(info.searchKey)) {
                return item;
            }
        }
        return null;
    }
    /**
     * Inicia la escucha del proveedor de localización.
     */
    public void startListeners() {
        // Starts from GeoUtils' last known location, so distance sorting can work before the first
        // update arrives.
        currentLocation = GeoUtils.getMyLocation(locMgr, true);
        if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // Updates come at most every 10000 ms or 10000 m; both providers report to the same
            // listener, so whichever fix arrives last is kept.
            locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10000, onLocationChange);
        }
        if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10000, onLocationChange);
        }
    }
    /**
     * Finaliza la escucha del proveedor de localización.
     */
    public void stopListeners() {
        // Removes both provider registrations at once, because they share one listener.
        if (locMgr != null && onLocationChange != null) {
            locMgr.removeUpdates(onLocationChange);
        }
    }
    /**
     * Borra los items guardados por filtros.
     */
    public void clearSavedModels() {
        // Required whenever model changes; otherwise a cached filtered list could still show
        // objects from before the reload.
        savedModels.clear();
    }
    /**
     * Evento de LocationListener que detecta cuando cambia la localización.
     */
    private LocationListener onLocationChange = new LocationListener() {
        public void onLocationChanged(Location loc) {
            currentLocation = loc;
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Publica la actualización de la lista en el handler de carga.
     */
    private Runnable updateUI = new Runnable() {
        public void run() {
            helperParent.getFinalLoadHandler().post(finalLoadUI);
        }
    };
    /**
     * Runnable que actualiza los resultados en la UI.
     */
    protected final Runnable finalLoadUI = new Runnable() {
        public void run() {
            helperParent.updateResultsInUi();
        }
    };
    /**
     * Evento para clic en el item.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Row click handler passed to the adapter. The row's tag must be a GeoObjectsListHolder;
        // clicks on views without one are ignored. Unlike onItemClickListener, Version Team in
        // LIST mode hands the row to the parent instead of opening details.
        @Override
        public void onClick(View v) {
            ListView listView = (ListView) parent.findViewById(R.id.geoobjects_listview);
            GeoObjectsListHolder holder = (GeoObjectsListHolder) v.getTag();
            if (holder != null) {
                setSelectedItem(holder.getPosition());
                if (getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_PICK) {
                    pickGeoObject(getFilteredmodel().get(getSelectedItem()));
                } else if (getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_LIST) {
                    if (isVersionTeam) {
                        helperParent.registerActionForClickOnListItem(listView, getSelectedItem());
                    } else {
                        showSelectedGeoObjectDetails(getFilteredmodel().get(getSelectedItem()));
                    }
                } else if (getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_POI) {
                    pickGeoObject(getFilteredmodel().get(getSelectedItem()));
                }
            }
        }
    };
    /**
     * Borra un item de la lista tras pedir confirmación.
     * @param ge Item a borrar.
     */
    public void deleteGeoEntity(final QuatenusGeoObject ge) {
        // After confirmation, deletes the mobile copy first when one exists, and the main record
        // only if that worked. Example: if deleting the mobile copy fails, the main record is kept
        // and the "unable to delete" toast is shown. On success the cache is cleared and the
        // parent's load thread restarts.
        if (ge != null) {
            String msg = String.format("%s\n%s",
                    parent.getString(R.string.ge_delete_message), ge.getName());
            MessageBox.msgBoxYesNo(parent,
                    parent.getString(R.string.ge_delete_title), msg,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                MobileGeoObjectHelper mobileHelper = new MobileGeoObjectHelper(
                                        parent);
                                GeoObjectHelper helper = new GeoObjectHelper(
                                        parent);
                                boolean removed = true;
                                if (ge.getMobileGeoObject() != null) {
                                    removed = mobileHelper
                                            .deleteMobileGeoObject(ge
                                                    .getMobileGeoObject()
                                                    .getGeoObjectId());
                                }
                                if (removed) {
                                    removed = helper.deleteGeoObject(ge.getGeoObjectId(), null, true);
                                }
                                if (removed) {
                                    Toast.makeText(
                                            parent,
                                            parent.getString(R.string.info_geoobject_deleted),
                                            Toast.LENGTH_LONG).show();
                                    savedModels.clear();
                                    helperParent.setLoadThread(new Thread(helperParent
                                            .getLoadableRunnable(),
                                            "loadInformationThread"));
                                    helperParent.getLoadThread().start();
                                } else {
                                    Toast.makeText(
                                            parent,
                                            parent.getString(R.string.info_geoobject_unabletodelete),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
        }
    }
    /**
     * Edita la información de un item de la lista.
     * @param ge Item a editar.
     */
    public void editGeoEntity(QuatenusGeoObject ge) {
        // A null object opens creation (operation 0, id -1); an object opens editing (operation 1)
        // with the id and source chosen as in the details screens. Reset-on-save is always off.
        Intent intent = new Intent(parent, InfoGeoObjectCreate.class);
        if (ge == null) {
            intent.putExtra("_INTENT_OPERATION_TYPE", 0);
            intent.putExtra("_GEOOBJECTID", -1);
        } else {
            if (ge.getMobileGeoObject() == null) {
                intent.putExtra("_INTENT_OPERATION_TYPE", 1);
                intent.putExtra("_GEOOBJECTID", ge.getGeoObjectId());
                intent.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_REMOTE);
            } else {
                intent.putExtra("_INTENT_OPERATION_TYPE", 1);
                intent.putExtra("_GEOOBJECTID", ge.getMobileGeoObject().getGeoObjectId());
                intent.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_LOCAL);
            }
        }
        intent.putExtra("_GEO_OBJECT_RESETONSAVE", GeoObjectsConstants.GE_RESET_OFF);
        parent.startActivity(intent);
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public static int getActionType() {
        return actionType;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public static void setListener(IGeoObjectPicked listener) {
        InfoGeoObjectsHelper.listener = listener;
    }

    public static void setActionType(int actionType) {
        InfoGeoObjectsHelper.actionType = actionType;
    }

    public static void setQuestion(String question) {
        InfoGeoObjectsHelper.question = question;
    }

    public static void setCompanyId(int companyId) {
        InfoGeoObjectsHelper.companyId = companyId;
    }

    public static int getCompanyId() {
        return companyId;
    }

    public boolean isFiltering() {
        return filtering;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setSortItemSelected(int sortItemSelected) {
        this.sortItemSelected = sortItemSelected;
    }

    public int getSortItemSelected() {
        return sortItemSelected;
    }

    /**
     * Single-choice dialog with the current choice pre-checked. Picking stores the index and
     * starts a thread whose updateUI posts finalLoadUI, which calls updateResultsInUi on the
     * parent's handler.
     */
    public void sort() {
        String[] sortTypes = parent.getResources().getStringArray(R.array.geo_object_sort_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setTitle(parent.getString(R.string.menu_sort));
        builder.setSingleChoiceItems(sortTypes, getSortItemSelected(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        setSortItemSelected(item);
                        dialog.dismiss();
                        helperParent.setLoadThread(new Thread(updateUI, "loadInformationThread"));
                        helperParent.getLoadThread().start();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public Dialog getSyncDialog() {
        return syncDialog;
    }

    /**
     * The dialog is created before the thread starts, so its back-key handler and
     * updateSyncResultsInUi always find both syncDialog and syncThread set.
     */
    public void sync() {
        beginSyncDialog();
        syncThread = new Thread(syncGeoObjects, "loadInformationThread");
        syncThread.start();
    }
    /**
     * Runnable que sincroniza los geoobjetos.
     */
    private Runnable syncGeoObjects = new Runnable() {
        public void run() {
            // Runs on syncThread. geoObjectSynced is written here and read in
            // updateSyncResultsInUi only after this post.
            geoObjectSynced = GeoObjectsSyncHelper.sync(parent, getCompanyId(), true);
            helperParent.getFinalLoadHandler().post(finalSyncGeoObjects);
        }
    };
    /**
     * Runnable que muestra en la UI el resultado de la sincronización.
     */
    protected final Runnable finalSyncGeoObjects = new Runnable() {
        public void run() {
            updateSyncResultsInUi();
        }
    };
    /**
     * Actualiza la información generada al sincronizar.
     */
    public void updateSyncResultsInUi() {
        // Set by the back key in beginSyncDialog; an interrupted sync shows no result.
        if (syncThread.isInterrupted()) {
            return;
        }
        // The dialog may already be dismissed or detached, so a failure here is logged at DEBUG
        // level and ignored.
        try {
            getSyncDialog().dismiss();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", ex.toString(), "Exit", ex, Logger.LogType.DEBUG);
        }
        if (geoObjectSynced == 0) {
            MessageBox.msgBoxOk(parent, helperParent.getApplicationMetaProperties().getApplicationName(), parent.getString(R.string.msg_no_synced_geo_objects), null);
        } else {
            MessageBox.msgBoxOk(parent, helperParent.getApplicationMetaProperties().getApplicationName(), String.format(parent.getString(R.string.msg_synced_geo_objects), geoObjectSynced), null);
            // After a non-zero sync the cache is cleared and the search text emptied before
            // reloading, so the new data is not hidden by an old filter.
            clearSavedModels();
            getSearchText().setText("");
            helperParent.setLoadThread(new Thread(helperParent.getLoadableRunnable(), "loadInformationThread"));
            helperParent.getLoadThread().start();
        }
    }

    /**
     * Evento llamado al renaudar la activity.
     */
    public void resumeActivity() {
        // Restarts location updates, drops cached lists and reloads both databases each time the
        // screen resumes.
        startListeners();
        clearSavedModels();
        helperParent.setLoadThread(new Thread(helperParent.getLoadableRunnable(), "loadInformationThread"));
        helperParent.getLoadThread().start();
    }
    /**
     * Actualiza los resultados mostrados en la lista.
     */
    public void updateResultsInUiHelper() {
        // A model that is non-null and empty shows the empty-state text and a themed sync button
        // and hides the list and menu. A null or non-empty model takes the filled branch.
        if (parent != null) {
            //When empty.
            if (getModel() != null && getModel().isEmpty()) {
                TextView noDataTextView = (TextView) parent.findViewById(R.id.geoobjects_textview);
                noDataTextView.setVisibility(View.VISIBLE);
                MaterialButton syncBtn = (MaterialButton) parent.findViewById(R.id.btn_title_perform_sync);
                syncBtn.setVisibility(View.VISIBLE);
                // The button uses the Cyanea primary color only after Cyanea is initialized;
                // otherwise it keeps its default background.
                if (Cyanea.isInitialized()) {
                    syncBtn.setBackgroundColor(Cyanea.getInstance().getPrimary());
                }
                syncBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sync();
                    }
                });
                ListView lst = (ListView) parent.findViewById(R.id.geoobjects_listview);
                lst.setVisibility(View.GONE);
                FloatingActionsMenu actionMenu = (FloatingActionsMenu) parent.findViewById(R.id.button_floating_menu);
                if(actionMenu != null) {
                    actionMenu.setVisibility(View.GONE);
                }
            } else { // When filled.
                TextView noDataTextView = (TextView) parent.findViewById(R.id.geoobjects_textview);
                noDataTextView.setVisibility(View.GONE);
                parent.findViewById(R.id.btn_title_perform_sync).setVisibility(View.GONE);
                ListView lst = (ListView) parent.findViewById(R.id.geoobjects_listview);
                lst.setVisibility(View.VISIBLE);
                final FloatingActionsMenu actionMenu = (FloatingActionsMenu) parent.findViewById(R.id.button_floating_menu);
                if(actionMenu != null) {
                    actionMenu.setVisibility(View.VISIBLE);
                }
                FloatingActionButton addBtn = (FloatingActionButton) parent.findViewById(R.id.button_new);
                FloatingActionButton sortBtn = (FloatingActionButton) parent.findViewById(R.id.button_sort);
                FloatingActionButton syncBtn = (FloatingActionButton) parent.findViewById(R.id.button_sync);
                // The three buttons are wired only when the floating menu exists; each one
                // collapses the menu before it acts.
                if(actionMenu != null) {
                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionMenu.toggle();
                            editGeoEntity(null);
                        }
                    });
                    syncBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionMenu.toggle();
                            sync();
                        }
                    });
                    sortBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionMenu.toggle();
                            sort();
                        }
                    });
                }
                // Only one SortGeoEntities runs at a time; a request during a run only sets
                // pending, and onPostExecute reruns once.
                if (!isFiltering()) {
                    setFiltering(true);
                    SortGeoEntities operation = new SortGeoEntities();
                    // From Honeycomb on, execute() uses a serial executor, so THREAD_POOL_EXECUTOR
                    // lets this task run alongside other AsyncTasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        operation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        operation.execute();
                    }
                } else {
                    setPending(true);
                }
            }
        }
    }
    /**
     * Clase para ordenar los items de la lista por distancia.
     */
    private class SortByDistance implements Comparator<QuatenusGeoObject> {
        @Override
        public int compare(QuatenusGeoObject lhs, QuatenusGeoObject rhs) {
            if (lhs == null) {
                return rhs == null ? 0 : 1;
            }
            if (rhs == null) {
                return -1;
            }
            if (currentLocation == null) {
                return 0;
            }
            if (lhs.distanceToLocation(currentLocation) == null) {
                return rhs.distanceToLocation(currentLocation) == null ? 0 : 1;
            }
            if (rhs.distanceToLocation(currentLocation) == null) {
                return -1;
            }
            // Distances are compared exactly. Null objects and missing distances are placed last,
            // and a missing location makes every pair compare as 0.
            return Double.compare(lhs.distanceToLocation(currentLocation).doubleValue(), rhs.distanceToLocation(currentLocation).doubleValue());
        }
    }
    /**
     * Clase para ordenar los items de la lista por nombre alfabético.
     */
    private class SortByName implements Comparator<QuatenusGeoObject> {

        @Override
        public int compare(QuatenusGeoObject geoObject1, QuatenusGeoObject geoObject2) {
            // Ordinal String comparison, case-sensitive: "Zeta" sorts before "alfa" because 'Z'
            // (90) is less than 'a' (97).
            return geoObject1.getName().compareTo(geoObject2.getName());
        }
    }

    /**
     * Clase para filtrar y ordenar los geoobjetos en segundo plano.
     */
    public class SortGeoEntities extends AsyncTask<Void, Void, Void> {
        // Variable para mostrar un progress dialog mientras se ordenan los
        // datos.
        private ProgressDialog Dialog = new ProgressDialog(parent);
        /**
         * Set in onPreExecute; it stays null when the activity is already finishing, and both
         * later steps skip their work in that case.
         */
        private ListView list = null;
        /**
         * Message for a sort that could not run; onPostExecute shows it as a toast.
         */
        private String error = null;

        @Override
        protected void onPreExecute() {
            if(!parent.isFinishing()) {
                Dialog.setMessage(parent.getString(R.string.ge_sorting) + "...");
                Dialog.show();
                list = (ListView) parent.findViewById(R.id.geoobjects_listview);
                list.setFastScrollEnabled(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if(!parent.isFinishing()) {
                error = null;
                // Runs off the UI thread. It re-filters on every run but sorts only when the
                // selected order differs from the order recorded for the returned list.
                filteredmodel = filterModel();
                if (currentOrderType != sortItemSelected) {
                    currentOrderType = sortItemSelected;
                    if (currentOrderType == InfoGeoObjectsConstants.ORDER_TYPE_DESC) {
                        Collections.sort(filteredmodel, new SortByName());
                    } else if (currentOrderType == InfoGeoObjectsConstants.ORDER_TYPE_DISTANCE) {
                        // Without a fix the list keeps its previous order and the error toast
                        // explains why.
                        if (currentLocation == null) {
                            error = parent.getResources().getString(R.string.ge_sort_location_not_available);
                        } else {
                            Collections.sort(filteredmodel, new SortByDistance());
                        }
                    }
                    // The cache key whose list is this same object, compared by reference, records
                    // the new order so the next hit can skip sorting. Nothing is recorded when
                    // sorting failed.
                    if (error == null) {
                        for (SavedModelInfo info : savedModels.keySet()) {
                            if (savedModels.get(info) == filteredmodel) {
                                info.orderType = currentOrderType;
                            }
                        }
                    }
                }
                adapter = new GeoObjectsListAdapter(parent, list, filteredmodel, currentLocation, onClickListener);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(!parent.isFinishing()) {
                Dialog.dismiss();
                if (error != null && error.length() > 0) {
                    Toast.makeText(parent, error, Toast.LENGTH_LONG).show();
                }
                // The adapter is set on the UI thread, and selectedItem is reset because old
                // positions do not match the new list.
                list.setAdapter(adapter);
                selectedItem = -1;
                if (actionType == GeoObjectsConstants.GE_ACTION_TYPE_LIST) {
                    helperParent.registerActionForLongClickOnListItem(list);
                }
                // A request arrived while this task ran; the flags are cleared first so that
                // updateResultsInUi can start a new task instead of being queued again.
                if (pending) {
                    pending = false;
                    filtering = false;
                    helperParent.updateResultsInUi();
                    return;
                }
            }
            // Reached when nothing is pending or the activity is finishing; it frees the guard so
            // later updates can run.
            filtering = false;
            pending = false;
        }
    }

    public boolean isVersionTeam() {
        return isVersionTeam;
    }

    public void setVersionTeam(boolean isVersionTeam) {
        this.isVersionTeam = isVersionTeam;
    }

    /**
     * Cache key for savedModels: the lowercased search key and the order its list is currently
     * sorted in. It uses identity equality, so entries are found by scanning.
     */
    private class SavedModelInfo {
        private String searchKey;
        private int orderType;
    }
}
