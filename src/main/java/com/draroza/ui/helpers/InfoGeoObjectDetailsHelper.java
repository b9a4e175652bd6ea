/*
 * Loads the details of one geo object and shows them as rows in a ListView, using either the
 * remote copy from web-service loaders or the local copy from the device database. The caller sets
 * the id and source, then calls runLoadThread, which hands the parent a thread running
 * loadInformation. That runnable rebuilds the model list, fetches the full address or the types
 * plus the local object, then images and pictures, and loads containers once; it finishes by
 * calling the parent's postFinalHandler with whether the needed data arrived.
 * updateResultsInUiLocal or updateResultsInUiRemote then add rows to that model and bind a new
 * adapter, so they need a completed run first. The map, edit, gallery and navigation methods read
 * the same fields, choosing remote or local values by geoObjectSource.
 */
package com.draroza.ui.helpers;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDigitalImage;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.utils.IntentUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.WebImagesDownloader;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.web.loaders.QuatenusDigitalImageLoader;
import com.sysato.QuatenusGeoCamera;
import com.sysato.QuatenusPicture;
import com.draroza.R;
import com.draroza.dal.MobileGeoObject;
import com.draroza.dal.QuatenusGeoObjectFullAddress;
import com.draroza.dal.QuatenusGeoObjectImage;
import com.draroza.dal.QuatenusGeoObjectType;
import com.draroza.sql.GeoObjectImageHelper;
import com.draroza.sql.MobileGeoObjectHelper;
import com.draroza.ticket.loaders.QuatenusGeoObjectTypesTicketLoader;
import com.draroza.ui.InfoGeoObjectCreate;
import com.draroza.ui.InfoGeoObjectFlatMap;
import com.draroza.web.loaders.GeoObjectsFullAddressLoader;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class InfoGeoObjectDetailsHelper
implements QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener {
    /**
     * Extra keys for the Bundle built in openGeoObjectMap.
     */
    private static final String AUTOUPDATE = "AUTOUPDATE";
    private static final String CURRENTLOCATION = "CURRENTLOCATION";
    private static final String DRAGDISABLED = "DRAGDISABLED";
    private static final String GEOOBJECTTITLE = "GEOOBJECTTITLE";
    private static final int REQUESTCODE = 321;
    /**
     * Static, so one value is shared by every instance and outlives any single helper; it is
     * changed only through setActionType.
     */
    private static int actionType = GeoObjectsConstants.GE_ACTION_TYPE_LIST;
    private MobileGeoObject geoObjectMobile;
    private String MOVECAMERA = "MOVECAMERA";
    /**
     * -1 means no object; the runnable treats any id of zero or below as nothing to fetch and
     * still reports success.
     */
    private int geoObjectId = -1;
    private int geoObjectContainerId = -1;
    private char geoObjectOrigin = (char)0;
    /**
     * Any value other than GE_SOURCE_REMOTE sends the runnable and the action methods down the
     * local path.
     */
    private int geoObjectSource = GeoObjectsConstants.GE_SOURCE_REMOTE;
    /**
     * Null until loadInformation runs; both updateResultsInUi methods add to it, so calling them
     * first would fail on the null list.
     */
    private ArrayList<InformationListItem> model = null;
    /**
     * Filled only on the local path; findGeoObjecTypeById scans it.
     */
    private ArrayList<QuatenusGeoObjectType> types = null;
    private InformationListAdapter adapter = null;
    /**
     * Replaced by a new empty instance at the start of each run, so after a remote run that gets
     * no address it holds default values rather than the previous object's.
     */
    private QuatenusGeoObjectFullAddress geoObjectFullLocation = new QuatenusGeoObjectFullAddress();
    /**
     * Rebuilt on each run from images followed by remoteImages; showGallery uses it.
     */
    private ArrayList<QuatenusPicture> pictures = new ArrayList();
    private ArrayList<QuatenusGeoObjectImage> images = new ArrayList();
    private ArrayList<QuatenusDigitalImage> remoteImages = new ArrayList();
    /**
     * Null means not loaded; once a load succeeds the list is kept for the life of the helper, and
     * after a failed load it stays null so the next run tries again.
     */
    private ArrayList<GetContainersFlatResult> containers = null;
    /**
     * Does every blocking load; runLoadThread wraps it in a named Thread for the parent to start,
     * and its only report back is postFinalHandler.
     */
    private Runnable loadInformation = new Runnable(){

        @Override
        public void run() {
            // A new list is built on each run, so an adapter already bound to the earlier list is
            // not changed from this thread.
            InfoGeoObjectDetailsHelper.this.model = new ArrayList<InformationListItem>();
            InfoGeoObjectDetailsHelper.this.geoObjectFullLocation = new QuatenusGeoObjectFullAddress();
            boolean loaded = false;
            // loaded ends true only when the data this path needs arrived: remote with an id needs
            // at least one address, local with an id needs a non-null types list, and an id of
            // zero or below counts as loaded with nothing fetched.
            if (InfoGeoObjectDetailsHelper.this.geoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {
                if (InfoGeoObjectDetailsHelper.this.geoObjectId > 0) {
                    ArrayList<QuatenusGeoObjectFullAddress> fullAddresses = new ArrayList<QuatenusGeoObjectFullAddress>();
                    GeoObjectsFullAddressLoader geoObjectsFullAddressLoader = new GeoObjectsFullAddressLoader(InfoGeoObjectDetailsHelper.this.geoObjectId);
                    geoObjectsFullAddressLoader.load(InfoGeoObjectDetailsHelper.this.parent.getContext(), InfoGeoObjectDetailsHelper.this.parent.getApplicationPreferences(), fullAddresses, InfoGeoObjectDetailsHelper.this.parent.getWebServiceResultListener());
                    // Only the first address is used, copied into the fresh instance made above.
                    if (fullAddresses.size() != 0) {
                        InfoGeoObjectDetailsHelper.this.geoObjectFullLocation.copy(fullAddresses.get(0));
                        loaded = true;
                    }
                } else {
                    loaded = true;
                }
            } else if (InfoGeoObjectDetailsHelper.this.geoObjectId > 0) {
                QuatenusGeoObjectTypesTicketLoader quatenusGeoObjectTypesTicketLoader = new QuatenusGeoObjectTypesTicketLoader(InfoGeoObjectDetailsHelper.this.parent.getApplicationPreferences().getCompanyId());
                // types is assigned even when the load returns null; geoObjectMobile is read only
                // when it is non-null, so a failed types load leaves geoObjectMobile from an
                // earlier run.
                InfoGeoObjectDetailsHelper.this.types = quatenusGeoObjectTypesTicketLoader.load(InfoGeoObjectDetailsHelper.this.parent.getContext(), InfoGeoObjectDetailsHelper.this.parent.getApplicationPreferences(), InfoGeoObjectDetailsHelper.this.parent.getWebServiceResultListener());
                if (InfoGeoObjectDetailsHelper.this.types != null) {
                    MobileGeoObjectHelper mobileGeoObjectHelper = new MobileGeoObjectHelper(InfoGeoObjectDetailsHelper.this.parent.getContext());
                    InfoGeoObjectDetailsHelper.this.geoObjectMobile = mobileGeoObjectHelper.getMobileGeoObject(InfoGeoObjectDetailsHelper.this.geoObjectId);
                    loaded = true;
                }
            } else {
                loaded = true;
            }
            GeoObjectImageHelper geoObjectImageHelper = new GeoObjectImageHelper(InfoGeoObjectDetailsHelper.this.parent.getContext());
            // One database handle serves whichever image query runs below.
            SQLiteDatabase database = geoObjectImageHelper.getWritableDatabase();
            InfoGeoObjectDetailsHelper.this.images.clear();
            InfoGeoObjectDetailsHelper.this.remoteImages.clear();
            if (InfoGeoObjectDetailsHelper.this.geoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {
                // remoteImages and images are filled in place; both are cleared just above, so
                // running this twice does not add the same entries again.
                QuatenusDigitalImageLoader quatenusDigitalImageLoader = new QuatenusDigitalImageLoader(InfoGeoObjectDetailsHelper.this.geoObjectId, "GO");
                quatenusDigitalImageLoader.load(InfoGeoObjectDetailsHelper.this.parent.getContext(), InfoGeoObjectDetailsHelper.this.parent.getApplicationPreferences(), InfoGeoObjectDetailsHelper.this.remoteImages, InfoGeoObjectDetailsHelper.this.parent.getWebServiceResultListener());
                // On the remote path the web images go to remoteImages and the local helper's
                // results for the same id go to images.
                geoObjectImageHelper.getAllRemoteUnassociated(database, InfoGeoObjectDetailsHelper.this.geoObjectId, InfoGeoObjectDetailsHelper.this.images);
            } else {
                geoObjectImageHelper.getAllLocal(database, InfoGeoObjectDetailsHelper.this.geoObjectId, InfoGeoObjectDetailsHelper.this.images);
            }
            // Local images come first, then remote ones; with 2 images and 3 remoteImages,
            // pictures holds 5 entries, indices 0 and 1 from images.
            InfoGeoObjectDetailsHelper.this.pictures.clear();
            for (QuatenusGeoObjectImage quatenusGeoObjectImage : InfoGeoObjectDetailsHelper.this.images) {
                InfoGeoObjectDetailsHelper.this.pictures.add(quatenusGeoObjectImage.getQuatenusPicture());
            }
            Iterator<QuatenusDigitalImage> iterator = InfoGeoObjectDetailsHelper.this.remoteImages.iterator();
            while (iterator.hasNext()) {
                InfoGeoObjectDetailsHelper.this.pictures.add(new QuatenusPicture(iterator.next()));
            }
            // Containers are fetched only while the field is null, so later runs skip this web
            // call.
            if (InfoGeoObjectDetailsHelper.this.containers == null) {
                QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
                ContainerFlatTicketLoader containerFlatTicketLoader = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId());
                // Uses AppPrefs.get() instead of the parent's preferences; the result is kept,
                // copied into a new list, only when the error holder reports success.
                ArrayList<GetContainersFlatResult> loadedContainers = containerFlatTicketLoader.load(InfoGeoObjectDetailsHelper.this.parent.getContext(), AppPrefs.get(), true, false, onWebServiceResultError);
                if (onWebServiceResultError.isSuccess()) {
                    InfoGeoObjectDetailsHelper.this.containers = new ArrayList();
                    InfoGeoObjectDetailsHelper.this.containers.addAll(loadedContainers);
                }
            }
            // Runs after every field above is set, whether or not the loads succeeded, so the
            // parent gets the outcome either way.
            InfoGeoObjectDetailsHelper.this.parent.postFinalHandler(loaded);
        }
    };
    private IInfoGeoObjectDetailsHelperParent parent;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    };

    /**
     * The parent supplies context, preferences, activity, web-service listener, thread start and
     * the final handler; every other method goes through it.
     */
    public InfoGeoObjectDetailsHelper(IInfoGeoObjectDetailsHelperParent parent) {
        this.parent = parent;
    }

    public int getGeoObjectId() {
        return this.geoObjectId;
    }

    public void setGeoObjectId(int geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    public char getGeoObjectOrigin() {
        return this.geoObjectOrigin;
    }

    public void setGeoObjectOrigin(char geoObjectOrigin) {
        this.geoObjectOrigin = geoObjectOrigin;
    }

    public int getGeoObjectContainerId() {
        return this.geoObjectContainerId;
    }

    public void setGeoObjectContainerId(int geoObjectContainerId) {
        this.geoObjectContainerId = geoObjectContainerId;
    }

    public int getGeoObjectSource() {
        return this.geoObjectSource;
    }

    public void setGeoObjectSource(int geoObjectSource) {
        this.geoObjectSource = geoObjectSource;
    }

    public static int getActionType() {
        return actionType;
    }

    public static void setActionType(int type) {
        actionType = type;
    }

    public ArrayList<GetContainersFlatResult> getContainers() {
        return this.containers;
    }

    public ArrayList<InformationListItem> getModel() {
        return this.model;
    }

    public void setModel(ArrayList<InformationListItem> model) {
        this.model = model;
    }

    public InformationListAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(InformationListAdapter adapter) {
        this.adapter = adapter;
    }

    public QuatenusGeoObjectFullAddress getGeoObjectFullLocation() {
        return this.geoObjectFullLocation;
    }

    public void setGeoObjectFullLocation(QuatenusGeoObjectFullAddress geoObjectFullLocation) {
        this.geoObjectFullLocation = geoObjectFullLocation;
    }

    public MobileGeoObject getGeoObjectMobile() {
        return this.geoObjectMobile;
    }

    public void setGeoObjectMobile(MobileGeoObject mobileGeoObject) {
        this.geoObjectMobile = mobileGeoObject;
    }

    public ArrayList<QuatenusPicture> getPictures() {
        return this.pictures;
    }

    public void setPictures(ArrayList<QuatenusPicture> pictures) {
        this.pictures = pictures;
    }

    public ArrayList<QuatenusGeoObjectImage> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<QuatenusGeoObjectImage> images) {
        this.images = images;
    }

    public ArrayList<QuatenusDigitalImage> getRemoteImages() {
        return this.remoteImages;
    }

    public void setRemoteImages(ArrayList<QuatenusDigitalImage> remoteImages) {
        this.remoteImages = remoteImages;
    }

    /**
     * Needs a completed local run with non-null types and geoObjectMobile. Adds four rows: name
     * with type icon, type description, coordinates and notes, then binds a new adapter and click
     * listener.
     */
    public void updateResultsInUiLocal() {
        ListView listView = (ListView)this.parent.getActivity().findViewById(R.id.geoobjectdetailview);
        int typeIndex = this.findGeoObjecTypeById(this.geoObjectMobile.getType());
        // When the type is not found the row gets no icon; with types holding ids 7 and 9 and an
        // object of type 9, typeIndex is 1 and that entry's small image is downloaded.
        this.model.add(new InformationListItem(null, null, this.geoObjectMobile.getName(), typeIndex == -1 ? null : new WebImagesDownloader().downloadQuatenusGeoObjectSmallImage(this.parent.getContext(), this.parent.getApplicationPreferences(), this.types.get(typeIndex).getResourceImageSmall()), true));
        String typeTitle = this.parent.getContext().getString(R.string.title_geo_object_container_type);
        String description = typeIndex == -1 ? "" : this.types.get(typeIndex).getDescription();
        this.model.add(new InformationListItem(typeTitle, null, description));
        // %f writes six decimals in the default locale, so latitude 38.7 shows as 38.700000, or
        // with a comma as separator in some locales.
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_location), null, String.format("[LAT:%f LONG:%f]", this.geoObjectMobile.getLatitude(), this.geoObjectMobile.getLongitude())));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_notes), null, this.geoObjectMobile.getNotes(), new int[]{1, 1, 3}));
        this.adapter = new InformationListAdapter(this.parent.getContext(), listView, this.model);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.onItemClickListener);
    }

    /**
     * Linear scan returning the first matching index, or -1 when no type has the id; types must be
     * non-null.
     */
    private int findGeoObjecTypeById(int typeId) {
        int index = 0;
        while (index < this.types.size()) {
            if (this.types.get(index).getGeoObjectTypeId() == typeId) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    /**
     * Needs a completed remote run; builds ten rows from geoObjectFullLocation alone, from name
     * and icon through address parts to notes, then binds a new adapter.
     */
    public void updateResultsInUiRemote() {
        ListView listView = (ListView)this.parent.getActivity().findViewById(R.id.geoobjectdetailview);
        // The small image is downloaded here from the address's resource reference, unlike the
        // local path which takes it from the matched type.
        this.model.add(new InformationListItem(null, null, this.geoObjectFullLocation.getName(), new WebImagesDownloader().downloadQuatenusGeoObjectSmallImage(this.parent.getContext(), this.parent.getApplicationPreferences(), this.geoObjectFullLocation.getResourceImageSmall()), true));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.generic_container), null, this.geoObjectFullLocation.getContainerDescription()));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_container_type), null, this.geoObjectFullLocation.getGeoObjectTypeDescription()));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_location), null, String.format("[LAT:%f LONG:%f]", this.geoObjectFullLocation.getLatitude(), this.geoObjectFullLocation.getLongitude())));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.generic_address), null, this.geoObjectFullLocation.getStreetAddress(), new int[]{1, 1, 2}));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_postal_code), null, this.geoObjectFullLocation.getPostalCodeAddress()));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.generic_city), null, this.geoObjectFullLocation.getCityAddress()));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_state), null, this.geoObjectFullLocation.getStateAddress()));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.generic_country), null, this.geoObjectFullLocation.getCountryAddress()));
        this.model.add(new InformationListItem(this.parent.getContext().getString(R.string.title_geo_object_notes), null, this.geoObjectFullLocation.getNotes(), new int[]{1, 1, 3}));
        this.adapter = new InformationListAdapter(this.parent.getContext(), listView, this.model);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.onItemClickListener);
    }

    /**
     * Returns the same runnable instance every time, so any caller running it writes this helper's
     * fields.
     */
    public Runnable getLoadInformationRunnable() {
        return this.loadInformation;
    }

    /**
     * Uses the remote address coordinates for remote objects and the stored coordinates for local
     * objects. Dragging and auto-update are turned off so the map only shows the point.
     */
    public void openGeoObjectMap() {
        // The local branch needs geoObjectMobile loaded; both coordinates and the title come from
        // the same source object.
        LatLng latLng = this.geoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE ? new LatLng(this.geoObjectFullLocation.getLatitude(), this.geoObjectFullLocation.getLongitude()) : new LatLng(this.geoObjectMobile.getLatitude(), this.geoObjectMobile.getLongitude());
        Bundle bundle = new Bundle();
        bundle.putBoolean(AUTOUPDATE, false);
        bundle.putParcelable(CURRENTLOCATION, latLng);
        bundle.putString(GEOOBJECTTITLE, this.geoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE ? this.geoObjectFullLocation.getName() : this.geoObjectMobile.getName());
        bundle.putBoolean(DRAGDISABLED, true);
        Intent intent = new Intent(this.parent.getContext(), InfoGeoObjectFlatMap.class);
        intent.putExtras(bundle);
        this.parent.getActivity().startActivity(intent);
    }

    /**
     * Starts the create screen in edit mode with the id and source of the loaded object; the id
     * comes from the address on the remote path and from geoObjectMobile on the local path.
     */
    public void editGeoObject() {
        Intent intent = new Intent(this.parent.getContext(), InfoGeoObjectCreate.class);
        if (this.geoObjectFullLocation == null) {
            intent.putExtra("_INTENT_OPERATION_TYPE", 0);
            intent.putExtra("_GEOOBJECTID", -1);
        } else if (this.geoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {
            intent.putExtra("_INTENT_OPERATION_TYPE", 1);
            intent.putExtra("_GEOOBJECTID", this.geoObjectFullLocation.getGeoObjectId());
            intent.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_REMOTE);
        } else {
            intent.putExtra("_INTENT_OPERATION_TYPE", 1);
            intent.putExtra("_GEOOBJECTID", this.geoObjectMobile.getGeoObjectId());
            intent.putExtra("_GEO_OBJECT_SOURCE", GeoObjectsConstants.GE_SOURCE_LOCAL);
        }
        // The reset flag is set to GE_RESET_OFF on every branch.
        intent.putExtra("_GEO_OBJECT_RESETONSAVE", GeoObjectsConstants.GE_RESET_OFF);
        this.parent.getContext().startActivity(intent);
    }

    public void showGallery() {
        // An empty list shows a toast and returns before the gallery is built.
        if (this.pictures.size() == 0) {
            Toast.makeText(this.parent.getContext(), this.parent.getContext().getString(R.string.no_photos_available), Toast.LENGTH_LONG).show();
            return;
        }
        // Passes this helper as the gallery listener together with the whole pictures list.
        new QuatenusGeoCamera().showGallery(this.parent.getContext(), this.pictures, false, this, "");
    }

    public void navigateTo() {
        Double longitude;
        Double latitude;
        // This null check is made for both sources, before the source is looked at.
        if (this.geoObjectFullLocation == null) {
            Toast.makeText(this.parent.getContext(), this.parent.getContext().getString(R.string.msg_no_location), Toast.LENGTH_LONG).show();
            return;
        }
        if (this.geoObjectSource == GeoObjectsConstants.GE_SOURCE_REMOTE) {
            latitude = this.geoObjectFullLocation.getLatitude();
            longitude = this.geoObjectFullLocation.getLongitude();
        } else {
            latitude = this.geoObjectMobile.getLatitude();
            longitude = this.geoObjectMobile.getLongitude();
        }
        // Both coordinates must be non-null; if either is null the method returns without opening
        // anything.
        if (latitude != null) {
            if (longitude == null) return;
            // Hands the activity and coordinates to IntentUtils.openGoogleMaps.
            IntentUtils.openGoogleMaps(this.parent.getActivity(), latitude, longitude);
            return;
        }
    }

    /**
     * Each call wraps the same runnable in a new thread, so runs started together write the same
     * fields.
     */
    public void runLoadThread() {
        this.parent.startThread(new Thread(this.loadInformation, "loadInformationThread"));
    }

    @Override
    public void onPictureSelected(String pictureFullPath) {
    }

    @Override
    public void onPictureClicked(String pictureFullPath) {
    }

    @Override
    public void onPictureExtendedAction(ArrayList<String> pictures) {
    }

}
