/*
 * Renting menu screen that shows one entry for each renting feature the user's fleet permissions
 * allow, and opens the matching screen when an entry is pressed. getMenuItems builds the entries
 * and onMenuButtonPressed dispatches on the same MenuConstants ids, so each id must stay unique
 * and the two methods must agree on them. refreshMenu runs on every onStart, so the menu is
 * refreshed whenever the screen becomes visible again.
 */
package com.talroro.professional.ui.renting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.mycarbase.roles.FleetPermissionType;
import com.dornevan.roles.RolesMenuActivity;
import com.dornevan.roles.permissions.PermissionsManager;
import com.talroro.professional.ui.renting.deliver.DeliverQRCodeActivity;
import com.talroro.professional.ui.renting.inspection.InspectionVehicleChooserActivity;
import com.talroro.professional.ui.renting.pickup.PickupQRCodeActivity;
import com.talroro.professional.ui.renting.reserve.RentMyReservesActivity;
import com.talroro.professional.ui.renting.reserve.RentReserveAuthorize;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.zenverio.R;

import java.util.Map;

public class RentingMenu extends RolesMenuActivity
{
    /**
     * Entry ids, used both as keys in the menu map and as the ids read back from a pressed item.
     */
    private class MenuConstants
    {
        private static final int Reserve = 1;
        private static final int MyReservations = 2;
        private static final int Authorize = 3;
        private static final int PickUp = 4;
        private static final int Deliver = 5;
        private static final int Inspection = 6;
    }

    @Override public void initActivity(Bundle savedInstanceState)
    {

    }

    @Override protected void onStart()
    {
        super.onStart( );
        // Refreshing here rather than once in initActivity means permission changes are picked up
        // when the user returns to this screen.
        refreshMenu( );
    }

    @Override public void updateResultsInUi()
    {

    }

    @Override
    public String getWindowTitle()
    {
        return getResources( ).getString( R.string.menu_renting );
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.menu_renting);
    }

    @Override public boolean showWaitDialog()
    {
        return false;
    }

    @Override public boolean needInternetAccess()
    {
        return false;
    }

    /**
     * Adds to the map it is given and returns that same map. Each entry is added only when
     * PermissionsManager grants its permission, so a user with none of these permissions gets the
     * map back unchanged.
     */
    @Override protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusMenuActivityV2.QMenuItem> menuItems)
    {
        Context context = getBaseContext();
        if( PermissionsManager.hasPermission(this, FleetPermissionType.SHOW_MENU_RENT_ADD))
            menuItems.put( MenuConstants.Reserve ,
                    new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Reserve, R.string.menu_renting_reserve, R.drawable.ic_menu_renting , this));

        if( PermissionsManager.hasPermission(this, FleetPermissionType.SHOW_MENU_RENT_LIST))
            menuItems.put( MenuConstants.MyReservations ,
                    new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.MyReservations, R.string.menu_renting_my_reservations, R.drawable.ic_menu_renting_list, this));

        if( PermissionsManager.hasPermission(this, FleetPermissionType.SHOW_MENU_RENT_AUTH))
            menuItems.put( MenuConstants.Authorize ,
                    new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Authorize, R.string.menu_renting_authorize, R.drawable.ic_menu_renting_authorize, this));

        if( PermissionsManager.hasPermission(this, FleetPermissionType.SHOW_MENU_RENT_DELIVERY))
            menuItems.put( MenuConstants.PickUp ,
                    new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.PickUp, R.string.menu_renting_pickup, R.drawable.ic_menu_renting_pickup, this));

        if( PermissionsManager.hasPermission(this, FleetPermissionType.SHOW_MENU_RENT_RECEIVE))
            menuItems.put( MenuConstants.Deliver ,
                    new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Deliver, R.string.menu_renting_deliver, R.drawable.ic_menu_renting_deliver, this));

        if( PermissionsManager.hasPermission(this, FleetPermissionType.SHOW_MENU_RENT_INSPECT))
            menuItems.put( MenuConstants.Inspection ,
                    new QuatenusMenuActivityV2.QMenuItem(context, MenuConstants.Inspection, R.string.menu_renting_inspection, R.drawable.ic_menu_renting_inspection, this));
        return menuItems;
    }

    @Override public boolean onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem button)
    {
        boolean consumed = false;
        Intent intent = null;
        // Ids not listed here leave intent null, so nothing is started and false is returned.
        switch (button.getId()) {
            case MenuConstants.Reserve:
                intent = new Intent( this , RentReserveMapActivity.class );
                consumed = true;
                break;
            case MenuConstants.MyReservations:
                intent = new Intent( this, RentMyReservesActivity.class );
                consumed = true;
                break;
            case MenuConstants.Authorize:
                intent = new Intent( this, RentReserveAuthorize.class );
                break;
            case MenuConstants.PickUp:
                intent = new Intent( this, PickupQRCodeActivity.class );
                consumed = true;
                break;
            case MenuConstants.Deliver:
                intent = new Intent( this, DeliverQRCodeActivity.class );
                consumed = true;
                break;
            case MenuConstants.Inspection:
                intent = new Intent( this, InspectionVehicleChooserActivity.class );
                consumed = true;
                break;
        }

        if( intent != null )
            startActivity( intent );

        return consumed;
    }

    @Override
    public String getEntityDescription()
    {
        return "";
    }
}
