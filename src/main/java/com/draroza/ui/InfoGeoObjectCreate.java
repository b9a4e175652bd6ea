/*
 * Lets the user create a new geo object or edit an existing one, holding its name, code, location,
 * radius, type, colour, visibility, folder, notes and photos. initActivity wires the views and
 * starts the loadData runnable on a background thread. loadData fetches containers, the company,
 * the geo object types and, when editing, the stored object and its images into fields; on success
 * it posts finalLoadResults, and updateResultsInUi fills the form from that state. While
 * autoUpdate is true, location updates keep currentLocation current. The map picker, address
 * lookup, camera, colour picker and folder chooser change that shared state. SaveAsync builds a
 * MobileGeoObject from the fields, saves it and tries to sync it.
 */
package com.draroza.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.dal.QuatenusDigitalImage;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dialogs.IQuatenusProgressDialog;
import com.dornevan.playservices.dal.ReverseGeoCode;
import com.dornevan.playservices.maps.ChangeMapLocationObserver;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.ticket.loaders.QuatenusCompanyFullTicketLoader;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.web.loaders.QuatenusDigitalImageLoader;
import com.sysato.QuatenusGeoCamera;
import com.sysato.QuatenusPicture;
import com.draroza.R;
import com.draroza.dal.MobileGeoObject;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.dal.QuatenusGeoObjectFullAddress;
import com.draroza.dal.QuatenusGeoObjectImage;
import com.draroza.dal.QuatenusGeoObjectType;
import com.draroza.services.MobileGeoObjectsSyncHelper;
import com.draroza.services.MobileGeoObjectsSyncInfo;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.sql.GeoObjectImageHelper;
import com.draroza.sql.MobileGeoObjectHelper;
import com.draroza.ticket.loaders.QuatenusGeoObjectTypesTicketLoader;
import com.draroza.utils.QuatenusGeoObjectTypeHelper;
import com.draroza.web.loaders.GeoObjectsFullAddressLoader;
import com.draroza.utils.GeoObjectsConstants;
import com.bravaren.BadgedButton;
import com.bravaren.activity.ContainersFlatChooserActivity;
import com.bravaren.widget.floatingbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Each listener interface is served by a method here: locationChanged for map results,
 * onPictureTaken and onPictureExtendedAction for the camera and gallery, the progress methods for
 * the base loaders, and onColorSelected for the colour picker.
 */
public class InfoGeoObjectCreate extends QuatenusFlatActivity implements ChangeMapLocationObserver, QuatenusGeoCamera.IQuatenusGeoCameraPhotoListener, QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener, IQuatenusProgressDialog, ColorPickerDialogListener {

    /**
     * Request code for the map picker activity; onActivityResult matches it to read the chosen
     * location back.
     */
    public final int RESQUESTCODE =321;

    /**
     * Extra keys shared with InfoGeoObjectFlatMap. CURRENTLOCATION is sent out and also read back
     * from the result; MOVECAMERA is only read back.
     */
    private static final String GEOOBJECTTITLE = "GEOOBJECTTITLE";
    private static final String CURRENTLOCATION = "CURRENTLOCATION";
    private static final String AUTOUPDATE= "AUTOUPDATE";
    private static final String MOVECAMERA = "MOVECAMERA";
    /**
     * Gates the background load and is what showWaitDialog returns. It is set in onCreate and
     * cleared by needInternetAccess when required data is missing and the device is offline.
     */
    private boolean startThreadOnInit = true;

    /**
     * Visibility spinner position preselected for a new object.
     */
    private static final int DEFAULT_VISIBILITY = 3;
    private static final int AUTO_UPDATE = 4;

    /**
     * Item ids for the context menu built in onCreateContextMenu and handled in
     * onContextItemSelected.
     */
    private static final int VIEW_GALERY = 1;
    private static final int TAKE_PHOTO = 2;
    /**
     * Request code for the folder chooser; its result is a container id and name pair.
     */
    public static final int REQUEST_CODE_CONTAINERS = 110;

    /**
     * Table name stamped on each picture taken in this screen, before it is handed to the save.
     */
    private final String PICTURE_TABLE_NAME = "geo_object_picture";

    /**
     * Kept so that a repeated save cancels an unfinished one and onDestroy can cancel it.
     */
    private SaveAsync mSaveTask;

    /**
     * Created by startProgressDialog. setProgressTitle and setProgressValue use it without a null
     * check, so startProgressDialog must run before them.
     */
    ProgressDialog progressDialog;

    private EditText descriptionField = null;
    private TextView currentLocationField;
    private TextView currentAccuracyField;
    private TextView notesField = null;
    private EditText codeField = null;
    private EditText radiusField = null;
    private BadgedButton mapPicker = null;
    private BadgedButton addressInfo = null;
    private BadgedButton cameraButton = null;
    private Button folderButton;
    private Spinner typeSpinner = null;
    private Spinner visibilitySpinner = null;
    /**
     * 0 means insert (listeners on, defaults filled), 1 means update (the stored object is loaded
     * into the form).
     */
    private int currentOperation = 0;
    /**
     * Starts at (0, 0) until a location update, the company default object, a map result or the
     * loaded object replaces it; SaveAsync saves whatever it holds.
     */
    private LatLng currentLocation = new LatLng(0, 0);
    private LocationManager locMgr = null;
    private QuatenusCompanyFull defaultCompany = null;
    private QuatenusGeoObject defaultGeoObject = null;
    private ArrayList<QuatenusGeoObjectType> types = new ArrayList<>();
    private ArrayAdapter<CharSequence> typesAdapter;
    private ArrayAdapter<CharSequence> visibilityAdapter;
    /**
     * Filled in the background by LoadLocationAddresTask and then shown as a dialog.
     */
    private ReverseGeoCode currentAddress = new ReverseGeoCode();
    /**
     * The object being edited. loadData fills it from the remote loader or copies it from the
     * local MobileGeoObject, and updateResultsInUi copies it into the form.
     */
    private QuatenusGeoObjectFullAddress currentGeoObjectFullAddress = new QuatenusGeoObjectFullAddress();
    /**
     * Local record for an edited object whose source is local; SaveAsync reuses its id so the save
     * updates it instead of adding a new one.
     */
    private MobileGeoObject currentMobileGeoObject = new MobileGeoObject();
    private int currentGeoObjectId;
    /**
     * Chooses between the remote loaders and the local database helpers in loadData, and decides
     * which id SaveAsync keeps.
     */
    private int currentGeoObjectSource;
    /**
     * Location updates reach the form only while this is true. It starts false when editing, is
     * toggled by the floating button and is cleared when the map picker opens.
     */
    private boolean autoUpdate = true;
    /**
     * When true, a successful save is followed by retrySend on the saved object.
     */
    private boolean currentGeoObjectResetOnSave = false;
    /**
     * Every picture shown and saved: local images, remote images converted to pictures, and new
     * photos. The camera badge shows its size.
     */
    private ArrayList<QuatenusPicture> pictures = new ArrayList<>();
    private ArrayList<QuatenusGeoObjectImage> images = new ArrayList<QuatenusGeoObjectImage>();
    private ArrayList<QuatenusDigitalImage> remoteImages = new ArrayList<>();
    protected final Handler finalLoadHandler2 = new Handler();
    /**
     * Becomes true only after the form is filled, so that selection events raised while filling it
     * do not overwrite the loaded colour and folder.
     */
    private boolean allLoaded = false;

    /**
     * Containers from the load, with duplicate ids and id 1 removed; isContainerIdAuthorized
     * searches it.
     */
    private List<GetContainersFlatResult> containersList = new ArrayList<>();
    /**
     * Chosen folder id; -2 is the "no folder" marker set by onContainerNoFolderChoosed.
     */
    private int currentNodeId;
    private Button saveButton;
    /**
     * ARGB colour as an int; SaveAsync stores it as a hex string.
     */
    private int currentColor;
    private View colorButtonbackground;
    private Button colorButton;
    /**
     * Set only when editing; validateGeoObject compares the current location to it to decide
     * whether to ask before saving.
     */
    private LatLng initialGeoPoint;
    /**
     * Lets the type listener skip its first callback, which comes from setting up the spinner and
     * not from the user.
     */
    private boolean isFirstGeoObjectTypeSelection;

    @Override
    public void  onCreate(Bundle savedInstanceState ) {

        // Set before super.onCreate so the flag is already true before anything else reads it;
        // needInternetAccess may clear it later to keep the load thread from starting.
        startThreadOnInit = true;

        super.onCreate(savedInstanceState);
    }

    /**
     * Turns a stored colour string into an int. Null or empty gives opaque black, and a missing
     * leading '#' is added, so "ff3366cc" becomes "#ff3366cc" and Color.parseColor reads it as
     * AARRGGBB, while "3366cc" is read as an opaque RRGGBB.
     */
    private void colorChanged(String color) {

        int cLocal = 0x000000;

        if (color == null || color.equals("")) {

            cLocal = Color.parseColor("#000000");
        } else {

            String col = color;
            if (col.substring(0, 1).equals("#") == false) {

                col = "#" + col;
            }

            cLocal = Color.parseColor(col);
        }

        colorChanged(cLocal);
    }

    /**
     * Stores the int that SaveAsync will write and paints the swatch behind the colour button to
     * match.
     */
    private void colorChanged(int a) {

        currentColor = a;

        this.colorButtonbackground.setBackgroundColor(a);
    }

    /**
     * Applies a chosen type's defaults. Its colour is always applied. Its folder is applied only
     * if the user may use that container; when the type has a negative container id the folder
     * resets to "no folder"; an unauthorized folder leaves the current choice unchanged.
     */
    private void onGeoEntityTypeSelected(QuatenusGeoObjectType type) {

        colorChanged(type.getGeoObjTypeColor());
        if (type.getContainerId() >= 0) {
            if (isContainerIdAuthorized(type.getContainerId())) {
                currentNodeId = type.getContainerId();
                folderButton.setText(type.getContainer());
            }
        } else {
            onContainerNoFolderChoosed();
        }
    }

    @Override
    public String getEntityDescription() {
        return getString(R.string.db_ent_geoobjects);
    }

    /**
     * The gallery gets the shared pictures list; deletions chosen there come back through
     * onPictureExtendedAction.
     */
    protected void showGallery() {

        QuatenusGeoCamera camera = new QuatenusGeoCamera();

        camera.showGallery(this, pictures, true, this, (getString(R.string.ge_delete_images_title)));
    }

    /**
     * The photo path comes back through onPictureTaken.
     */
    protected void takePhoto() {

        QuatenusGeoCamera camera = new QuatenusGeoCamera();

        camera.takePicture(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.infogeoobjectcreate;
    }

    @Override
    public String getWindowTitle() {
        return (getString(R.string.wintitle_infogeoobjects));
    }

    @Override
    public void initActivity(Bundle state) {

        locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        this.disableScreenSaver();

        if (extras != null) {

            this.currentOperation = extras.getInt("_INTENT_OPERATION_TYPE");

            this.currentGeoObjectId = extras.getInt("_GEOOBJECTID");
            this.currentGeoObjectSource = extras.getInt("_GEO_OBJECT_SOURCE");
            // Reset-on-save is on only when the extra equals GE_RESET_ON; any other value or a
            // missing extra leaves it off.
            this.currentGeoObjectResetOnSave = extras.getInt("_GEO_OBJECT_RESETONSAVE") == GeoObjectsConstants.GE_RESET_ON;
        } else {
            this.currentOperation = 0;
        }

        TextView tv = (TextView) this.findViewById(R.id.ge_operation_title);

        if (currentOperation == 0) {

            this.startListeners();

            this.autoUpdate = true;

            if (tv != null) {

                tv.setText(R.string.ge_operation_insert);
            }
        } else {

            this.autoUpdate = false;

            if (tv != null) {

                tv.setText(R.string.ge_operation_update);
            }
        }

        descriptionField = (EditText) findViewById(R.id.ge_name_value);

        currentLocationField = (TextView) findViewById(R.id.ge_current_location);

        currentAccuracyField = (TextView) findViewById(R.id.ge_current_precision);

        mapPicker = (BadgedButton) findViewById(R.id.ge_map);
        // Before Lollipop the button's layered drawable is tinted by hand: only the layer with id
        // tintable_drawable takes the primary colour.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = mapPicker.getDrawable();
            ImageUtils.tintDrawableInLayer((LayerDrawable) drawable, ContextCompat.getColor(this, R.color.cyanea_primary), R.id.tintable_drawable);
            mapPicker.setImageDrawable(drawable);
        }

        addressInfo = (BadgedButton) findViewById(R.id.ge_address_info);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = addressInfo.getDrawable();
            ImageUtils.tintDrawableInLayer((LayerDrawable) drawable, ContextCompat.getColor(this, R.color.cyanea_primary), R.id.tintable_drawable);
            addressInfo.setImageDrawable(drawable);
        }

        cameraButton = (BadgedButton) findViewById(R.id.ge_camera);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = cameraButton.getDrawable();
            ImageUtils.tintDrawableInLayer((LayerDrawable) drawable, ContextCompat.getColor(this, R.color.cyanea_primary), R.id.tintable_drawable);
            cameraButton.setImageDrawable(drawable);
        }

        View view = findViewById(R.id.geo_divider);
        // The divider and the save button follow the Cyanea theme colour only when Cyanea has been
        // initialized; otherwise they keep their layout colours.
        if (Cyanea.isInitialized()) {
            view.setBackgroundColor(Cyanea.getInstance().getPrimary());
        }

        typeSpinner = (Spinner) this.findViewById(R.id.ge_type_value_spinner);

        typeSpinner.setOnItemSelectedListener(onGeoEntityTypeSelected);

        // Arms the skip of the first type selection for this activity instance.
        isFirstGeoObjectTypeSelection = true;

        folderButton = (Button) this.findViewById(R.id.ge_folder_button);

        codeField = (EditText) findViewById(R.id.ge_code_value);

        radiusField = (EditText) findViewById(R.id.ge_radius_value);

        colorButtonbackground = this.findViewById(R.id.ge_color_button_background);

        colorButton = this.findViewById(R.id.ge_color_button);

        visibilitySpinner = (Spinner) this.findViewById(R.id.ge_visible_value_spinner);

        notesField = (EditText) findViewById(R.id.ge_notes_value);

        saveButton = (Button) this.findViewById(R.id.ge_save_button);
        if (Cyanea.isInitialized()) {
            saveButton.setBackgroundColor(Cyanea.getInstance().getPrimary());
        }

        // Opaque black until a type or the loaded object sets the colour.
        currentColor = 0xff000000;
        colorButtonbackground.setOnClickListener(onColorClick);
        colorButton.setOnClickListener(onColorClick);

        mapPicker.setOnClickListener(onMapClick);

        addressInfo.setOnClickListener(onAddressClick);

        cameraButton.setOnClickListener(onCameraClick);

        saveButton.setOnClickListener(onSaveClick);

        folderButton.setOnClickListener(onFolderClick);

        // The floating button toggles automatic location updates.
        View problemReportButton = findViewById(R.id.ic_float_menu_locationupdate);
        if (problemReportButton != null) {
            problemReportButton.setOnClickListener(view1 -> changeLocationUpdate());
        }

        // The load runs off the UI thread; it is skipped when needInternetAccess has cleared the
        // flag because the screen is about to close.
        if (this.startThreadOnInit) {

            loadThread = new Thread(loadData, "loadInformationThread");
            loadThread.start();
        }
    }

    /**
     * Flips autoUpdate and keeps the button's title and icon in step; turning it off also removes
     * the location listener, so no further updates arrive until it is turned back on.
     */
    private void changeLocationUpdate() {
        this.autoUpdate = !this.autoUpdate;

        FloatingActionButton fab = findViewById(R.id.ic_float_menu_locationupdate);

        if (this.autoUpdate) {
            fab.setTitle(getResources().getString(R.string.msg_ge_autoupdate_on));
            fab.setIconDrawable(getResources().getDrawable(R.drawable.ic_float_menu_locationupdateon));
            startListeners();
        } else {
            fab.setTitle(getResources().getString(R.string.msg_ge_autoupdate_off));
            fab.setIconDrawable(getResources().getDrawable(R.drawable.ic_float_menu_locationupdateoff));
            stopListeners();
        }
    }

    /**
     * Fills the form once loading has succeeded. Editing copies every stored field, selects the
     * stored type and visibility and restores the folder and colour. Inserting uses the last known
     * location, or else the company's default geo object, selects the first type and its colour,
     * visibility position 3, radius 25 and no folder.
     */
    @Override
    public void updateResultsInUi() {

        if (currentOperation == 1) {

            if (currentGeoObjectFullAddress.getName() != null) {
                descriptionField.setText(currentGeoObjectFullAddress.getName());
            }

            // Six decimals, so a latitude of 38.7223 is shown as 38.722300.
            currentLocationField.setText(String.format("[%.6f; %.6f]", currentGeoObjectFullAddress.getLatitude(), currentGeoObjectFullAddress.getLongitude()));

            radiusField.setText(String.valueOf(currentGeoObjectFullAddress.getRadius()));

            if (currentGeoObjectFullAddress.getNotes() != null) {
                notesField.setText(currentGeoObjectFullAddress.getNotes());
            }

            if (currentGeoObjectFullAddress.getEntityNumber() != null) {
                codeField.setText(currentGeoObjectFullAddress.getEntityNumber());
            }

            visibilitySpinner.setAdapter(visibilityAdapter);

            // The stored visibility value is used directly as a spinner position; SaveAsync stores
            // the selected position back in the same way.
            visibilitySpinner.setSelection(currentGeoObjectFullAddress.getInMapVisibleDistance());

            typeSpinner.setAdapter(typesAdapter);

            // findTypeById turns the stored type id into the matching position in types, which is
            // also the adapter position.
            typeSpinner.setSelection(QuatenusGeoObjectTypeHelper.findTypeById(currentGeoObjectFullAddress.getGeoObjectTypeId(), types));

            currentLocation = new LatLng(currentGeoObjectFullAddress.getLatitude(), currentGeoObjectFullAddress.getLongitude());

            // Only a positive container id counts as a folder here; anything else shows "no
            // folder" and sets the -2 marker.
            if (currentGeoObjectFullAddress.getContainerId() > 0) {
                currentNodeId = currentGeoObjectFullAddress.getContainerId();
                folderButton.setText(currentGeoObjectFullAddress.getContainerDescription());
            } else {
                onContainerNoFolderChoosed();
            }

            colorChanged(currentGeoObjectFullAddress.getGeoObjectColor());

        } else if (currentOperation == 0) {


            // Tries the last known location first and falls back to the company's default geo
            // object; with neither, the location stays at (0, 0).
            Location l = GeoUtils.getMyLocation(locMgr);
            if (l != null) {
                locationChanged(new LatLng(l.getLatitude(), l.getLongitude()), true);
            } else {
                if (defaultGeoObject != null) {
                    locationChanged(new LatLng(defaultGeoObject.getLatitude(), defaultGeoObject.getLongitude()), true);
                }
            }

            typeSpinner.setAdapter(typesAdapter);


            // With no types the spinner is disabled so that no selection is made.
            if (types.size() == 0) {
                typeSpinner.setEnabled(false);
            } else {
                typeSpinner.setSelection(0);
            }
            visibilitySpinner.setAdapter(visibilityAdapter);
            visibilitySpinner.setSelection(DEFAULT_VISIBILITY);
            if (types.size() > 0) {
                colorChanged(types.get(0).getGeoObjTypeColor());
            }

            radiusField.setText("25");

            onContainerNoFolderChoosed();
        }
        // Posted rather than set directly, so that any selection callback already queued on this
        // looper runs while allLoaded is still false and does not overwrite the colour and folder
        // just set.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                allLoaded = true;
                updateBadges();
            }
        });
    }

    /**
     * Builds a horizontal 0 to 100 progress dialog on the UI thread so that background loaders can
     * report progress through setProgressValue.
     */
    private  void startProgressDialog()
    {
        runOnUiThread(new Runnable(){

            @Override
            public void run() {

                progressDialog = new ProgressDialog(InfoGeoObjectCreate.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("");
                progressDialog.setCancelable(true);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);

                progressDialog.show();
            }
        });
    }

    /**
     * The dismiss is done on the UI thread, and exceptions from it, such as a window that is
     * already gone, are ignored.
     */
    @Override
    public void finishProgressDialog() {

        super.finishProgressDialog();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if(progressDialog!=null)
                {
                    try{

                        progressDialog.dismiss();

                    }catch(Exception e)
                    {

                    }
                }
            }
        });

    }

    /**
     * Background load. Each step that fails marks executeOk false and writes its reason into
     * failureMotive, and later steps still run, so the message shows the last failure. On success
     * finalLoadResults is posted; on failure the wait dialog is dismissed and a message box closes
     * the screen when confirmed.
     */
    private Runnable loadData = new Runnable() {
        public void run()
        {
            images.clear();
            remoteImages.clear();
            boolean executeOk = true;
            String failureMotive = "";
            ArrayList<GetContainersFlatResult> results = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId()).load(InfoGeoObjectCreate.this.getApplicationContext(), AppPrefs.get(), true, false, null);
            List<Integer> partialIdsList = new ArrayList<>();
            List<GetContainersFlatResult> partialContainersList = new ArrayList<>();

            // Keeps the first entry of each id and drops id 1; for ids [1, 5, 5, 7] the list
            // becomes [5, 7].
            for (GetContainersFlatResult container : results) {
                if (container.getContainerId() != 1) {
                    if (!partialIdsList.contains(container.getContainerId())) {
                        partialContainersList.add(container);
                        partialIdsList.add(container.getContainerId());
                    }
                }
            }

             // Appended, not replaced, so isContainerIdAuthorized searches everything loaded so
             // far.
             containersList.addAll(partialContainersList);

            if (partialContainersList.size() == 0) {

                failureMotive = "Error Loading Container Types";
                executeOk = false;

            }

            QuatenusCompanyFullTicketLoader ct = new QuatenusCompanyFullTicketLoader(pref.getCompanyId());

            ArrayList<QuatenusCompanyFull> companiesL = ct.load(InfoGeoObjectCreate.this, pref, InfoGeoObjectCreate.this);

            if (companiesL.size() > 0) {

                if (defaultCompany == null){

                    defaultCompany = new QuatenusCompanyFull();
                }

                // Only the first company returned is used; its default start geo object, if its id
                // is positive, is read from the local database.
                defaultCompany.copy(companiesL.get(0));

                GeoObjectHelper geoHelper = new GeoObjectHelper(InfoGeoObjectCreate.this);

                if (defaultCompany.getDefaultStartGeoObjectId() > 0){

                    defaultGeoObject = geoHelper.getGeoObject(defaultCompany.getDefaultStartGeoObjectId());
                }

            } else {

                failureMotive = "Error Loading Companies";
                executeOk = false;
            }

            QuatenusGeoObjectTypesTicketLoader gett = new QuatenusGeoObjectTypesTicketLoader(pref.getCompanyId());

            // The type spinner and SaveAsync both index this list by spinner position, so the
            // adapter built from it must keep the same order.
            types = gett.load(InfoGeoObjectCreate.this, pref, InfoGeoObjectCreate.this);

            if (types == null || types.size() == 0) {

                failureMotive = "Error Loading Geo Object Types";
                executeOk = false;

            } else {

                typesAdapter = new ArrayAdapter<CharSequence>(InfoGeoObjectCreate.this, android.R.layout.simple_spinner_item, (ArrayList) QuatenusGeoObjectTypeHelper.loadArrayFromList(types));

                typesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }

            visibilityAdapter = ArrayAdapter.createFromResource(InfoGeoObjectCreate.this, R.array.ge_visibility_description, android.R.layout.simple_spinner_item);

            visibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Edit-only loading: the stored object, its images and the starting point.
            if (currentOperation == 1) {

                ArrayList<QuatenusGeoObjectFullAddress> ad = new ArrayList<>();

                if (currentGeoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {

                    GeoObjectsFullAddressLoader gt = new GeoObjectsFullAddressLoader(currentGeoObjectId);
                    gt.load(InfoGeoObjectCreate.this, pref, ad, InfoGeoObjectCreate.this);

                    if (ad.size() != 0) {

                        currentGeoObjectFullAddress.copy(ad.get(0));

                    } else {

                        failureMotive = "Error Loading Geo Object Address";
                        executeOk = false;
                    }
                }

                GeoObjectImageHelper oImgHelper = new GeoObjectImageHelper(InfoGeoObjectCreate.this);

                SQLiteDatabase dbImg = oImgHelper.getWritableDatabase();

                // For a remote object the server's images are loaded and the local images not yet
                // associated with it are added; for a local object only its local images are read.
                if (currentGeoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {

                    QuatenusDigitalImageLoader qImgLoader = new QuatenusDigitalImageLoader(currentGeoObjectId, "GO");

                    qImgLoader.load(InfoGeoObjectCreate.this, pref, remoteImages, InfoGeoObjectCreate.this);

                    oImgHelper.getAllRemoteUnassociated(dbImg, currentGeoObjectId, images);
                } else {
                    oImgHelper.getAllLocal(dbImg, currentGeoObjectId, images);
                }

                // Local images come first and remote images after them, all in one list used by
                // the gallery, the badge and the save.
                for(QuatenusGeoObjectImage qImage : images){

                    pictures.add(qImage.getQuatenusPicture());
                }

                for(QuatenusDigitalImage qRemoteImage : remoteImages){

                    pictures.add(new QuatenusPicture(qRemoteImage));
                }

                // Starting point for validateGeoObject; moving away from it makes the save ask for
                // confirmation.
                initialGeoPoint = new LatLng(currentGeoObjectFullAddress.getLatitude(), currentGeoObjectFullAddress.getLongitude());

                // Remote objects are refreshed from the loader; local ones are read from
                // MobileGeoObjectHelper, and that record is kept so the save can reuse its id.
                if (currentGeoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {

                    ArrayList<QuatenusGeoObjectFullAddress> addresses = new ArrayList<>();
                    GeoObjectsFullAddressLoader gt = new GeoObjectsFullAddressLoader(currentGeoObjectId);
                    gt.load(InfoGeoObjectCreate.this, pref, addresses, InfoGeoObjectCreate.this);

                    if(addresses.size()!=0) {

                        currentGeoObjectFullAddress.copy(addresses.get(0));
                    }
                } else {

                    MobileGeoObjectHelper helper = new MobileGeoObjectHelper(InfoGeoObjectCreate.this);

                    currentMobileGeoObject = helper.getMobileGeoObject(currentGeoObjectId);

                    currentGeoObjectFullAddress.copy(currentMobileGeoObject);
                }

            }

            if (executeOk) {

                finalLoadHandler.post(finalLoadResults);

            } else {

                // The base wait dialog is dismissed only when this screen uses one; a failure to
                // dismiss is logged at debug level.
                if (showWaitDialog()) {

                    try{

                        dialog.dismiss();

                    } catch (Exception e){

                        Logger.Log("Quatenus", "loadData", e.toString(), null, Logger.LogType.DEBUG);
                    }
                }

                // Final copy so the UI runnable can read the reason.
                final String fFailureMotive = failureMotive;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            // Shows the generic network error with the failure reason; pressing OK
                            // finishes the activity.
                            MessageBox.msgBoxOk(InfoGeoObjectCreate.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, InfoGeoObjectCreate.this).getApplicationName(), getResources().getString(R.string.networkerror_generic) + " : " + fFailureMotive, (dialog, which) -> finish());

                        } catch (Exception ex) {

                        }
                    }
                });
            }
        };
    };

    /**
     * With no pictures the camera opens at once; otherwise a context menu offers to view the
     * gallery or take another photo.
     */
    private View.OnClickListener onCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (pictures.size() + remoteImages.size() == 0) {

                takePhoto();

            } else {

                // The menu must be registered on a view before openContextMenu can show it;
                // onCreateContextMenu then adds the two items.
                registerForContextMenu(mapPicker);

                openContextMenu(mapPicker);
            }
        }
    };

    private View.OnClickListener onAddressClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            log("addressInfo.isEnabled():" + addressInfo.isEnabled());
            // Disabled here and re-enabled when LoadLocationAddresTask ends or is cancelled, so only
            // one lookup runs at a time.
            addressInfo.setEnabled(false); // Se vuelve a activar en el onPostExecute del la tarea de ade fondo
            new LoadLocationAddresTask(InfoGeoObjectCreate.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    AdapterView.OnItemSelectedListener onGeoEntityTypeSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The first callback comes from setting up the spinner and is skipped; later ones
            // apply the type's defaults only after allLoaded is true.
            if(isFirstGeoObjectTypeSelection){
                isFirstGeoObjectTypeSelection = false;
            }
            else {
                if (allLoaded) {
                    onGeoEntityTypeSelected(types.get(position));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * New objects and objects whose location has not moved are saved at once. A moved object asks
     * first, and only button 0 of the yes/no box saves.
     */
    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (validateGeoObject()) {

                saveValidatedGeoObject();
            } else {

                MessageBox.msgBoxYesNo(InfoGeoObjectCreate.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getString(R.string.info_geoobject_change_location_question), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if (whichButton == 0) {

                                    saveValidatedGeoObject();
                                }
                            }
                        });
            }
        }
    };

    /**
     * The picker opens on the current colour and its choice returns through onColorSelected.
     */
    private View.OnClickListener onColorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ColorPickerDialog.newBuilder().setColor(currentColor).show(InfoGeoObjectCreate.this);
        }
    };



    /**
     * The chooser opens only if the current folder is allowed for the user; otherwise a toast
     * explains that folder access is missing.
     */
    private View.OnClickListener onFolderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(isContainerIdAuthorized(currentNodeId)) {
                Intent intent = ContainersFlatChooserActivity.getCallerIntent(InfoGeoObjectCreate.this, currentNodeId, getString(R.string.wintitle_infogeoobjectfolder), folderFleetBarMode(), folderBackButtonEnabled());

                startActivityForResult(intent, REQUEST_CODE_CONTAINERS);
            }
            else {

                Toast.makeText(InfoGeoObjectCreate.this, com.bravaren.R.string.user_without_folder_access, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * The map needs a connection. Opening it turns autoUpdate off so later location updates do not
     * overwrite the point picked on the map; the current location and name go along as extras.
     */
    private View.OnClickListener onMapClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(!NetworkUtils.isOnline(InfoGeoObjectCreate.this)) {

                MessageBox.msgBoxOk(InfoGeoObjectCreate.this, getString(R.string.quatenus), getString(R.string.cannot_edit_map_without_internet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return;
            }

            autoUpdate = false;

            Bundle extras = new Bundle();

            extras.putBoolean(AUTOUPDATE, autoUpdate);

            extras.putParcelable(CURRENTLOCATION, currentLocation);

            extras.putString(GEOOBJECTTITLE, descriptionField.getText().toString());

            final Intent geoCreateActivity = new Intent(InfoGeoObjectCreate.this, InfoGeoObjectFlatMap.class);

            geoCreateActivity.putExtras(extras);

            startActivityForResult(geoCreateActivity, RESQUESTCODE);
        }
    };

    /**
     * The map result replaces the location when it carries one, moving the camera unless told
     * otherwise. The chooser result sets folder id and name only when both are present. Other
     * request codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RESQUESTCODE) {

            if (data != null) {

                if (resultCode == Activity.RESULT_OK) {

                    if (data.getParcelableExtra(CURRENTLOCATION) != null) {

                        locationChanged(data.getParcelableExtra(CURRENTLOCATION), data.getBooleanExtra(MOVECAMERA, true));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CONTAINERS) {

            if (data != null) {

                Pair<Integer, String> result = ContainersFlatChooserActivity.getResultForIntent(getApplicationContext(), data);

                if (result.first != null && result.second != null) {

                    currentNodeId = result.first;

                    folderButton.setText(result.second);
                }
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True for a new object (no starting point) or when both coordinates are exactly equal to the
     * starting point. With a start of (38.5, -9.1), any change in either value returns false and
     * the save asks for confirmation.
     */
    private boolean validateGeoObject() {

        if (initialGeoPoint == null) {

            return true;

        } else if (currentLocation.latitude == initialGeoPoint.latitude && currentLocation.longitude == initialGeoPoint.longitude) {

            return true;

        } else {

            return false;
        }
    }

    /**
     * Any save still pending or running is cancelled before the new one starts on the thread pool.
     */
    private void saveValidatedGeoObject() {

        if (mSaveTask != null && mSaveTask.getStatus() != AsyncTask.Status.FINISHED) mSaveTask.cancel(true);

        mSaveTask = new SaveAsync(this);

        mSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static, holding the activity explicitly. It reads the form fields from its background thread
     * and shows a non-cancelable progress dialog while saving and syncing.
     */
    private static class SaveAsync extends AsyncTask<Void, Void, Void> {

        private final InfoGeoObjectCreate mActivity;
        private ProgressDialog mDialog;
        /**
         * geSaved and geSynced decide the final message; geLastErrorId is the string resource
         * shown when the save fails.
         */
        private boolean geSaved;
        private int geSynced;
        private  int geLastErrorId;

        SaveAsync(InfoGeoObjectCreate activity) {
            mActivity = activity;
            geSaved = false;
            geSynced = 0;
            geLastErrorId=0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the save always runs to its result.
            mDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.msg_info_saving_geoobject), true, false, dialog -> cancel(true));
        }

        /**
         * Copies every form value into a new MobileGeoObject, sets the ids for the operation, then
         * validates, saves and syncs it.
         */
        @Override
        protected Void doInBackground(Void... params) {

            MobileGeoObject oGeoObject = new MobileGeoObject();

            oGeoObject.setCode(mActivity.codeField.getText().toString());

            // Stored without a leading '#', e.g. 0xff3366cc becomes "ff3366cc";
            // colorChanged(String) adds the '#' back when the object is loaded.
            oGeoObject.setColor(Integer.toHexString(mActivity.currentColor));

            oGeoObject.setCompanyId(mActivity.pref.getCompanyId());

            oGeoObject.setLatitude(mActivity.currentLocation.latitude);

            oGeoObject.setLongitude(mActivity.currentLocation.longitude);

            oGeoObject.setName(mActivity.descriptionField.getText().toString());

            oGeoObject.setNotes(mActivity.notesField.getText().toString());

            oGeoObject.setContainerId(mActivity.currentNodeId);

            // An empty radius is saved as 0; "25" is saved as 25.
            if (mActivity.radiusField.getText().toString().equals("")) {
                oGeoObject.setRadius(0);
            } else {
                oGeoObject.setRadius(Integer.valueOf(mActivity.radiusField.getText().toString()));
            }

            if(mActivity.types != null) {
                // The selected spinner position indexes types directly, which relies on the
                // adapter keeping the list's order.
                oGeoObject.setType(mActivity.types.get(mActivity.typeSpinner.getSelectedItemPosition()).getGeoObjectTypeId());
            }

            oGeoObject.setVisibility(mActivity.visibilitySpinner.getSelectedItemPosition());

            oGeoObject.setPictures(mActivity.pictures);

            // Insert gets local id 0 and remote id -1. Editing a local object keeps its local id;
            // editing a remote one uses local id 0. Both edit cases keep the remote id from the
            // loaded object.
            if (mActivity.currentOperation == 0) {

                oGeoObject.setGeoObjectId(0);
                oGeoObject.setQuatenusGeoObjectId(-1);

            } else {

                if (mActivity.currentGeoObjectSource == GeoObjectsConstants.GE_SOURCE_LOCAL) {

                    oGeoObject.setGeoObjectId(mActivity.currentMobileGeoObject.getGeoObjectId());
                } else {

                    oGeoObject.setGeoObjectId(0);
                }

                oGeoObject.setQuatenusGeoObjectId(mActivity.currentGeoObjectFullAddress.getGeoObjectId());
            }

            geSaved = false;

            // If validation fails nothing is saved and no sync is tried; the object's last error
            // id is still read afterwards for the toast.
            if (oGeoObject.validate()) {

                geSaved = oGeoObject.save(mActivity.getApplicationContext());

                if (geSaved && mActivity.currentGeoObjectResetOnSave) {

                    oGeoObject.retrySend(mActivity);
                }
            }

            geSynced = 0;
            
            if (geSaved) {

                MobileGeoObjectsSyncInfo syn = new MobileGeoObjectsSyncInfo();

                // The count returned by sync drives the message: above 0 reports saved and synced,
                // 0 reports saved only.
                geSynced = MobileGeoObjectsSyncHelper.sync(mActivity.getApplicationContext(), oGeoObject.getGeoObjectId(), false, syn);
            }

            geLastErrorId = oGeoObject.getLastErrorId();
            
            return null;
        }

        /**
         * Dismisses the dialog first. A failed save shows the error string as a toast and keeps
         * the screen open; a successful one shows an alert whose OK button finishes the activity.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mDialog.dismiss();

            if (!geSaved) {

                String msg = mActivity.getString(geLastErrorId);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }

            } else {

                AlertDialog alert = new AlertDialog.Builder(mActivity, R.style.dialog_style).create();
                alert.setTitle(mActivity.applicationMetaProperties.getApplicationName());
                if (geSynced > 0) {
                    alert.setMessage(mActivity.getString(R.string.msg_ge_savedandsynced));
                } else {
                    alert.setMessage(mActivity.getString(R.string.msg_ge_savednotsynced));
                }

                alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        (dialog, which) -> mActivity.finish());

                alert.show();
            }

        }
    }

    /**
     * Stores a copy of the point and shows it with six decimals; the accuracy text is updated only
     * by the location listener.
     */
    @Override
    public void locationChanged(LatLng location, boolean moveCamera) {

        currentLocation = new LatLng(location.latitude, location.longitude);

        double lat = Double.parseDouble(String.valueOf(currentLocation.latitude).replace(",", "."));
        double lng = Double.parseDouble(String.valueOf(currentLocation.longitude).replace(",", "."));

        currentLocationField.setText(String.format("[%.6f; %.6f]", lat, lng));
    }

    /**
     * Registers one listener for the GPS and network providers if the device has them, with
     * updates at most every 10 s and no minimum distance. Without either location permission it
     * returns before registering anything further.
     */
    protected void startListeners() {
        if (locMgr.getAllProviders().contains(
                LocationManager.GPS_PROVIDER)) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Updates arrive at most every 10000 ms with no minimum distance, using the
            // LocationManager time and distance arguments.
            locMgr.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 10000, 0, onLocationChange);
        }

        if (locMgr.getAllProviders().contains(
                LocationManager.NETWORK_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locMgr.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 10000, 0, onLocationChange);
        }
    }

    /**
     * Removes the single listener from every provider it was registered with.
     */
    protected void stopListeners() {

        locMgr.removeUpdates(onLocationChange);
    }


    /**
     * Writes updates into the form only while autoUpdate is true, showing the fix's accuracy in
     * metres.
     */
    private LocationListener onLocationChange = new LocationListener() {
        public void onLocationChanged(Location location) {

            if (autoUpdate) {

                locationChanged(new LatLng(location.getLatitude(), location.getLongitude()), true);

                currentAccuracyField.setText(location.getAccuracy() + " " + getString(R.string.metric_system_meters));
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };


    /**
     * Cancels a running save and removes the location listener before the base class tears down.
     */
    @Override
    protected void onDestroy() {

        if (mSaveTask != null && mSaveTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSaveTask.cancel(true);
        }

        this.stopListeners();

        super.onDestroy();
    }

    /**
     * Location and camera are requested on every version; storage write only below Android Q. The
     * insertion order of the set is kept.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {

        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();

        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));

        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));

        permissions.add(new QuatenusPermission(this, Manifest.permission.CAMERA, true));

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false));
        }

        return permissions;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * -2 is the "no folder" marker; isContainerIdAuthorized accepts it without searching.
     */
    public void onContainerNoFolderChoosed() {
        currentNodeId = -2;
        folderButton.setText(getString(R.string.ge_container_no_folder));
    }

    /**
     * Depth-first search through the container tree: a node is checked before its children, and
     * the first match wins. Returns null when no node has the id.
     */
    private QuatenusContainerType findContainerType(ArrayList<QuatenusContainerType> list, int nodeId) {

        for (QuatenusContainerType type : list) {
            if (nodeId == type.getNodeId()) {
                return type;
            } else {
                QuatenusContainerType typeChild = findContainerType(type.getChilds(), nodeId);
                if (typeChild != null) {
                    return typeChild;
                }
            }
        }

        return null;
    }
    /**
     * Adds the new photo only if its file exists, marked as not on the server and with id, remote
     * id and parent id set to -1, then refreshes the badge. Errors such as an IOException from
     * getCanonicalPath are ignored and the photo is not added.
     */
    @Override
    public void onPictureTaken(String filePath) {

        try {

            File file = new File(filePath);

            if (file.exists()) {

                QuatenusPicture qP = new QuatenusPicture();

                qP.setFullPicturePath(file.getCanonicalPath());
                qP.setPicturePath(file.getName());
                qP.setFullySyncedToServer(false);
                qP.setInServer(false);
                qP.setParentQuatenusId(-1);
                qP.setQuatenusId(-1);
                qP.setId(-1);
                qP.setTableName(PICTURE_TABLE_NAME);

                pictures.add(qP);
                updateBadges();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onPictureSelected(String absolutePath) {

    }

    @Override
    public void onPictureClicked(String absolutePath) {

    }

    /**
     * The badge counts only the pictures list, which already holds the converted remote images.
     */
    private void updateBadges(){

        cameraButton.setBadgeText(String.format("%d", pictures.size()));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.add(0, VIEW_GALERY, 0, this.getResources().getString(R.string.ge_view_gallery));
        menu.add(0, TAKE_PHOTO, 0, this.getResources().getString(R.string.ge_take_photo));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case VIEW_GALERY:
                showGallery();
                return true;
            case TAKE_PHOTO:
                takePhoto();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * After a confirmation (button 0), each path is matched to a picture and its image is deleted.
     * Only when that succeeds is the picture removed from the list, and if it has a positive
     * remote id, its database row is deleted as well. The badge is updated once at the end.
     */
    @Override
    public void onPictureExtendedAction(final ArrayList<String> paths) {

        MessageBox.msgBoxYesNo(this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getString(R.string.ge_delete_images_question),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (whichButton == 0) {

                            for (String path : paths) {

                                QuatenusPicture pLocal = findPicture(path);

                                if (pLocal != null) {

                                    if (pLocal.deleteImage() == true) {

                                        if (pLocal.getQuatenusId() > 0) {

                                            GeoObjectImageHelper quatenusImgHelper = new GeoObjectImageHelper(InfoGeoObjectCreate.this);
                                            quatenusImgHelper.deleteGeoObjectImage(pLocal.getQuatenusId(), null, true);
                                        }


                                        pictures.remove(pLocal);
                                    }
                                }
                            }

                            updateBadges();
                        }
                    }
                });
    }

    /**
     * Linear search comparing full paths exactly; returns the first match or null.
     */
    private QuatenusPicture findPicture(String path){
        for(QuatenusPicture pic : pictures){
            if(pic.getFullPicturePath().equals(path)){
                return  pic;
            }
        }
        return null;
    }

    /**
     * The base wait dialog is used only when the background load was allowed to start.
     */
    @Override
    public boolean showWaitDialog() {

        return startThreadOnInit;
    }

    @Override
    public void setProgressTitle(final String title) {

        runOnUiThread(new Runnable(){

            @Override
            public void run() {

                progressDialog.setMessage(title);
            }
        });
    }

    @Override
    public void setProgressValue(final int value) {

        runOnUiThread(() -> progressDialog.setProgress(value));
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    protected String getActivityTitle(){

        return getString(R.string.geoobject_create_title);
    }

    /**
     * Order 0 gives the window title, order 1 an empty string, and any other order null.
     */
    @Override
    protected String getHeaderText(int order){

        String result = null;

        if(order == 0){

            result = getWindowTitle();

        } else if(order == 1) {

            result = "";
        }

        return result;
    }

    /**
     * Checks, in turn, the containers, the company and the types using loadTicket, and fills
     * defaultCompany, defaultGeoObject and types along the way. If any is missing and the device
     * is offline, it stops the background load and shows a message whose OK closes the screen. It
     * returns false on every path.
     */
    @Override
    public boolean needInternetAccess(){

        boolean result = true;

        ArrayList<GetContainersFlatResult> containerResult = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId()).loadTicket(getApplicationContext(), AppPrefs.get());

        if(containerResult==null || containerResult.size()==0) result = false;

        if(result){

            QuatenusCompanyFullTicketLoader ct = new QuatenusCompanyFullTicketLoader(pref.getCompanyId());

            ArrayList<QuatenusCompanyFull> companiesL = ct.loadTicket(this, pref);

            if (companiesL.size() > 0) {

                if (defaultCompany == null) {

                    defaultCompany = new QuatenusCompanyFull();
                }

                defaultCompany.copy(companiesL.get(0));

                GeoObjectHelper geoHelper = new GeoObjectHelper(this);

                if (defaultCompany.getDefaultStartGeoObjectId() > 0) {

                    defaultGeoObject = geoHelper.getGeoObject(defaultCompany.getDefaultStartGeoObjectId());
                }

            } else {

                result = false;
            }
        }

        if(result){

            QuatenusGeoObjectTypesTicketLoader ticketLoader = new QuatenusGeoObjectTypesTicketLoader(pref.getCompanyId());

            types  = ticketLoader.loadTicket(this, pref);

            if(types == null || types.size() == 0){

                result = false;
            }
        }

        if(!result) {
            if(!NetworkUtils.isOnline(this)) {
                startThreadOnInit = false;

                MessageBox.msgBoxOk(this, getString(R.string.quatenus), getResources().getString(R.string.unable_to_load_aux_data), (dialogInterface, i) -> finish());
            }
        }

        return false;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        colorChanged(color);
    }

    /**
     * Reverse-geocodes the current location in the background behind a cancelable dialog. Both
     * cancellation and completion enable the address button again.
     */
    private static class LoadLocationAddresTask extends AsyncTask<Void, Void, Void> {

        private final InfoGeoObjectCreate mActivity;
        private ProgressDialog mDialog;

        LoadLocationAddresTask(InfoGeoObjectCreate activity){
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.loading_current_address), true, true, dialog -> cancel(true));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mActivity.addressInfo.setEnabled(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            final Context appContext = QuatenusBaseApplication.get().getApplicationContext();

            // The cast to float keeps about seven significant digits, so 38.7223456 becomes
            // roughly 38.72235.
            mActivity.currentAddress.load(appContext, (float) mActivity.currentLocation.latitude, (float) mActivity.currentLocation.longitude);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            if(mActivity.currentAddress != null) {
                mActivity.currentAddress.showDialogInUi(mActivity, null, null);
            } else {
                Toast.makeText(mActivity, R.string.msg_info_noaddress, Toast.LENGTH_LONG).show();
            }
            mActivity.addressInfo.setEnabled(true);
        }
    }

    /**
     * -2 is always allowed. Any other id must match a loaded container whose authorized flag is
     * true; a null flag or no match gives false, so with an empty list only -2 passes.
     */
    private boolean isContainerIdAuthorized(int containerId) {
        boolean isAuth = containerId == -2;
        if (!isAuth) {
            for (GetContainersFlatResult result : containersList) {
                if (result.getContainerId() == containerId) {
                    isAuth = result.isAuthorized() != null && result.isAuthorized();
                    break;
                }
            }
        }
        return isAuth;
    }

    /**
     * Passed to the folder chooser; subclasses may override it to change the chooser's back
     * button.
     */
    protected boolean folderBackButtonEnabled(){

        return true;
    }

    /**
     * Passed to the folder chooser as its fleet bar mode; subclasses may override it.
     */
    protected boolean folderFleetBarMode(){

        return true;
    }
}
