/*
 * Lets the user browse a flat list of containers as a folder tree, pick one and hand the pick back
 * to the caller. Callers build the launch intent with getCallerIntent and read the answer with
 * getResultForIntent. onCreate sets up the header and list, then loadContainers fetches and
 * deduplicates containers on a background task and calls filterContainers. filterContainers builds
 * the rows for the current node off the UI thread and gives them to the Adapter. Row clicks change
 * the current node or the selected id, and onBackPressed turns the selected id into the result;
 * the containers list lock guards the shared selection and current node.
 */
package com.bravaren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.bravaren.R;
import com.bravaren.databinding.ActivityContainersFlatChooserBinding;
import com.bravaren.databinding.ItemActivityContainersFlatChooserBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContainersFlatChooserActivity extends QuatenusRootActivity {

  /**
   * Id of the synthetic ".." row; the click handlers compare against it to tell upward navigation
   * from a real container.
   */
  private static final int NAVIGATION_BACK_ID = Integer.MIN_VALUE;
  /**
   * Node of the top level: filtering falls back to it when no node is known, and at this node the
   * list shows the "no folder" row instead of "..".
   */
  private static final String ROOT_CONTAINER_NODE = "/";

  private static final String BUNDLE_CONTAINER_ID = "containerId";
  private static final String BUNDLE_CONTAINER_DESCRIPTION = "containerDescription";
  private static final String BUNDLE_ACTIVITY_TITLE = "activityTitle";
  private static final String BUNDLE_FLEET_BAR_MODE = "fleetBar";
  private static final String BUNDLE_BACK_BUTTON_ENABLED = "backButton";

  /**
   * Load and filter tasks are kept so each new load or filter can cancel the one still running
   * before starting over.
   */
  private BaseAsyncTask<ContainersFlatChooserActivity, List<GetContainersFlatResult>, OnItemListener<List<GetContainersFlatResult>>> containersTask = null;
  private BaseAsyncTask<ContainersFlatChooserActivity, List<GetContainersFlatResult>, OnItemListener<List<GetContainersFlatResult>>> filterContainersTask;
  private ActivityContainersFlatChooserBinding mViewDataBinding;

  /**
   * Deduplicated containers from the last load, without id 1; filterContainersAsync reads it under
   * its own lock.
   */
  private final List<GetContainersFlatResult> containers = Collections.synchronizedList(new ArrayList<>());
  /**
   * Every parent node seen in the loaded data, so a row has children exactly when its own node is
   * in this set; the adapter uses it for the hasChilds flag.
   */
  private final Set<String> containeNodesWithChilds = Collections.synchronizedSet(new HashSet<>());
  /**
   * Id picked by the user; -2 (or any value not above 0) means "no folder". Written on background
   * and UI threads, hence volatile.
   */
  private volatile int selectedContainerId;
  /**
   * Node whose children are listed; null until the first filter resolves it from the selection or
   * the root.
   */
  private volatile String currentContainerNode = null;

  public static Intent getCallerIntent(final Context context) {
    // Defaults: no folder preselected, default title, fleet-bar header and visible back button.
    return getCallerIntent(context, -2, null, true, true);
  }

  public static Intent getCallerIntent(final Context context, final int containerId, final String activityTitle, final boolean isFleetBar, final boolean showBackButton) {
    final Intent intent = new Intent(context, ContainersFlatChooserActivity.class);
    intent.putExtra(BUNDLE_CONTAINER_ID, containerId);
    intent.putExtra(BUNDLE_ACTIVITY_TITLE, activityTitle);
    intent.putExtra(BUNDLE_FLEET_BAR_MODE, isFleetBar);
    intent.putExtra(BUNDLE_BACK_BUTTON_ENABLED, showBackButton);
    return intent;
  }

  /**
   * Reads the extras set by onBackPressed; a missing intent or missing extras give id -2 and a
   * null description.
   */
  public static Pair<Integer, String> getResultForIntent(final Context context, Intent intent) {
    int containerId = -2;
    String containerDescription = null;

    if (intent != null) {
      containerId = intent.getIntExtra(BUNDLE_CONTAINER_ID, -2);
    }

    if (intent != null) {
      containerDescription = intent.getStringExtra(BUNDLE_CONTAINER_DESCRIPTION);
    }

    // Any non-empty description paired with an id of 0 or less is replaced by the localized "no
    // folder" text, e.g. (-2, "x") becomes (-2, no-folder text); a null description stays null.
    if (!TextUtils.isEmpty(containerDescription) && containerId <= 0) {
      containerDescription = context.getString(R.string.ge_container_no_folder);
    }

    return new Pair<>(containerId, containerDescription);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts from the caller's preselected id so the first filter can open that container's parent
    // node and highlight it.
    selectedContainerId = getIntent().getIntExtra(BUNDLE_CONTAINER_ID, -2);

    mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_containers_flat_chooser);
    mViewDataBinding.setLifecycleOwner(this);

    boolean isFleetBar = getIntent().getBooleanExtra(BUNDLE_FLEET_BAR_MODE, false);
    boolean backButtonEnabled = getIntent().getBooleanExtra(BUNDLE_BACK_BUTTON_ENABLED, false);

    // The click handler is only attached when enabled; otherwise the button is also hidden.
    if (backButtonEnabled) {
      mViewDataBinding.backButton.setOnClickListener(view -> onBackPressed());
    }
    mViewDataBinding.backButton.setVisibility(backButtonEnabled ? View.VISIBLE : View.GONE);
    mViewDataBinding.setFleetBar(isFleetBar);

    String title = getIntent().getStringExtra(BUNDLE_ACTIVITY_TITLE);
    if (TextUtils.isEmpty(title)) {
      title = getString(R.string.generic_containers);
    }
    // Fleet-bar mode writes the title into the custom header view; otherwise the toolbar becomes
    // the action bar with an up arrow, which onOptionsItemSelected routes to onBackPressed.
    if (isFleetBar) {
      TextView titleView = mViewDataBinding.getRoot().findViewById(R.id.flatheader_title1);
      titleView.setText(title);
    } else {
      setSupportActionBar(mViewDataBinding.toolbar);

      final ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);
      }
    }

    mViewDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.cyanea_primary_light_reference,
        R.color.cyanea_primary_reference,
        R.color.cyanea_primary_dark_reference,
        R.color.cyanea_accent_reference);
    // A pull to refresh reloads with refresh set to true, passed on to the loader; the first load
    // in onCreate passes false.
    mViewDataBinding.swipeRefreshLayout.setOnRefreshListener(() -> loadContainers(true));
    mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    mViewDataBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mViewDataBinding.recyclerView.setAdapter(new Adapter(this,
            result -> {
              // Navigation handler: the ".." row moves to its parent node, any other row opens its
              // own node, then the list is rebuilt for that node.
              synchronized (containers) {
                currentContainerNode = result.getContainerId() == NAVIGATION_BACK_ID
                    ? result.getParentContainerNode()
                    : result.getContainerNode();
              }
              filterContainers();
            },
            result -> {
              // Selection handler: ".." still navigates up; a row whose authorization is exactly
              // true becomes the selection and only a redraw is needed; null or false shows a
              // no-access snackbar.
              if (result.getContainerId() == NAVIGATION_BACK_ID) {
                synchronized (containers) {
                  currentContainerNode = result.getParentContainerNode();
                }
                filterContainers();
              } else if (result.isAuthorized() != null && result.isAuthorized()) {
                synchronized (containers) {
                  selectedContainerId = result.getContainerId();
                }
                mViewDataBinding.recyclerView.getAdapter().notifyDataSetChanged();
              } else {
                Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.user_without_folder_access, Snackbar.LENGTH_SHORT)
                    .show();
              }
            }
        )
    );

    // Shows the spinner before the first load; filterContainers hides it once rows arrive.
    mViewDataBinding.swipeRefreshLayout.setRefreshing(true);
    loadContainers(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    final Intent resultData = new Intent();

    // A positive id is looked up in the loaded list so its description can be returned; if it is
    // not there, no extras are added and getResultForIntent falls back to -2 and null. Example:
    // selected 5 with description "Docs" returns (5, "Docs").
    if (selectedContainerId > 0) {
      GetContainersFlatResult selectedContainer = null;
      for (GetContainersFlatResult container : containers) {
        if (container.getContainerId() == selectedContainerId) {
          selectedContainer = container;
          break;
        }
      }
      if (selectedContainer != null) {
        resultData.putExtra(BUNDLE_CONTAINER_ID, selectedContainer.getContainerId());
        resultData.putExtra(BUNDLE_CONTAINER_DESCRIPTION, selectedContainer.getDescription());
      }
    } else {
      // Zero or negative ids are returned as they are, with the "no folder" text as description.
      resultData.putExtra(BUNDLE_CONTAINER_ID, selectedContainerId);
      resultData.putExtra(BUNDLE_CONTAINER_DESCRIPTION, getString(R.string.ge_container_no_folder));
    }

    // Always RESULT_OK, so leaving the screen by back or up both count as confirming the current
    // selection.
    setResult(Activity.RESULT_OK, resultData);
    super.onBackPressed();
  }

  private void loadContainers(boolean refresh) {
    // Both tasks are cancelled so a filter still running on old data cannot submit rows after the
    // new load starts.
    AsyncTaskUtils.cancel(true, containersTask, filterContainersTask);

    containersTask = BaseAsyncTask.execSimple(this, asyncTaskContext -> {
      final List<GetContainersFlatResult> containersResult = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId())
          .load(asyncTaskContext.getApplicationContext(), AppPrefs.get(), true, refresh, null);
      final List<Integer> ids = new ArrayList<>();
      final List<GetContainersFlatResult> result = new ArrayList<>();
      // Keeps the first occurrence of each id and drops id 1: ids [1, 5, 5, 7] yield [5, 7].
      for (GetContainersFlatResult container : containersResult) {
        if (container.getContainerId() != 1
            && !ids.contains(container.getContainerId())) {
          result.add(container);
          ids.add(container.getContainerId());
        }
      }
      return result;
    }, containers -> {
      // Results are dropped when the load returned null or the activity is already destroyed.
      if (containers != null && !isActivityDestroyed()) {
        synchronized (this.containers) {
          this.containers.clear();
          this.containers.addAll(containers);

          // The set is only added to here, never cleared, so nodes from earlier loads stay marked
          // as having children.
          for (GetContainersFlatResult container : containers) {
            containeNodesWithChilds.add(container.getParentContainerNode());
          }
        }

        filterContainers();
      }
    });
  }

  private void filterContainers() {
    // Only the latest filter may finish; an earlier one is cancelled before the spinner is shown
    // again.
    AsyncTaskUtils.cancel(true, filterContainersTask);
    mViewDataBinding.swipeRefreshLayout.setRefreshing(true);

    filterContainersTask = BaseAsyncTask.execSimple(this,
        owner -> {
          // Runs the filter on the background task while holding the containers lock, the same
          // lock the click handlers take to change selection and node.
          synchronized (owner.containers) {
            return owner.filterContainersAsync(owner);
          }
        },
        containers -> {
          if (containers != null) {
            mViewDataBinding.swipeRefreshLayout.setRefreshing(false);

            // Scroll target is the index of the selected row: rows [.., A(5), B(7)] with id 7
            // selected give 2; with no match it ends equal to the row count.
            int scrollToPos = 0;
            for (GetContainersFlatResult container : containers) {
              if (container.getContainerId() == selectedContainerId) {
                break;
              } else {
                scrollToPos = scrollToPos + 1;
              }
            }

            ((Adapter) mViewDataBinding.recyclerView.getAdapter()).submitList(containers);
            mViewDataBinding.recyclerView.scrollToPosition(scrollToPos);
          }
        });
  }

  /**
   * Runs on the background task yet reads and writes the activity's selection and current node;
   * the caller holds the containers list lock, which also guards writes to those two fields.
   */
  private List<GetContainersFlatResult> filterContainersAsync(final ContainersFlatChooserActivity activity) {
    final List<GetContainersFlatResult> result = new ArrayList<>();
    // A positive selection that is in the loaded data opens its parent node when no node was set
    // yet; one that is not there is reset to "no folder" and the node is cleared.
    if (activity.selectedContainerId > 0) {
      boolean found = false;
      for (GetContainersFlatResult container : activity.containers) {
        if (container.getContainerId() == activity.selectedContainerId) {
          if (activity.currentContainerNode == null) {
            activity.currentContainerNode = container.getParentContainerNode();
          }
          found = true;
          break;
        }
      }
      if (!found) {
        activity.selectedContainerId = -2;
        activity.currentContainerNode = null;
      }
    }

    // With no node from the selection or a click, listing starts at the root.
    if (activity.currentContainerNode == null) {
      activity.currentContainerNode = ROOT_CONTAINER_NODE;
    }

    boolean showBackNavigation;
    if (ObjectsCompat.equals(ROOT_CONTAINER_NODE, activity.currentContainerNode)) {
      showBackNavigation = false;
    } else {
      showBackNavigation = true;
    }

    // For the ".." row, its parent is the parent node of the container whose own node is the
    // current one; if none matches, it points to the root.
    if (showBackNavigation) {
      String backNavigationNode = ROOT_CONTAINER_NODE;
      for (GetContainersFlatResult container : activity.containers) {
        if (ObjectsCompat.equals(container.getContainerNode(), activity.currentContainerNode)) {
          backNavigationNode = container.getParentContainerNode();
          break;
        }
      }

      // Fake element per la navigazione all'indietro
      final GetContainersFlatResult backNavigationContainer = new GetContainersFlatResult();
      backNavigationContainer.setDescription("..");
      backNavigationContainer.setIsAuthorized(true);
      backNavigationContainer.setParentContainerNode(backNavigationNode);
      backNavigationContainer.setContainerId(NAVIGATION_BACK_ID);
      result.add(backNavigationContainer);
    } else {
      // At the root the first row is an always authorized "no folder" entry with id -2, so the
      // user can clear the selection.
      final GetContainersFlatResult noFolderContainer = new GetContainersFlatResult();
      noFolderContainer.setContainerId(-2);
      noFolderContainer.setDescription(activity.getString(R.string.ge_container_no_folder));
      noFolderContainer.setParentContainerNode(ROOT_CONTAINER_NODE);
      noFolderContainer.setIsAuthorized(true);
      result.add(noFolderContainer);
    }

    // Children are containers whose parent node equals the current node, appended after the first
    // row in loaded order.
    for (GetContainersFlatResult container : activity.containers) {
      if (ObjectsCompat.equals(container.getParentContainerNode(), activity.currentContainerNode)) {
        result.add(container);
      }
    }

    return result;
  }

  /**
   * Shows the rows built by filterContainers and reads the activity's selection and child nodes
   * each time a row is bound, so notifyDataSetChanged is enough to redraw the highlight.
   */
  private static final class Adapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding>> {

    private final ContainersFlatChooserActivity activity;
    private final List<GetContainersFlatResult> items;
    private final LayoutInflater layoutInflater;
    private final OnItemListener<GetContainersFlatResult> itemListener;
    private final OnItemListener<GetContainersFlatResult> itemSelectionListener;

    public Adapter(final ContainersFlatChooserActivity activity,
                   final OnItemListener<GetContainersFlatResult> itemListener,
                   final OnItemListener<GetContainersFlatResult> itemSelectionListener) {
      this.activity = activity;
      this.layoutInflater = LayoutInflater.from(activity);
      this.itemListener = itemListener;
      this.itemSelectionListener = itemSelectionListener;
      // Own copy of the rows, so clearing or changing the activity's list does not change what is
      // shown until submitList is called.
      this.items = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Replaces all rows and redraws everything; there is no diffing.
     */
    public void submitList(final List<GetContainersFlatResult> items) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }

    /**
     * Attach is forwarded to the holder after the framework call, detach before it, so the holder
     * sees a matching attach and detach for each time its view is on screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> holder) {
      super.onViewAttachedToWindow(holder);
      holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> holder) {
      holder.onDetached();
      super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Both listeners are set once per binding; the layout decides which row action calls which
      // of them.
      final ItemActivityContainersFlatChooserBinding binding = ItemActivityContainersFlatChooserBinding.inflate(layoutInflater, parent, false);
      binding.setItemListener(itemListener);
      binding.setItemSelectionListener(itemSelectionListener);
      return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> holder, int position) {
      final GetContainersFlatResult item = items.get(position);
      holder.getBinding().setItem(item);
      // Selection, child and lock flags are computed at bind time from the activity's current
      // state, not from the item.
      holder.getBinding().setSelected(activity.selectedContainerId == item.getContainerId());
      holder.getBinding().setHasChilds(activity.containeNodesWithChilds.contains(item.getContainerNode()));
      // A row counts as locked unless its authorization is exactly true, the same rule the
      // selection handler uses before accepting a pick.
      holder.getBinding().setIsLocked(item.isAuthorized() == null || !item.isAuthorized());
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }
}
