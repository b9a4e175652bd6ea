/*
 * Map editor activity for one geo area. It is configured through static fields before it starts,
 * and it reports saves to static observers. saveArea passes the edited area to each registered
 * observer in registration order and then closes the activity. The share action builds its text
 * from the application name, the window title and the static object title. Because observers and
 * objectTitle are static, they persist across instances until they are replaced, removed or
 * cleared. The map asks for fine and coarse location.
 */
package com.galratec.ui;

import android.Manifest;
import android.widget.ListView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.servicefactory.ServiceFactory;
import com.galratec.R;
import com.ixberex.quatenus.components.mapareaeditor.activities.MapAreaEditorActivityV2;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class GeoAreaMap extends MapAreaEditorActivityV2 {
    /**
     * Holds the last value any caller set. If it was never set it is null, and the share text then
     * carries null as its second line.
     */
    public static String objectTitle;

    public static void setObjectTitle(String objectTitle) {
        GeoAreaMap.objectTitle = objectTitle;
    }

    public interface IGeoAreaMapObserver{
        void onMapSaved(Area area);
    }

    /**
     * Observers stay referenced here until removeObserver or clearObservers is called, even after
     * the activity that added them is gone.
     */
    private static ArrayList<IGeoAreaMapObserver> observers=new ArrayList<IGeoAreaMapObserver>();

    public static void addObserver(IGeoAreaMapObserver observer){
        observers.add(observer);
    }

    public static void removeObserver(IGeoAreaMapObserver observer){
        observers.remove(observer);
    }

    public static void clearObservers(){
        observers.clear();
    }
    public static ListView addressList;
    
	/**
	 * Observers run before finish(), so they see the area while this activity is still open. The
	 * method returns true regardless of what they do.
	 */
	@Override
	protected boolean saveArea(Area area) {
        for (IGeoAreaMapObserver iGeoAreaMapObserver: GeoAreaMap.observers){
            iGeoAreaMapObserver.onMapSaved(area);
        }
        finish();
		return true;
	}

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_geoareasmap);
    }

    @Override
    public void updateResultsInUi() {
        super.updateResultsInUi();
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_geoareas);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.geoarea_map_title);
    }

    @Override
    protected String getHeaderText(int headerId) {
        switch(headerId){
            case 0:
                return getWindowTitle();
            case 1:
                return "";
        }
        return null;
    }

    @Override
    protected void shareButton() {
        ShareUtils.shareMap(this,null,this.map,buildStringsForShare());
    }

    /**
     * Gives two lines: the application name, " : " and the window title, then the object title set
     * by the opening screen.
     */
    private String[] buildStringsForShare(){
        IApplicationMetaProperties applicationMetaProperties= ServiceFactory.getInstance().getService(IApplicationMetaProperties.class,this);
        String appName=applicationMetaProperties.getApplicationName();
        return new String[]{
                appName +" : " + getWindowTitle(),
                GeoAreaMap.objectTitle
        };
    }

    @Override
    protected int getMapResId(){
        return R.id.map;
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        // The insertion order of the set keeps fine location ahead of coarse location when the
        // permissions are requested.
        final LinkedHashSet<QuatenusPermission> permissions=new LinkedHashSet<QuatenusPermission>();
        permissions.add(new QuatenusPermission(this,Manifest.permission.ACCESS_FINE_LOCATION,true));
        permissions.add(new QuatenusPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION,true));
        return permissions;
    }
}
