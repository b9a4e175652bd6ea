/*
 * Activity that shows the details of one geo area, taken either from the server or from the device
 * store. initActivity reads the area id and source from the extras, wires the map, edit and
 * gallery buttons, and starts a worker thread running loadInformation. That runnable fills
 * geoAreaFull, and for a local area also geoAreaMobile and types. It then gathers the pictures,
 * loads the container list once and posts finalLoadResults. updateResultsInUi builds the list rows
 * from the remote or local data. The worker thread writes model, geoAreaFull, geoAreaMobile,
 * types, pictures and containers, and the UI-side handlers read them.
 */
package com.galratec.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.dal.QuatenusDigitalImage;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.ticket.loaders.QuatenusContainerTypesTicketLoader;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.WebImagesDownloader;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.web.loaders.QuatenusDigitalImageLoader;
import com.galratec.R;
import com.galratec.dal.GeoAreaFull;
import com.galratec.dal.MobileGeoArea;
import com.galratec.dal.QuatenusGeoAreaImage;
import com.galratec.dal.QuatenusGeoAreaType;
import com.galratec.sql.GeoAreaImageHelper;
import com.galratec.sql.MobileGeoAreaHelper;
import com.galratec.ticket.loaders.QuatenusGeoAreaTypesTicketLoader;
import com.galratec.web.loaders.GeoAreasFullLoader;
import com.sysato.QuatenusGeoCamera;
import com.sysato.QuatenusPicture;

import java.util.ArrayList;

public  class  GeoAreaDetails 
extends      QuatenusFlatActivity
implements QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener
{
	final static int DATE_DIALOG_ID                      	= 0;
	
	/**
	 * Stays -1 when no extras arrive; loadInformation only loads an area when the id is positive.
	 */
	private  int geoAreaId        		= -1;
    // 1 = remote geo area, 0 = geo area stored on the device
    private  int geoAreaSource=1;

	/**
	 * Created or cleared by the worker thread on each load, then wrapped by a new adapter in
	 * updateResultsInUi.
	 */
	private  ArrayList<InformationListItem>	 model							= null;
    /**
     * Filled only for device-stored areas, so only the local UI path and findGeoAreaTypeById may
     * read it.
     */
    private ArrayList<QuatenusGeoAreaType> types = null;
	private InformationListAdapter 		 adapter          			= null;
    private GeoAreaFull geoAreaFull= new GeoAreaFull();
    private MobileGeoArea geoAreaMobile;

    protected final static int POSITION_DEVICE 					    = 0;
	protected final static int POSITION_DASHBOARD 					= 1;	
    protected final static int POSITION_LOCATION 					= 2;	
	protected final static int POSITION_BATTERY						= 3;
	protected final static int POSITION_WEATHER		       			= 4;
	protected final static int POSITION_LASTTRIP   					= 5;
	protected final static int POSITION_ONBOARDCOMPUTER 			= 6;

	
    /**
     * Rows do nothing when tapped; the listener only occupies the list's click slot.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
	}
    };
    
    /**
     * Remains null until a container load succeeds. While it is null, editGeoArea skips the folder
     * check, which leaves isUserAuthorized false for any positive container id.
     */
    private ArrayList<GetContainersFlatResult> containers=null;

    /**
     * Gallery contents: device images first, then server images, all filled by loadInformation.
     */
    private ArrayList<QuatenusPicture> pictures =new ArrayList<QuatenusPicture>();
    private ArrayList<QuatenusGeoAreaImage> images =new ArrayList<QuatenusGeoAreaImage>();
    private ArrayList<QuatenusDigitalImage> remoteImages =new ArrayList<QuatenusDigitalImage>();

    /**
     * Builds the rows for a device-stored area. It resolves the container name by matching
     * geoAreaMobile's container id against the cached container types, and the type description
     * and icon through the types list. It depends on types and geoAreaMobile having been set by
     * loadInformation.
     */
    public  void updateResultsInUiLocal() 
	{
		ListView geoAreaDetailView=(ListView) findViewById(R.id.geoareadetailview);

		QuatenusContainerTypesTicketLoader typeLoader=new QuatenusContainerTypesTicketLoader(super.pref.getCompanyId());
		ArrayList<QuatenusContainerType> containerTypes=typeLoader.load(this,super.pref,this);
		// Stays empty when no container type matches. The loop does not break, so if several types
		// match, the last one wins.
		String containerType="";
        for(QuatenusContainerType type: containerTypes)
        {
            if (type.getNodeId()== geoAreaMobile.getContainerId())
                containerType=type.getName();
        }
		
		String geoAreaTypeDescription ="";
		// Returns -1 when the area's type id is not in types, and both the description and the
		// icon then fall back.
		int indexAreaType= findGeoAreaTypeById(geoAreaMobile.getType());
		if (indexAreaType!=-1)
		{
				geoAreaTypeDescription=types.get(indexAreaType).getDescription();
		} 
		WebImagesDownloader imageDownloader = new WebImagesDownloader();
		// An area type missing from the list gives index -1, and the row is then shown without an
		// image.
		model.add(new InformationListItem(null, null, geoAreaMobile.getName(), indexAreaType!=-1 ? imageDownloader.downloadQuatenusGeoAreaSmallImage(this,pref,types.get(indexAreaType).getResourceImageSmall()) : null,true));
		model.add(new InformationListItem(this.getString(R.string.generic_container), null, containerType));
		model.add(new InformationListItem(this.getString(R.string.title_geo_area_container_type),null, geoAreaTypeDescription));
		model.add(new InformationListItem(this.getString(R.string.ga_street_label), null, geoAreaMobile.getStreetAddress(),new int[]{1,1,2}));
		model.add(new InformationListItem(this.getString(R.string.ga_postal_code_label), null, geoAreaMobile.getPostalCodeAddress()));
		model.add(new InformationListItem(this.getString(R.string.ga_city_label), null, geoAreaMobile.getCityAddress()));
		model.add(new InformationListItem(this.getString(R.string.ga_state_label), null, geoAreaMobile.getStateAddress()));
		model.add(new InformationListItem(this.getString(R.string.title_geo_area_notes),null, geoAreaMobile.getNotes(),new int[]{1,1,3}));
		// The row shows the count of points, not their coordinates: a four-point polygon shows
		// "4".
		model.add(new InformationListItem(this.getString(R.string.ga_points_label),null, String.valueOf(geoAreaMobile.getPoints().size()),new int[]{1,1,3}));
		
		 adapter = new InformationListAdapter(this,geoAreaDetailView, model);
		 geoAreaDetailView.setAdapter(adapter);
		 geoAreaDetailView.setOnItemClickListener(onItemClickListener);		
	}

    /**
     * Linear search that returns the first index whose type id matches, or -1. For example, with
     * type ids [3, 7, 9] and typeId 7 it returns 1, and with typeId 5 it returns -1.
     */
    private int findGeoAreaTypeById(int typeId)
    {
        int index=-1;

        for(int i=0;i<types.size();++i)
        {
            if(types.get(i).getGeoAreaTypeId() == typeId)
            {
                index=i;
                break;
            }
        }

        return index;
    }

    
    /**
     * Builds the rows for a server area. The container and type descriptions and the icon resource
     * already come on geoAreaFull, so no lookups are needed.
     */
    public  void updateResultsInUiRemote() 
	{
    	ListView geoAreaDetailView=(ListView) findViewById(R.id.geoareadetailview);
			
		model.add(new InformationListItem(null, null, geoAreaFull.getName(),new WebImagesDownloader().downloadQuatenusGeoAreaSmallImage(this,pref,geoAreaFull.getResourceImageSmall()),true));
		model.add(new InformationListItem(this.getString(R.string.generic_container), null, geoAreaFull.getContainerDescription()));
		model.add(new InformationListItem(this.getString(R.string.title_geo_area_container_type),null, geoAreaFull.getGeoAreaTypeDescription()));
		model.add(new InformationListItem(this.getString(R.string.ga_street_label), null, geoAreaFull.getStreetAddress(),new int[]{1,1,2}));
		model.add(new InformationListItem(this.getString(R.string.ga_postal_code_label), null, geoAreaFull.getPostalCodeAddress()));
		model.add(new InformationListItem(this.getString(R.string.ga_city_label), null, geoAreaFull.getCityAddress()));
		model.add(new InformationListItem(this.getString(R.string.ga_state_label), null, geoAreaFull.getStateAddress()));
		model.add(new InformationListItem(this.getString(R.string.title_geo_area_notes),null, geoAreaFull.getNotes(),new int[]{1,1,3}));
		model.add(new InformationListItem(this.getString(R.string.ga_points_label),null, String.valueOf(geoAreaFull.getPoints().size()),new int[]{1,1,3}));

		 adapter = new InformationListAdapter(this,geoAreaDetailView, model);
		 geoAreaDetailView.setAdapter(adapter);
		 geoAreaDetailView.setOnItemClickListener(onItemClickListener);		
	}

    @Override
    public  void updateResultsInUi()
    {

	    // Any source value other than 1, including the 0 that Bundle.getInt returns for a missing
	    // key, takes the local path.
	    if (geoAreaSource==1)
            updateResultsInUiRemote();
	    else
            updateResultsInUiLocal();
    }
	
	@Override
	public  String getEntityDescription(){
		return this.getResources().getString(R.string.db_ent_info);
	}
   
	@Override
	public String getWindowTitle() 
	{
		return getResources().getString(R.string.wintitle_infogeoareadetails);

	}
	
	@Override
	public  int getLayoutId(){

		return R.layout.geoareadetailview;	
	}
	
	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		// Without extras the defaults stay: id -1 and remote source. With id -1 the worker loads
		// no area and the rows show an empty GeoAreaFull.
		if (extras != null)
        {

			geoAreaId            =  extras.getInt("_GEOAREAID");
            // A missing key reads as 0 here, which selects the device store. The same applies to
            // the id on the line above, which then reads 0 and is not loaded.
            geoAreaSource =  extras.getInt("_GEO_AREA_SOURCE");
        }

		Button btnMapView = (Button)findViewById(R.id.btn_map_view);
        btnMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Areas with more than 300 points ask for confirmation before the map opens. Only
                // a dialog answer of 0 opens it; for example, 301 points triggers the question.
                if (geoAreaFull.getPoints().size()>300) {
                    MessageBox.msgBoxYesNo(GeoAreaDetails.this, getString(R.string.ga_map_title), getString(R.string.ga_map_size_limit_question), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == 0)
                                openGeoAreaMap();
                        }
                    });
                }
                else
                    openGeoAreaMap();
            }
        });
		
		Button btnChangeGeoArea = (Button)findViewById(R.id.btn_change_ga);
		btnChangeGeoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	editGeoArea();
            }
        });

        Button btnGallery = (Button)findViewById(R.id.btn_photo);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pictures are filled by the worker thread, so pressing the button before loading
                // finishes shows the no-photos toast.
                if (pictures.size()==0)
                    Toast.makeText(GeoAreaDetails.this, getString(R.string.no_photos_available), Toast.LENGTH_LONG).show();
                else
                    new QuatenusGeoCamera().showGallery(GeoAreaDetails.this,pictures,false,GeoAreaDetails.this,"");
            }
        });

		// Loading runs off the UI thread; the results reach the UI through finalLoadHandler.
		loadThread = new Thread(loadInformation,"loadInformationThread");
		loadThread.start();

	}


    /**
     * Checks in a background task whether the user may edit this area, then opens GeoAreaCreate in
     * edit mode with the area's id and source. When geoAreaFull is null, it opens GeoAreaCreate
     * for a new area instead.
     */
    private void editGeoArea()
    {
        if (geoAreaFull==null) {
            Intent geoAreaCreateActivity = new Intent(this, GeoAreaCreate.class);
            geoAreaCreateActivity.putExtra("_INTENT_OPERATION_TYPE", 0);
            geoAreaCreateActivity.putExtra("_GEOAREAID", -1);
            geoAreaCreateActivity.putExtra("_GEO_AREA_RESETONSAVE", 0);
            startActivity(geoAreaCreateActivity);
        } else {
            if (dialog!=null && !dialog.isShowing())
                dialog.show();
            // The first lambda runs in the background and returns a result that carries an error
            // when editing is refused. The second lambda receives that result and acts on it.
            BaseAsyncTask.execSimple(this, context->{
                QuatenusWSUtils.OnWebServiceResultError wsResult=new QuatenusWSUtils.OnWebServiceResultError();
                // Device-stored areas take their container from geoAreaMobile and are always
                // treated as origin 'U'.
                int containerId = geoAreaSource==1 ? geoAreaFull.getContainerId() : geoAreaMobile.getContainerId();
                char origin = geoAreaSource==1 ? geoAreaFull.getOrigin() : 'U';

                boolean isUserAuthorized=false;
                // A container id of 0 or below means the area is in no folder, so there is no
                // folder restriction.
                if (containerId<=0) isUserAuthorized = true;
                if (!isUserAuthorized && containers!=null) {
                    for (GetContainersFlatResult container : containers) {
                        if (container.getContainerId() == containerId) {
                            // A matching container with a null authorization flag counts as not
                            // authorized. An id not in the list also leaves the value false.
                            isUserAuthorized = container.isAuthorized()!=null && container.isAuthorized();
                            break;
                        }
                    }
                }

                boolean isGlobalArea = 'G'==origin;
                boolean isAdministrator = AppPrefs.get().getBestToken().isAdministrator();

                // Checks run in a fixed order: global areas are refused outright, then the role
                // and origin are checked, then folder access. For example, an administrator
                // editing an origin 'G' area gets the globals message, and a non-administrator
                // gets the access message for any origin except 'U'.
                boolean userAllowed = (isAdministrator && !isGlobalArea) || 'U'==origin;
                if(isGlobalArea)
                    wsResult.onError(context.getApplicationContext().getString(R.string.msg_cannot_edit_globals));
                else if(!userAllowed)
                    wsResult.onError(context.getApplicationContext().getString(R.string.user_without_geoarea_access));
                else if(!isUserAuthorized)
                    wsResult.onError(context.getApplicationContext().getString(R.string.user_without_geoarea_folder_access));
                return wsResult;
            },wsResult->{
                // The result is acted on only while the activity is alive and the progress dialog
                // is still showing. If the dialog is null, the result is dropped and nothing
                // opens.
                if (!isActivityDestroyed() && dialog!=null && dialog.isShowing()) {
                    dialog.dismiss();
                    if (wsResult.isSuccess()) {
                        Intent geoAreaCreateActivity = new Intent(this, GeoAreaCreate.class);
                        geoAreaCreateActivity.putExtra("_INTENT_OPERATION_TYPE", 1);
                        geoAreaCreateActivity.putExtra("_GEO_AREA_RESETONSAVE", 0);
                        if(geoAreaSource==1) {
                            geoAreaCreateActivity.putExtra("_GEOAREAID", geoAreaFull.getGeoAreaId());
                            geoAreaCreateActivity.putExtra("_GEO_AREA_SOURCE", 1);
                        } else{
                            geoAreaCreateActivity.putExtra("_GEOAREAID", geoAreaMobile.getGeoAreaId());
                            geoAreaCreateActivity.putExtra("_GEO_AREA_SOURCE", 0);
                        }
                        startActivity(geoAreaCreateActivity);
                    } else {
                        Toast.makeText(this, wsResult.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * GeoAreaMap takes the area and the title through static setters, so these must be set before
     * startActivity. The map always gets geoAreaFull, which also holds the copied data for
     * device-stored areas.
     */
    private void openGeoAreaMap()
    {
        Intent geoAreaMap=new Intent(this,GeoAreaMap.class);
        GeoAreaMap.setArea(this.geoAreaFull);
        GeoAreaMap.setShowAreaButtonBar(false);
        GeoAreaMap.setObjectTitle(this.geoAreaFull.getName());
        startActivity(geoAreaMap);
    }
	
	// Loads the geo area, its pictures and the containers in the background,
    // then posts the results to the UI.
    private Runnable loadInformation = new Runnable(){
        // Runs on loadThread, and every step here is blocking I/O.
        public void run(){
        	
        	// Clearing the model keeps a reload from appending a second copy of the rows.
        	if (model==null)
        		model = new ArrayList<InformationListItem>();
        	else
        		model.clear();

            // A fresh object is made on each run, so a server lookup with no result leaves an
            // empty area, not stale data.
            geoAreaFull = new GeoAreaFull();
        	if (geoAreaSource==1) {
                if ((geoAreaId + 0) > 0) {
                    ArrayList<GeoAreaFull> geoAreas = new ArrayList<GeoAreaFull>();
                    new GeoAreasFullLoader(geoAreaId).load(GeoAreaDetails.this,pref, geoAreas, GeoAreaDetails.this);
                    if (geoAreas.size() != 0) {
                        // Only the first returned area is used.
                        geoAreaFull.copy(geoAreas.get(0));
                    }
                }
            } else{
                if ((geoAreaId + 0) > 0) {

                    // The types are loaded here, off the UI thread, because updateResultsInUiLocal
                    // resolves the type description and icon from them.
                    types = new QuatenusGeoAreaTypesTicketLoader(pref.getCompanyId()).
                            load(GeoAreaDetails.this,pref, GeoAreaDetails.this);

                    MobileGeoAreaHelper sb=new MobileGeoAreaHelper(GeoAreaDetails.this);
                    geoAreaMobile= sb.getMobileGeoArea(geoAreaId);
                    // The local area is also copied into geoAreaFull, so the map button and the
                    // point-count check work for both sources.
                    geoAreaFull.copy(geoAreaMobile);
                    sb.close();
                }
            }

            GeoAreaImageHelper sbImage  = new GeoAreaImageHelper(GeoAreaDetails.this);
            SQLiteDatabase db           = sbImage.getWritableDatabase();

            if (geoAreaSource==1) {
                new QuatenusDigitalImageLoader(geoAreaId,"GA").load(GeoAreaDetails.this,pref, remoteImages, GeoAreaDetails.this);
                // Server areas show the server's images plus the images the helper returns for
                // this id from the device store.
                sbImage.getAllRemoteUnassociated(db, geoAreaId, images);
            } else {
                sbImage.getAllLocal(db, geoAreaId, images);
            }

            // Device images are added before server images, which sets their order in the gallery.
            for(QuatenusGeoAreaImage quatenusGeoAreaImage:images){
                QuatenusPicture quatenusPicture=quatenusGeoAreaImage.getQuatenusPicture();
                pictures.add(quatenusPicture);
            }

            for(QuatenusDigitalImage quatenusDigitalImage:remoteImages){
                QuatenusPicture quatenusPicture=new QuatenusPicture(quatenusDigitalImage);
                pictures.add(quatenusPicture);
            }

            sbImage.close();
            // The containers are fetched once and kept; after a failed fetch the field stays null
            // and the next run tries again.
            if (GeoAreaDetails.this.containers==null) {
                QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError=new QuatenusWSUtils.OnWebServiceResultError();
                ContainerFlatTicketLoader containerLoader = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId());
                ArrayList<GetContainersFlatResult> containerItems=containerLoader.load(GeoAreaDetails.this.getApplicationContext(), AppPrefs.get(),true,false,onWebServiceResultError);
                if (onWebServiceResultError.isSuccess()) {
                    GeoAreaDetails.this.containers = new ArrayList<GetContainersFlatResult>();
                    GeoAreaDetails.this.containers.addAll(containerItems);
                }
            }
            // Hands off to the UI thread once every field above is set.
            finalLoadHandler.post(finalLoadResults);	 	 
        }
    };

    /**
     * The gallery is opened read-only from this screen, so its callbacks need no handling.
     */
    @Override
    public void onPictureClicked(String file) {

    }

    @Override
    public void onPictureExtendedAction(ArrayList<String> pendingRequests) {

    }

    @Override
    public void onPictureSelected(String file) {

    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.geoarea_details_title);
    }

    @Override
    protected String getHeaderText(int headerId) {
        // Header 0 shows the window title and header 1 is blank; any other id returns null.
        switch(headerId){
            case 0:
                return getWindowTitle();
            case 1:
                return "";
        }
        return null;
    }
}
