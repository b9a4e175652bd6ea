/*
 * Provides a screen that creates (operation 0) or edits (operation 1) a geographic area: its name,
 * notes, address, type, visibility, folder, color, map points and pictures. initActivity reads the
 * intent extras, binds the views and starts a thread that runs loadData. loadData fetches folders,
 * area types and the visibility list, and when editing it also fetches the stored area and its
 * images; it then posts finalLoadResults to finalLoadHandler, and updateResultsInUi fills the form
 * from what was loaded. Saving runs saveGeoArea on another thread, which builds, validates, saves
 * and syncs a MobileGeoArea, then posts finalSaveGeoEntity to report the outcome and close. The
 * fields pictures, currentGeoAreaFull and the gaSaved/gaSynced/gaLastErrorId trio are written on
 * worker threads and read in runnables posted back to the UI thread.
 */
package com.galratec.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.dal.QuatenusDigitalImage;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dialogs.IQuatenusProgressDialog;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.ticket.loaders.QuatenusCompanyFullTicketLoader;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.web.loaders.QuatenusDigitalImageLoader;
import com.galratec.dal.GeoAreaFull;
import com.galratec.dal.MobileGeoArea;
import com.galratec.dal.QuatenusGeoAreaImage;
import com.galratec.dal.QuatenusGeoAreaType;
import com.galratec.services.MobileGeoAreasSyncHelper;
import com.galratec.services.MobileGeoAreasSyncInfo;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.sql.GeoAreaImageHelper;
import com.galratec.sql.MobileGeoAreaHelper;
import com.galratec.ticket.loaders.QuatenusGeoAreaTypesTicketLoader;
import com.galratec.utils.GeoAreaTypeHelper;
import com.galratec.web.loaders.GeoAreasFullLoader;
import com.sysato.QuatenusGeoCamera;
import com.sysato.QuatenusPicture;
import com.bravaren.BadgedButton;
import com.bravaren.activity.ContainersFlatChooserActivity;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implements the camera, gallery, color picker, progress dialog and map observer callbacks, so
 * each of those components reports its results back to this activity.
 */
public class GeoAreaCreate extends QuatenusFlatActivity implements
        QuatenusGeoCamera.IQuatenusGeoCameraPhotoListener,
        QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener,
        ColorPickerDialogListener, IQuatenusProgressDialog,
        GeoAreaMap.IGeoAreaMapObserver{

    /**
     * Request code for the folder chooser, passed to startActivityForResult in onFolderClick and
     * matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CONTAINERS = 110;
    /**
     * Context menu item ids, Menu.FIRST and the one after it, handled in onContextItemSelected.
     */
    private static final int VIEW_GALERY = Menu.FIRST;
    private static final int TAKE_PHOTO = Menu.FIRST + 1;


    /**
     * Table name stamped on every picture created in onPictureTaken.
     */
    private final String PICTURE_TABLE_NAME = "geo_area_picture";
    private EditText descriptionField = null;
    private TextView notesField = null;
    private TextView streetField = null;
    private TextView stateField = null;
    private TextView postalCodeField = null;
    private TextView cityField = null;
    private BadgedButton mapPicker = null;
    private Spinner typeSpinner = null;
    private Spinner visibilitySpinner = null;
    /**
     * 0 means create and 1 means edit, taken from the intent extra. Any other value skips both
     * switch branches in loadData and updateResultsInUi, but saveGeoArea treats every non-zero
     * value as an edit.
     */
    private int currentOperation = 0;
    private Button colorButton;
    private View colorButtonBackground;
    private Button folderButton ;
    private Button saveButton;
    private QuatenusCompanyFull defaultCompany = null;
    /**
     * Indexed by spinner position in onItemSelected and saveGeoArea, so its order must match the
     * entries of typesAdapter, which are built from this same list in loadData.
     */
    private ArrayList<QuatenusGeoAreaType> types =
            new ArrayList<QuatenusGeoAreaType>();
    private ArrayAdapter<CharSequence> typesAdapter;
    private ArrayAdapter<CharSequence> visibilityAdapter;
    private ArrayList<QuatenusContainerType> containerTypes =
            new ArrayList<QuatenusContainerType>();
    /**
     * Working copy of the area. onMapSaved replaces its points, and saveGeoArea copies it as the
     * base of the record it stores; in create mode updateResultsInUi swaps in a fresh instance.
     */
    private GeoAreaFull currentGeoAreaFull = new GeoAreaFull();
    /**
     * Replaced only when editing an area whose source is not 1; saveGeoArea reuses its local id
     * only when the source is 0.
     */
    private MobileGeoArea currentMobileGeoArea = new MobileGeoArea();
    ProgressDialog progressDialog;
    /**
     * ARGB color int; saveGeoArea stores it with Integer.toHexString, so Color.BLACK (0xFF000000)
     * becomes "ff000000".
     */
    private int currentColor;
    /**
     * Selected folder id; -2 stands for "no folder" (see onContainerNoFolderChoosed).
     */
    private int currentNodeId;
    private int currentGeoAreaId;
    /**
     * A source of 1 loads images through QuatenusDigitalImageLoader plus the unassociated local
     * ones; any other value reads only local images and reloads the area from MobileGeoAreaHelper.
     */
    private int currentGeoAreaSource;
    /**
     * True only when the extra equals 1; it makes saveGeoArea call retrySend after a successful
     * save.
     */
    private boolean currentGeoAreaResetOnSave = false;
    private BadgedButton cameraButton = null;
    /**
     * Every picture shown in the gallery and counted in the camera badge: local image rows, remote
     * images and newly taken photos.
     */
    private ArrayList<QuatenusPicture> pictures
            = new ArrayList<QuatenusPicture>();
    private ArrayList<QuatenusGeoAreaImage> images
            = new ArrayList<QuatenusGeoAreaImage>();
    private ArrayList<QuatenusDigitalImage> remoteImages =
            new ArrayList<QuatenusDigitalImage>();

    /**
     * Spinner position preselected for new areas. Visibility is saved as the selected position
     * itself, and the same number is used to select the position again when editing.
     */
    private static final int DEFAULT_VISIBILITY = 3;

    /**
     * Stays false until updateResultsInUi has filled the form, so type selection events before
     * then do not overwrite the loaded color or folder.
     */
    private boolean allLoaded = false;
    /**
     * Distinct folders with their authorization flags, searched by isContainerIdAuthorized.
     */
    private List<GetContainersFlatResult> containersList =
            new ArrayList<GetContainersFlatResult>();

    /**
     * Shows the gallery over the pictures list and passes the title string used for deleting
     * images.
     */
    protected void showGallery() {
        QuatenusGeoCamera camera = new QuatenusGeoCamera();
        camera.showGallery(this, this.pictures,
                true, this,
                getString(com.galratec.R.string.ga_delete_images_title));
    }

    private View.OnClickListener onCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no pictures at all, the camera opens directly; otherwise the context menu from
            // onCreateContextMenu offers the gallery or a new photo.
            if (pictures.size() + remoteImages.size() == 0) {
                takePhoto();
            } else {
                registerForContextMenu(mapPicker);
                openContextMenu(mapPicker);
            }
        }
    };

    protected void takePhoto() {
        QuatenusGeoCamera camera = new QuatenusGeoCamera();
        camera.takePicture(this, this);
    }

    /**
     * Stores the color and paints the swatch view behind the color button.
     */
    private void colorChanged(int color) {
        currentColor = color;
        colorButtonBackground.setBackgroundColor(this.currentColor);
    }

    /**
     * Accepts the hex form with or without a leading '#', and null or empty falls back to black.
     * For example, "ff000000" becomes "#ff000000" and is parsed as opaque black. Color.parseColor
     * throws IllegalArgumentException for text it cannot parse.
     */
    private void colorChanged(String colors) {
        int c = colors == null || colors.equals("") ? Color.parseColor(
                "#000000") :
                Color.parseColor( colors.substring(0,1).equals("#") ? colors :
                "#" + colors );
        colorChanged(c);
    }

    AdapterView.OnItemSelectedListener onGeoEntityTypeSelected =  new
            AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Ignored until allLoaded is set, so selections made while the form is being filled
            // keep the loaded values.
            if (allLoaded) {
                QuatenusGeoAreaType type = types.get(position);
                colorChanged(type.getGeoAreaTypeColor());
                // A non-negative container id on the type moves the area into that folder only
                // when the user is authorized for it; otherwise the folder is left as it was. A
                // negative id clears the folder.
                if (type.getContainerId() >=0) {
                    if (isContainerIdAuthorized(type.getContainerId())) {
                        currentNodeId = type.getContainerId();
                        folderButton.setText(type.getContainer());
                    }
                } else {
                    onContainerNoFolderChoosed();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };


    /**
     * Runs on the background "loadInformationThread", so the network and database work here does
     * not block the UI.
     */
    private Runnable loadData = new Runnable() {
        @Override
        public void run() {
            // Cleared first so a repeated load does not append duplicates; pictures is not cleared
            // here.
            images.clear();
            remoteImages.clear();
            final ContainerFlatTicketLoader loader = new
                        ContainerFlatTicketLoader(AppPrefs.get().getCompanyId());

            final List<GetContainersFlatResult> rawData = loader.load(
                        getApplicationContext(), AppPrefs.get(), true, false,
                        GeoAreaCreate.this);
            // Keeps the first entry for each container id and drops id 1. For example, ids [1, 5,
            // 5, 7] yield entries for 5 and 7.
            List<Integer> containerIds = new ArrayList<>();
            List<GetContainersFlatResult> distinctContainers = new ArrayList<>();
            for(GetContainersFlatResult result : rawData) {
                if ((result.getContainerId() != 1) && (! containerIds.contains(result.getContainerId())) ) {
                    distinctContainers.add(result);
                    containerIds.add(result.getContainerId());
                }
            }
            // Appends to the list rather than replacing it, so isContainerIdAuthorized sees every
            // folder loaded so far.
            containersList.addAll(distinctContainers);

            ArrayList<QuatenusCompanyFull> companies = new
                    ArrayList<QuatenusCompanyFull>(1);
            QuatenusCompanyFullTicketLoader companyLoader = new
                    QuatenusCompanyFullTicketLoader(pref.getCompanyId());
            companyLoader.load(GeoAreaCreate.this, pref,
                    GeoAreaCreate.this);

            if (companies.size() > 0) {
                defaultCompany.copy(companies.get(0));
                GeoAreaHelper gs = new GeoAreaHelper(GeoAreaCreate.this);
                gs.close();
            }

            QuatenusGeoAreaTypesTicketLoader
                    typesTicketLoader = new
                    QuatenusGeoAreaTypesTicketLoader(pref.getCompanyId());
            ArrayList<QuatenusGeoAreaType> retTypes =
                    typesTicketLoader.load(GeoAreaCreate.this, pref,
                            GeoAreaCreate.this);

            // The adapters are only built here; updateResultsInUi attaches them to the spinners on
            // the UI thread.
            types = retTypes;
            typesAdapter = new ArrayAdapter<CharSequence>(GeoAreaCreate.this,
                    android.R.layout.simple_spinner_item,
                    GeoAreaTypeHelper.loadArrayFromList(types));
            typesAdapter.setDropDownViewResource(android.R.layout.
                    simple_spinner_dropdown_item);

            visibilityAdapter =
                    ArrayAdapter.createFromResource(GeoAreaCreate.this,
                    com.galratec.R.array.ga_visibility_description,
                            android.R.layout.simple_spinner_item);
            visibilityAdapter.setDropDownViewResource(android.R.layout.
                    simple_spinner_dropdown_item);
            // Only editing needs extra data; creation defers all setup to the UI step.
            switch (currentOperation) {
                case 1 : {
                    ArrayList<GeoAreaFull> full = new ArrayList<GeoAreaFull>();
                    GeoAreasFullLoader fullRemoteLoader = new
                            GeoAreasFullLoader(currentGeoAreaId);
                    fullRemoteLoader.load(GeoAreaCreate.this, GeoAreaCreate.this.pref,
                            full, GeoAreaCreate.this);
                    // If the remote load returns nothing, currentGeoAreaFull keeps its previous
                    // contents.
                    if (full.size() != 0) {
                        currentGeoAreaFull.copy(full.get(0));
                    }
                    final GeoAreaImageHelper geoAreaGeoImageHelper = new
                            GeoAreaImageHelper(GeoAreaCreate.this);
                    // The same database handle serves both image queries below and is released by
                    // close() after the pictures are collected.
                    SQLiteDatabase db = geoAreaGeoImageHelper.getWritableDatabase();
                    // A remote area takes its server images plus local images not yet associated
                    // with it; a local area takes only its local images.
                    if (currentGeoAreaSource == 1) {
                        QuatenusDigitalImageLoader
                                imageLoader = new
                                QuatenusDigitalImageLoader(
                                        currentGeoAreaId,
                                "GA");
                        imageLoader.load(GeoAreaCreate.this, GeoAreaCreate.this.pref,
                                remoteImages, GeoAreaCreate.this);
                        geoAreaGeoImageHelper.getAllRemoteUnassociated(db, currentGeoAreaId,
                                images);
                    } else {
                        geoAreaGeoImageHelper.getAllLocal(db, currentGeoAreaId,
                                images);
                    }
                    // Local images go first in the gallery order, then remote ones wrapped as
                    // QuatenusPicture.
                    for (QuatenusGeoAreaImage i : images) {
                        pictures.add(i.getQuatenusPicture());
                    }
                    for (QuatenusDigitalImage i : remoteImages) {
                        pictures.add(new QuatenusPicture(i));
                    }
                    geoAreaGeoImageHelper.close();
                    break;
                }
                case 0: {
                    // Se hacen los cambios en el Handler del finalLoadHandler.
                    break;
                }
            }

            //We update the ui with the new rows with the final loader
            finalLoadHandler.post(finalLoadResults);
        }
    };

    private boolean gaSaved = false;
    private int gaSynced = 0;
    private int gaLastErrorId = 0;

    /**
     * Runs on its own thread started by onSaveClick; the result flags are handed to
     * finalSaveGeoEntity through the fields above.
     */
    private Runnable saveGeoArea = new Runnable() {
        @Override
        public void run() {
            MobileGeoArea area = new MobileGeoArea();
            // Copying first carries the points, the closed flag and any other stored fields; the
            // lines below then overwrite what the form edits.
            area.copy(currentGeoAreaFull);

            area.setColor(Integer.toHexString(currentColor));
            area.setCompanyId(pref.getCompanyId());
            area.setName(descriptionField.getText().toString());
            area.setNotes(notesField.getText().toString());
            area.setCityAddress(cityField.getText().toString());
            area.setStreetAddress(streetField.getText().toString());
            area.setStateAddress(stateField.getText().toString());
            area.setPostalCodeAddress(postalCodeField.getText().toString());
            area.setContainerId(currentNodeId);
            // With no types the spinner has no selection, and type -1 makes validate ask for one.
            int typePosition = typeSpinner.getSelectedItemPosition();
            area.setType(typePosition >= 0 ? types.get(typePosition).getGeoAreaTypeId() : -1);
            // Saves the spinner position itself, which updateResultsInUi reads back as
            // getInMapVisibleDistance when editing.
            area.setVisibility(visibilitySpinner.getSelectedItemPosition());

            area.setPictures(pictures);
            // A new area gets local id 0 and server id -1. An edit of a local area (source 0)
            // keeps its local id, while other sources get local id 0; both edit cases carry the
            // server id from currentGeoAreaFull.
            if (currentOperation == 0) {
                area.setGeoAreaId(0);
                area.setQuatenusGeoAreaId(-1);
            } else {
                if (currentGeoAreaSource == 0 ) {
                    area.setGeoAreaId(currentMobileGeoArea.getGeoAreaId());
                } else {
                    area.setGeoAreaId(0);
                }
                area.setQuatenusGeoAreaId(currentGeoAreaFull.getGeoAreaId());
            }
            // Reset before validating so that a failed validation is reported as not saved.
            gaSaved = false;
            if (area.validate()) {
                gaSaved = area.save(GeoAreaCreate.this);
                if (gaSaved && currentGeoAreaResetOnSave) {
                    area.retrySend(GeoAreaCreate.this);
                }

            }
            // Sync runs only after a successful save; a return value above zero is later reported
            // as "saved and synced".
            gaSynced = 0;
            if (gaSaved) {
                MobileGeoAreasSyncInfo info = new MobileGeoAreasSyncInfo();
                gaSynced = MobileGeoAreasSyncHelper.sync(GeoAreaCreate.this,area.getGeoAreaId(), false, info);
            }
            // Error string resource id read from the area; finalSaveGeoEntity shows it when saving
            // failed.
            gaLastErrorId = area.getLastErrorId();
            finalLoadHandler.post(finalSaveGeoEntity);
        }
    };

    /**
     * Posted to the UI thread after saving. On failure it toasts the error text and keeps the
     * screen open; on success it shows a message box whose OK button closes the activity.
     */
    final Runnable finalSaveGeoEntity = new Runnable() {
        public void run() {
            finishProgressDialog();

            if (! gaSaved) {
                String error = getString(gaLastErrorId);
                if ((error != null) && (error.length() > 0)) {
                    Toast.makeText(GeoAreaCreate.this, error, Toast.LENGTH_LONG).show();
                }
            } else {
                String message = gaSynced > 0 ? getString(com.galratec.R.string.msg_ga_savedandsynced) : getString(com.galratec.R.string.msg_ga_savednotsynced);

                MessageBox.msgBoxOk(
                        GeoAreaCreate.this,
                        applicationMetaProperties.
                                getApplicationName(),
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int which) {
                                finish();
                            }
                        },
                        false
                );
            }
        }
    };


    /**
     * Click handlers run on the UI thread, so runOnUiThread inside both progress calls runs at
     * once and the dialog exists before setProgressTitle sets its message.
     */
    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Thread operationThread = new Thread(saveGeoArea, "saveFuelThread");
            operationThread.start();
            startProgressDialog();
            setProgressTitle(getString(
                    com.galratec.R.string.msg_info_saving_geoarea));
        }
    };

    /**
     * The chosen color comes back through onColorSelected.
     */
    private View.OnClickListener onColorClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ColorPickerDialog.newBuilder()
                    .setColor(currentColor)
                    .show(GeoAreaCreate.this);

        }
    };

    /**
     * Marks the area as having no folder with the -2 sentinel, which isContainerIdAuthorized
     * always accepts.
     */
    public void onContainerNoFolderChoosed() {
        currentNodeId =-2;
        folderButton.setText(getString(
                com.galratec.R.string.ge_container_no_folder));
    }

    private View.OnClickListener onFolderClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The chooser opens only when the current folder is authorized; otherwise a toast
            // explains that access is missing.
            if (isContainerIdAuthorized(currentNodeId)) {
                Intent i = ContainersFlatChooserActivity
                        .getCallerIntent(GeoAreaCreate.this, currentNodeId,
                                                                        getString(com.galratec.R.string.wintitle_infogeoareafolder),
                                                                        true, true);
                startActivityForResult(i, REQUEST_CODE_CONTAINERS);
            }
            else{
                Toast.makeText(GeoAreaCreate.this,
                        com.bravaren.R.string.user_without_folder_access,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Returns true for -2. Otherwise it takes the first entry in containersList with the same id
     * and returns true only if that entry's flag is non-null and true; an id not in the list
     * returns false.
     */
    private boolean isContainerIdAuthorized(int containerId){
        boolean authorized = false;
        // -2 means "no folder", which is always allowed
        if (containerId == -2){
            authorized = true;
        }
        else{
            GetContainersFlatResult r = null;
            boolean encontrado = false;
            Iterator<GetContainersFlatResult> iterator = containersList.iterator();
            while ((r == null) && (iterator.hasNext()) && (!encontrado)) {
                GetContainersFlatResult temp = iterator.next();
                if (temp.getContainerId() == containerId) {
                    encontrado = true;
                    r = temp;
                }
            }

            if (r != null){
                if (r.isAuthorized() != null && r.isAuthorized().booleanValue()){
                    authorized = true;
                }
            }
        }
        return authorized;
    }


    private View.OnClickListener onMapClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Above 300 points the user is asked first, and only the answer with which == 0 opens
            // the map.
            if (currentGeoAreaFull.getPoints().size() > 300) {
                MessageBox.msgBoxYesNo(
                        GeoAreaCreate.this,
                        getString(com.galratec.R.string.ga_map_title),
                        getString(com.galratec.R.string.ga_map_size_limit_question),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == 0) {
                                    openGeoAreaMap();
                                }
                            }
                        });
            } else {
                openGeoAreaMap();
            }
        }
    };


    @Override
    public String getEntityDescription() {
        return getString(com.galratec.R.string.db_ent_geoareas);
    }

    @Override
    public int getLayoutId() {
        return com.galratec.R.layout.geoareacreate;
    }

    @Override
    public String getWindowTitle() {
        return getString(com.galratec.R.string.wintitle_geoareas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == REQUEST_CODE_CONTAINERS) {
            // Make sure there is result data
            if (data != null) {
                // The folder is changed only when the chooser returns both an id and a
                // description.
                Pair<Integer, String> containerData = ContainersFlatChooserActivity
                        .getResultForIntent(getApplicationContext(), data);
                if (containerData.first != null && containerData.second != null){
                    currentNodeId = containerData.first;
                    folderButton.setText(containerData.second);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
    * Configurar los datos iniciales de la activity
    * */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        disableScreenSaver();
        if(extras != null) {
            currentOperation = extras.getInt("_INTENT_OPERATION_TYPE");
            currentGeoAreaId = extras.getInt("_GEOAREAID");
            currentGeoAreaSource = extras.getInt("_GEO_AREA_SOURCE");
            currentGeoAreaResetOnSave = extras.getInt("_GEO_AREA_RESETONSAVE") == 1;
        }

        descriptionField = (EditText) findViewById(com.galratec.R.id.ga_name_value);
        mapPicker = (BadgedButton) findViewById(com.galratec.R.id.ga_map);
        // Before Lollipop, the tintable layer of the button drawable is tinted by hand with the
        // primary color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable d = mapPicker.getDrawable();
            ImageUtils.tintDrawableInLayer((LayerDrawable)d,
                    ContextCompat.getColor(this,
                            com.galratec.R.color.cyanea_primary_reference),
                    com.galratec.R.id.tintable_drawable);
            mapPicker.setImageDrawable(d);
        }
        typeSpinner = (Spinner) findViewById(com.galratec.R.id.ga_type_value_spinner);
        folderButton = (Button) findViewById(com.galratec.R.id.ga_folder_button);
        colorButtonBackground = findViewById(com.galratec.R.id.ga_color_button_background);
        colorButton = (Button) findViewById(com.galratec.R.id.ga_color_button);
        visibilitySpinner = (Spinner) findViewById(com.galratec.R.id.ga_visible_value_spinner);
        notesField = (EditText) findViewById(com.galratec.R.id.ga_notes_value);
        streetField = (EditText) findViewById(com.galratec.R.id.ga_street_value);
        cityField = (EditText) findViewById(com.galratec.R.id.ga_city_value);
        postalCodeField = (EditText) findViewById(com.galratec.R.id.ga_postal_code_value);
        stateField = (EditText) findViewById(com.galratec.R.id.ga_state_value);
        saveButton = (Button) findViewById(com.galratec.R.id.ga_save_button);
        cameraButton = (BadgedButton) findViewById(com.galratec.R.id.ga_camera);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable d = cameraButton.getDrawable();
            ImageUtils.tintDrawableInLayer((LayerDrawable)d,
                    ContextCompat.getColor(this, com.galratec.R.color.cyanea_primary_reference),
                    com.galratec.R.id.tintable_drawable);
            cameraButton.setImageDrawable(d);
        }
        // Black is the default until a type or a stored area supplies a color.
        currentColor = Color.BLACK;
        // Shows a badge count of 0 before any picture is loaded.
        updateBadges();
        colorButtonBackground.setOnClickListener(onColorClick);
        colorButton.setOnClickListener(onColorClick);
        mapPicker.setOnClickListener(onMapClick);
        saveButton.setOnClickListener(onSaveClick);
        folderButton.setOnClickListener(onFolderClick);
        cameraButton.setOnClickListener(onCameraClick);
        // Loading runs off the UI thread; see loadData.
        loadThread = new Thread(loadData, "loadInformationThread");
        loadThread.start();
    }

    /*
    * Rellena la pagina con los datos necesario asi como sincronice toda la
    * información. Es ejecutado en el Hilo UI de la acivity de tal forma que
    * se puede modificar datos.
    * No acceder a disco o procedimientos pesados aqui ya que repercuten en el
    * rendimiento del activity. Utilizar onCreate/loadData/finalLoadResults
    */
    @Override
    public void updateResultsInUi(){

        switch (currentOperation) {
            case 1 : {
                // For any source other than 1, the stored local record is read here and copied
                // over currentGeoAreaFull, replacing what loadData fetched.
                if (currentGeoAreaSource != 1) {
                    MobileGeoAreaHelper h = new MobileGeoAreaHelper(this);
                    currentMobileGeoArea = h.getMobileGeoArea(currentGeoAreaId);
                    h.close();
                    currentGeoAreaFull.copy(currentMobileGeoArea);
                }
                if (currentGeoAreaFull.getName() != null) {
                    descriptionField.setText(currentGeoAreaFull.getName());
                }
                typeSpinner.setAdapter(typesAdapter);
                // Selects the spinner entry whose type id matches the stored one, found by
                // GeoAreaTypeHelper.findTypeById.
                typeSpinner.setSelection(GeoAreaTypeHelper.findTypeById(currentGeoAreaFull.getGeoAreaTypeId(), types));
                visibilitySpinner.setAdapter(visibilityAdapter);
                visibilitySpinner.setSelection(currentGeoAreaFull.getInMapVisibleDistance());
                if (currentGeoAreaFull.getStreetAddress() != null) {
                    streetField.setText(currentGeoAreaFull.getStreetAddress());
                }
                if (currentGeoAreaFull.getStateAddress() != null) {
                    stateField.setText(currentGeoAreaFull.getStateAddress());
                }
                if (currentGeoAreaFull.getCityAddress() != null) {
                    cityField.setText(currentGeoAreaFull.getCityAddress());
                }
                if (currentGeoAreaFull.getPostalCodeAddress() != null) {
                    postalCodeField.setText(currentGeoAreaFull.getPostalCodeAddress());
                }
                if (currentGeoAreaFull.getNotes() != null) {
                    notesField.setText(currentGeoAreaFull.getNotes());
                }

                // Only a positive container id counts as a folder; 0 or a negative id shows "no
                // folder".
                if (currentGeoAreaFull.getContainerId() > 0){
                    currentNodeId = currentGeoAreaFull.getContainerId();
                    folderButton.setText(currentGeoAreaFull.
                            getContainerDescription());
                } else {
                    onContainerNoFolderChoosed();
                }
                colorChanged(currentGeoAreaFull.getColor());
                break;
            }
            case 0: {
                currentGeoAreaFull = new GeoAreaFull();
                typeSpinner.setAdapter(typesAdapter);
                // With no types the spinner is disabled, and saveGeoArea then stores type -1.
                if (types.size() == 0) {
                    typeSpinner.setEnabled(false);
                }
                visibilitySpinner.setAdapter(visibilityAdapter);
                visibilitySpinner.setSelection(DEFAULT_VISIBILITY);
                // A new area starts with the color of the first type, which is the spinner's
                // initial selection.
                if (types.size() > 0) {
                    QuatenusGeoAreaType type = types.get(0);
                    colorChanged(type.getGeoAreaTypeColor());
                }
                onContainerNoFolderChoosed();
                break;
            }
        }

        setGeoAreaPointsInfo();
        // allLoaded and the type listener are set in a later message on the same looper rather
        // than now, so type events before that leave the form as filled here.
        Handler h = new Handler(Looper.myLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                allLoaded = true;
                typeSpinner.setOnItemSelectedListener(onGeoEntityTypeSelected);
                updateBadges();
            }
        });
    }


    /**
     * Creates a new cancelable horizontal dialog (0 to 100) each time; setProgressTitle and
     * setProgressValue update whichever dialog was created last.
     */
    private void startProgressDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message =  "";
                progressDialog = new
                        ProgressDialog(GeoAreaCreate.this, com.galratec.R.style.dialog_style);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(true);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                progressDialog.show();
            }
        });
    }

    @Override
    public void finishProgressDialog() {
        // Any exception from dismiss, including one when no dialog was ever created, is ignored.
        super.finishProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                } catch (Exception e){ }
            }
        });

    }

    /**
     * Hands the map a copy, so map edits reach this screen only through onMapSaved. The area,
     * title and observer are set through static calls on GeoAreaMap before it starts.
     */
    private void openGeoAreaMap() {
        GeoAreaFull saved = new GeoAreaFull();
        saved.copy(currentGeoAreaFull);
        Intent i = new Intent(this, GeoAreaMap.class);
        GeoAreaMap.addObserver(this);
        GeoAreaMap.setArea(saved);
        GeoAreaMap.setShowAreaButtonBar(true);
        GeoAreaMap.setObjectTitle(descriptionField.getText().toString());
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Depth-first search through the container tree and its child lists; returns the first node
     * whose id matches, or null when none does.
     */
    private QuatenusContainerType findContainerType( ArrayList<QuatenusContainerType> types, int nodeId) {
        for(QuatenusContainerType type : types) {
            if (nodeId == type.getNodeId()) {
                return type;
            } else {
                type = findContainerType(type.getChilds(), nodeId);
                if (type != null) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Replaces all points and the closed flag with what the map returned, then refreshes the point
     * count row.
     */
    @Override
    public void onMapSaved(Area area) {
        currentGeoAreaFull.clearAllPoints();
        currentGeoAreaFull.addPoints(area.getPoints());
        currentGeoAreaFull.setIsClosed(area.isClosed());
        setGeoAreaPointsInfo();
    }

    /**
     * Hides the points row when there are no points; otherwise it shows the row with the point
     * count.
     */
    public void setGeoAreaPointsInfo() {
        if (currentGeoAreaFull.getPoints().size() == 0){
            ((LinearLayout)findViewById(com.galratec.R.id.ga_points_row)).setVisibility(View.GONE);
        } else {
            ((LinearLayout)findViewById(com.galratec.R.id.ga_points_row)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(com.galratec.R.id.ga_points_value)).setText(String.valueOf(currentGeoAreaFull.getPoints().size()));
        }
    }

    /**
     * A path that does not exist is ignored. The ids of -1 mark the picture as not yet stored
     * locally or on the server, and any exception, such as an IOException from getCanonicalPath,
     * is dropped.
     */
    @Override
    public void onPictureTaken(String pictureFilePath) {
        try {
            File f = new File(pictureFilePath);
            String path = f.exists() ? f.getCanonicalPath() :
                    pictureFilePath;
            if (f.exists()) {
                QuatenusPicture p = new QuatenusPicture();
                p.setFullPicturePath(path);
                p.setPicturePath(f.getName());
                p.setFullySyncedToServer(false);
                p.setInServer(false);
                p.setParentQuatenusId(-1);
                p.setQuatenusId(-1);
                p.setId(-1);
                p.setTableName(PICTURE_TABLE_NAME);
                pictures.add(p);
                updateBadges();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPictureClicked(String fileName) {
    }

    @Override
    public void onPictureSelected(String fileName) {
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }



    /**
     * Badge text is the size of pictures, which includes both local and remote images.
     */
    private void updateBadges() {
        int numPictures =0;
        numPictures = pictures.size();
        cameraButton.setBadgeText(String.format("%d", numPictures));
    }


    /**
     * Builds the two entries opened from onCameraClick: view the gallery or take another photo.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, VIEW_GALERY, 0, getResources().
                getString(com.galratec.R.string.ga_view_gallery));
        menu.add(0, TAKE_PHOTO, 0, getResources().
                getString(com.galratec.R.string.ga_take_photo));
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
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Compares full paths exactly and returns the first match, or null when nothing matches.
     */
    private QuatenusPicture findPicture(String path) {
        QuatenusPicture foundPicture = null;
        for(QuatenusPicture picture : pictures) {
            if (picture.getFullPicturePath().equals(path)) {
                foundPicture = picture;
                break;
            }
        }
        return foundPicture;
    }


    /**
     * After confirmation, each file whose image deletes successfully is removed from pictures, and
     * a picture with a positive server id also has its database row deleted. Files not found or
     * not deleted stay in the list.
     */
    @Override
    public void onPictureExtendedAction(ArrayList<String> fileNames) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 0) {
                    for (String fileName : fileNames) {
                        QuatenusPicture picture = findPicture(fileName);
                        if (picture != null && picture.deleteImage()) {
                            if ((picture.getQuatenusId() > 0) ) {
                                GeoAreaImageHelper helper = new GeoAreaImageHelper(GeoAreaCreate.this);
                                helper.deleteGeoAreaImage(picture.getQuatenusId(), null, true);
                                helper.close();
                            }
                            pictures.remove(picture);
                        }
                    }
                    updateBadges();
                }
            }
        };
        MessageBox.msgBoxYesNo(this, ServiceFactory.getInstance().
                getService(
                        IApplicationMetaProperties.class).getApplicationName(),
                getString(com.galratec.R.string.ga_delete_images_question), listener);
    }


    /**
     * Runs on the UI thread and sets the message of the dialog created by startProgressDialog.
     */
    @Override
    public void setProgressTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(title);
            }
        });
    }

    /**
     * Runs on the UI thread and sets the bar position of the dialog created by
     * startProgressDialog.
     */
    @Override
    public void setProgressValue(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(value);
            }
        });
    }

    @Override
    protected String getActivityTitle() {

        return getString(
                com.galratec.R.string.geoarea_create_title);
    }

    /**
     * Obtiene una cabecera de un panel especifica
     *
     * @param paneIndex
     *            , el indice del panel
     * @return una cadena con la cabecera
     */
    @Override
    protected String getHeaderText(int paneIndex) {
        String result = null;
        switch (paneIndex) {
            case 0: {
                result = getWindowTitle();
                break;
            }
            case 1: {
                result = "";
                break;
            }
        }
        return result;
    }

    /**
     * LinkedHashSet keeps the requests in insertion order. Location and camera are always
     * requested, while external storage write is requested only below Android Q.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
        permissions.add(new QuatenusPermission(this, Manifest.permission.CAMERA, true));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.
                    WRITE_EXTERNAL_STORAGE, false));
        }
        return permissions;
    }

    /**
     * Applies the color picked in the dialog opened by onColorClick.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
         colorChanged(color);
    }

}
