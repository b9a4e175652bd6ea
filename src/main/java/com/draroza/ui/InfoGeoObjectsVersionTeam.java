/*
 * Activity that lists geo objects in team mode and hands most of the list work to
 * InfoGeoObjectsHelper, which calls back into the IInfoGeoObjectHelperParent methods here for the
 * load handler, load thread, load runnable and UI refresh. The load runnable asks the helper to
 * load the objects, fetches the user's folder list once, and then posts finalLoadResults to
 * finalLoadHandler. Two IconContextMenu dialogs, one for the title bar and one for a tapped row,
 * share a single click listener that switches on the item id. Edit and delete go through
 * checkGeoEntityPermissions before the helper acts. The static setters write helper-wide state
 * that the activity reads when it is built.
 */
package com.draroza.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.menu.IconContextMenu;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.utils.IntentUtils;
import com.dornevan.web.QuatenusWSUtils.OnWebServiceResultError;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.draroza.R;
import com.draroza.contract.IGeoObjectPicked;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.ui.helpers.IInfoGeoObjectHelperParent;
import com.draroza.ui.helpers.InfoGeoObjectsConstants;
import com.draroza.ui.helpers.InfoGeoObjectsHelper;
import com.draroza.utils.GeoObjectsConstants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Geo objects list for the team version.
 */
public class InfoGeoObjectsVersionTeam extends QuatenusActivity implements IInfoGeoObjectHelperParent {

    /**
     * Created in initActivity. Every lifecycle method except onResume uses it without a null
     * check.
     */
    private InfoGeoObjectsHelper helper;

    /**
     * Title-bar menu (sort, sync), shown as dialog CONTEXT_MENU_ID. It is built once in
     * initActivity while still null.
     */
    private IconContextMenu contextMenu = null;
    /**
     * Row menu (navigate, call, details), shown as dialog CONTEXT_MENU_LINE_ID after a list item
     * is tapped.
     */
    private IconContextMenu contextMenuLine = null;

    //@formatter:off
    private Runnable loadGeoObjectsRunnable = new Runnable() { public void run() {
        // The geo objects load first on every run. The folder fetch below only happens until it
        // has succeeded once.
        helper.loadGeoObjects();

        // Load the folders available to the user once.
        if (containers == null) {
            // Collects the outcome of the loader call so a failed fetch can be told apart from an
            // empty result.
            OnWebServiceResultError res = new OnWebServiceResultError();
            ArrayList<GetContainersFlatResult> folders = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId()).load(getApplicationContext(), AppPrefs.get(), true, false, res);

            // containers is assigned only on success. After a failure it stays null, so the next
            // run of this runnable tries again.
            if (res.isSuccess()) {
                // Copies into a fresh list rather than keeping the loader's list.
                containers = new ArrayList<>();
                containers.addAll(folders);
            }
        }

        // Finish the load and update UI.
        finalLoadHandler.post(finalLoadResults);
    } };
    //@formatter:on

    private static int titleResource;

    /**
     * Null until the first successful folder fetch. checkGeoEntityPermissions then treats any
     * object with a positive container id as inaccessible.
     */
    private ArrayList<GetContainersFlatResult> containers = null;

    /**
     * finalLoadHandler, loadThread, applicationMetaProperties and dialog are inherited fields.
     * These getters and setters expose them to the helper, which drives the load.
     */
    @Override
    public Handler getFinalLoadHandler() {
        return finalLoadHandler;
    }

    @Override
    public void setLoadThread(Thread thread) {
        this.loadThread = thread;
    }

    @Override
    public Thread getLoadThread() {
        return this.loadThread;
    }

    @Override
    public Runnable getLoadableRunnable() {
        return loadGeoObjectsRunnable;
    }

    @Override
    public IApplicationMetaProperties getApplicationMetaProperties() {
        return applicationMetaProperties;
    }

    /**
     * Called back once loading finishes, so the helper can refresh the list from its model.
     */
    @Override
    public void updateResultsInUi() {
        helper.updateResultsInUiHelper();
    }

    /**
     * Returns the static titleResource, which stays 0 unless setTitleResource was called before.
     */
    @Override
    public int getTitleLogo() {
        return titleResource;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.geoobject_list_title);
    }

    @Override
    public boolean showWaitDialog() {
        return true;
    }

    @Override
    protected void buildTitleBar() {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.DKGRAY);
        }

        setContentView(getLayoutId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.infogeoobjectsversionteam;
    }

    @Override
    public void initActivity(final Bundle savedInstanceState) {
        // Set before the helper is constructed, so the helper and data classes can reach the
        // application context.
        ApplicationContextWrapper.setAppContext(getApplicationContext());

        helper = new InfoGeoObjectsHelper(this);

        helper.setVersionTeam(true);
        // For the POI action type, which is set statically before launch, the soft keyboard starts
        // hidden.
        if (InfoGeoObjectsHelper.getActionType() == GeoObjectsConstants.GE_ACTION_TYPE_POI) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.DKGRAY);
            }
        }

        ((ImageButton) findViewById(R.id.btn_title)).setImageResource(titleResource);

        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ImageButton) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDialog ends up in onCreateDialog, which maps this id to the title-bar
                // IconContextMenu.
                showDialog(InfoGeoObjectsConstants.CONTEXT_MENU_ID);
            }
        });

        // The null guards keep menu items from being added twice if initActivity runs again on the
        // same instance.
        if (contextMenu == null) {
            contextMenu = new IconContextMenu(this, InfoGeoObjectsConstants.CONTEXT_MENU_ID);
            contextMenu.addItem(getResources(), getResources().getString(R.string.ge_quick_action_sort), R.drawable.ic_ge_qaction_sort, InfoGeoObjectsConstants.QUICK_ACTION_SORT);
            contextMenu.addItem(getResources(), getResources().getString(R.string.ge_quick_action_sync), R.drawable.ic_ge_qaction_refresh_rate, InfoGeoObjectsConstants.QUICK_ACTION_SYNC);
        }
        if (contextMenuLine == null) {
            contextMenuLine = new IconContextMenu(this, InfoGeoObjectsConstants.CONTEXT_MENU_LINE_ID);
            contextMenuLine.addItem(getResources(), getResources().getString(R.string.ge_quick_action_nav), R.drawable.ic_ge_qaction_nav, InfoGeoObjectsConstants.QUICK_ACTION_NAV);
            contextMenuLine.addItem(getResources(), getResources().getString(R.string.ge_quick_action_call), R.drawable.ic_ge_qaction_call, InfoGeoObjectsConstants.QUICK_ACTION_CALL);
            contextMenuLine.addItem(getResources(), getResources().getString(R.string.ge_quick_action_details), R.drawable.ic_ge_qaction_detail, InfoGeoObjectsConstants.QUICK_ACTION_DETAILS);
        }

        // Row actions read the position stored by registerActionForClickOnListItem and look it up
        // in the helper's filtered model, not the full list.
        IconContextMenu.IconContextMenuOnClickListener iconContextMenuOnClickListener = new IconContextMenu.IconContextMenuOnClickListener() {
            @Override
            public void onClick(int menuId) {
                switch (menuId) {
                    case InfoGeoObjectsConstants.QUICK_ACTION_NAV:
                        // Show on map.
                        QuatenusGeoObject o = helper.getFilteredmodel().get(helper.getSelectedItem());
                        // The object at the selected position may be null, so no action is taken
                        // then.
                        if (o != null) {
                            IntentUtils.openGoogleMaps(InfoGeoObjectsVersionTeam.this, o.getLatitude(), o.getLongitude());
                        }
                        break;
                    case InfoGeoObjectsConstants.QUICK_ACTION_CALL:
                        // Call to.
                        o = helper.getFilteredmodel().get(helper.getSelectedItem());
                        if (o != null) {
                            // If the geo entity has nothing to call, a long toast tells the user
                            // so.
                            if (o.getGeoObjectShort().canPerformCall()) {
                                o.getGeoObjectShort().performCall(InfoGeoObjectsVersionTeam.this);
                            } else {
                                Toast.makeText(InfoGeoObjectsVersionTeam.this, getResources().getString(R.string.no_callers_for_this_geo_entity), Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case InfoGeoObjectsConstants.QUICK_ACTION_DETAILS:
                        // Details of.
                        o = helper.getFilteredmodel().get(helper.getSelectedItem());
                        if (o != null) {
                            helper.showSelectedGeoObjectDetailsVersionTeam(o, titleResource);
                        }
                        break;
                    case InfoGeoObjectsConstants.QUICK_ACTION_SORT:
                        // Sort and sync act on the whole list, so they ignore the selected row.
                        helper.sort();
                        break;
                    case InfoGeoObjectsConstants.QUICK_ACTION_SYNC:
                        helper.sync();
                        break;
                }
            }
        };

        contextMenu.setOnClickListener(iconContextMenuOnClickListener);
        contextMenuLine.setOnClickListener(iconContextMenuOnClickListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Standard dialog handling.
        Dialog dialog = getMenuDialog(id);
        // Any id other than the two menu ids falls through to the standard dialog handling.
        if (dialog != null) {
            return dialog;
        }

        return super.onCreateDialog(id);
    }

    /**
     * Returns null when the id is unknown or when the matching menu has not been built yet.
     */
    private Dialog getMenuDialog(int id) {
        if (id == InfoGeoObjectsConstants.CONTEXT_MENU_ID && contextMenu != null) {
            return contextMenu.createMenu("Menu Title");
        }

        if (id == InfoGeoObjectsConstants.CONTEXT_MENU_LINE_ID && contextMenuLine != null) {
            return contextMenuLine.createMenu("Menu Title");
        }

        return null;
    }

    /**
     * The row menu opens only when the helper keeps a valid selection, since -1 means none.
     */
    @Override
    public void registerActionForClickOnListItem(ListView l, int position) {
        helper.setSelectedItem(position);
        if (helper.getSelectedItem() != -1) {
            showDialog(InfoGeoObjectsConstants.CONTEXT_MENU_LINE_ID);
        }
    }

    /**
     * Long clicks are ignored on purpose.
     */
    @Override
    public void registerActionForLongClickOnListItem(ListView l) {
        // No actions for long click.
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean validatePreferences() {
        return false;
    }

    @Override
    public boolean needInternetAccess() {
        return false;
    }

    /**
     * On destroy the service connection is also dropped. onPause only stops listeners and pauses
     * the service, so the connection survives a pause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.stopListeners();
        helper.pauseGeoObjectService();
        helper.disconnectToGeoObjectService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.stopListeners();
        helper.pauseGeoObjectService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The geo object service is paused here as well. onResume then hands control to
        // helper.resumeActivity.
        helper.pauseGeoObjectService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against helper being null if initActivity has not run.
        if (helper != null) {
            // Shows the inherited wait dialog again if it exists but was hidden.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

            helper.resumeActivity();
        }
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.wintitle_infogeoobjects);
    }

    @Override
    public String getEntityDescription() {
        return getString(R.string.db_ent_geoobjects);
    }

    /**
     * Opens the custom title-bar menu dialog instead. Returning false stops Android from showing a
     * system options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        showDialog(InfoGeoObjectsConstants.CONTEXT_MENU_ID);
        return false;
    }

    /**
     * Left empty, so no system context menu items are created.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Acts only when a row is selected. Edit and delete show the wait dialog, run the permission
     * check, and act in the result callback only if the activity is still alive and the dialog is
     * still showing.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (helper.getSelectedItem() != -1) {
            QuatenusGeoObject o = helper.getFilteredmodel().get(helper.getSelectedItem());
            if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_GOTO) {
                IntentUtils.openGoogleMaps(InfoGeoObjectsVersionTeam.this, o.getLatitude(), o.getLongitude());
            } else if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_POI) {
                helper.pickGeoObject(o);
            } else if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_DETAIL) {
                helper.showSelectedGeoObjectDetailsVersionTeam(o, titleResource);
            } else  if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_EDIT) {
                // Edit selected geo entity.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                // The pair carries the object and the error message resource used when the object
                // belongs to the team.
                BaseAsyncTask.execSimple(new Pair<>(o, R.string.global_geo_entities_edit_error), (params) -> {
                    // Check edit permissions.
                    return checkGeoEntityPermissions(params);
                }, (validation) -> {
                    // Edit geo entity if all is OK.
                    if (!isActivityDestroyed() && dialog != null && dialog.isShowing()) {
                        // The dialog is dismissed before acting. A second callback that arrives
                        // while it is not showing therefore does nothing.
                        dialog.dismiss();
                        if (validation.isSuccess()) {
                            helper.editGeoEntity(o);
                        } else {
                            Toast.makeText(this, validation.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else  if (item.getItemId() == InfoGeoObjectsConstants.MENU_ITEM_DELETE) {
                // Delete selected geo entity.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                BaseAsyncTask.execSimple(new Pair<>(o, R.string.global_geo_entities_delete_error), (params) -> {
                    // Check delete permissions.
                    return checkGeoEntityPermissions(params);
                }, (validation) -> {
                    // Delete geo entity if all is OK.
                    if (!isActivityDestroyed() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (validation.isSuccess()) {
                            helper.deleteGeoEntity(o);
                        } else {
                            Toast.makeText(this, validation.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Every path, handled or not, still returns the superclass result.
        return super.onContextItemSelected(item);
    }

    /**
     * Checks if the user is allowed to edit or delete the geo entity.
     */
    private OnWebServiceResultError checkGeoEntityPermissions(Pair<QuatenusGeoObject, Integer> param) {
        // If either half of the pair is null, this is returned with no error recorded.
        OnWebServiceResultError res = new OnWebServiceResultError();

        // Ensure param is not null.
        if (param.first != null && param.second != null) {
            QuatenusGeoObject geoObject = param.first;
            Context ctx = getApplicationContext();

            // User can't edit or delete if geo entity is from team.
            boolean isTeamGeoObject = 'G' == geoObject.getOrigin();

            // Only administrators may manage non-team geo objects, except user-owned ones.
            boolean isAllowed = true;
            // Examples: an administrator with origin 'U' is allowed. A non-administrator with
            // origin 'U' is also allowed. A non-administrator with another origin is refused. A
            // team object ('G') is refused, and it is reported first below anyway.
            if (!AppPrefs.get().getBestToken().isAdministrator() || isTeamGeoObject) {
                isAllowed = false;
                if ('U' == geoObject.getOrigin()) {
                    isAllowed = true;
                }
            }

            // User should have access to manage geoentities.
            boolean hasAccessToSelectedGeoEntity = true; // As default consider a root container is available for all users.
            int containerId = geoObject.getContainerId();
            // A container id of 0 or less counts as the root and is open to everyone. A positive
            // id needs a matching authorized entry in containers.
            if (containerId > 0) {
                hasAccessToSelectedGeoEntity = false;

                if (containers != null) {
                    for (Iterator<GetContainersFlatResult> iterator = containers.iterator(); iterator.hasNext();) {
                        GetContainersFlatResult geoContainer = iterator.next();

                        if (geoContainer.getContainerId() == containerId) {
                            // A null authorization flag counts as not authorized. For example,
                            // container 7 found with isAuthorized null leaves access false.
                            if (geoContainer.isAuthorized() != null && geoContainer.isAuthorized()) {
                                hasAccessToSelectedGeoEntity = true;
                            }
                            // Stops at the first entry with the same id, so any later duplicates
                            // are never checked.
                            break;
                        }
                    }
                }
            }

            // Set error message if not allowed.
            if (isTeamGeoObject) {
                // At most one error is recorded, in this order: team object with the per-action
                // message, then role and origin, then folder access.
                res.onError(ctx.getString(param.second));
            } else if (!isAllowed) {
                res.onError(ctx.getString(R.string.user_without_geoobject_access));
            } else if (!hasAccessToSelectedGeoEntity) {
                res.onError(ctx.getString(R.string.user_without_geoobject_folder_access));
            }
        }

        return res;
    }

    /**
     * Sets the listener notified when a geo object is picked.
     *
     * @param listenerInput the listener to set
     **/
    public static void setListener(IGeoObjectPicked listenerInput) {
        // Static setters like this one write helper-wide state, so they affect every instance and
        // take effect only for screens built after the call.
        InfoGeoObjectsHelper.setListener(listenerInput);
    }

    /**
     * Sets the action type.
     *
     * @param actionInput the action type to set
     **/
    public static void setActionType(int actionInput) {
        // initActivity reads this value to decide how the soft keyboard and status bar are set up.
        InfoGeoObjectsHelper.setActionType(actionInput);
    }

    /**
     * Sets the question.
     *
     * @param questionInput the question to set
     **/
    public static void setQuestion(String questionInput) {
        InfoGeoObjectsHelper.setQuestion(questionInput);
    }

    public static int getCompanyId() {
        return InfoGeoObjectsHelper.getCompanyId();
    }

    public static void setCompanyId(int companyIdInput) {
        InfoGeoObjectsHelper.setCompanyId(companyIdInput);
    }

    /**
     * @return the titleResource
     */
    public static int getTitleResource() {
        // Static, so every instance shares it. Both the title button and the details screen use
        // it.
        return titleResource;
    }

    /**
     * Sets the titleResource.
     * 
     * @param titleResourceInput
     *            the titleResource to set
     */
    public static void setTitleResource(int titleResourceInput) {
        // Must be called before the activity starts, because initActivity applies it to the title
        // button.
        titleResource = titleResourceInput;
    }
}
