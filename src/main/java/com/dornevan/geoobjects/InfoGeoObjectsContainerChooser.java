/*
 * Shows one level of the container tree at a time in a list. nodeStack holds the child indices
 * that lead from the root type down to the level on screen. getContainers turns that path into
 * rows: a synthetic first row, then one row per child. Holder clicks come back as list, disclosure
 * and info callbacks. A disclosure pushes an index, a back row pops one, and a selection records
 * the node and notifies the observer. onResume rebuilds the path from the selected node, so the
 * list opens on the level that contains it.
 */
package com.dornevan.geoobjects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dornevan.R;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.geoobjects.adapters.GeoObjectContainerListAdapter;
import com.dornevan.geoobjects.adapters.GeoObjectContainerListItem;
import com.dornevan.geoobjects.adapters.IGeoObjectContainerListItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user walk the container tree under the first root type and pick a node. State is shared
 * through statics set before launch and cleared when the chooser finishes.
 */
public class InfoGeoObjectsContainerChooser extends QuatenusFlatActivity implements IGeoObjectContainerListItemClick {

	private GeoObjectContainerListAdapter adapter;
	/**
	 * Entries are child positions, not node ids. Each entry is passed to getChild at one level
	 * below types.get(0).
	 */
	private List<Integer> nodeStack = new ArrayList<>();
	private ListView listView = null;
	/**
	 * Number of synthetic rows placed before the children. It turns a row's itemNumber back into a
	 * child index.
	 */
	private int offset = 0;
	
	public interface IContainerChoosed {
		public void onContainerChoosed (final int containerId);
	}
	
	private ArrayList<GeoObjectContainerListItem> getContainers () {
		ArrayList<GeoObjectContainerListItem> items = new ArrayList<GeoObjectContainerListItem>(); 
		
		// When types is null or empty, the method returns an empty list and leaves offset
		// unchanged.
		if (types != null && types.size() > 0) {
			QuatenusContainerType next = types.get(0);
			// Walks down the path. For example, nodeStack [2, 0] selects the third child of the
			// root and then that child's first child.
			if (nodeStack.size() > 0)
				for (Integer node: nodeStack)
					next = next.getChild(node);
			
			offset = 1;
			if (nodeStack.size() == 0) { 
				// At the top level the first row is "no folder", with nodeId and itemNumber both
				// -2. It is checked when -2 is the selected id.
				GeoObjectContainerListItem item = new GeoObjectContainerListItem(getResources().getString(R.string.ge_container_no_folder), 0, -2, -2, selectedNodeId == -2);
				items.add(item);
			} else {
				// Below the top level the first row goes back up, with nodeId -1. The holder
				// treats nodeId -1 as an info row: it hides the radio and shows the info button.
				GeoObjectContainerListItem item = new GeoObjectContainerListItem(getResources().getString(R.string.ge_container_back_folder), 0, -1, -1, selectedNodeId == -1);
				items.add(item);
			}
			
			for (int i=0;i<next.getChildsSize();++i) {
				// Children get itemNumber i+offset, so child 0 becomes row 1. The row is checked
				// when its nodeId matches the selection.
				GeoObjectContainerListItem item = new GeoObjectContainerListItem(next.getChild(i).getName(),next.getChild(i).getChildsSize(),next.getChild(i).getNodeId(),i+offset,selectedNodeId == next.getChild(i).getNodeId());
				items.add(item);
			}
		}
		
		return items;
	}
	
	/**
	 * Only the first element is read, as the root of the tree. The list is set by the caller
	 * before launch.
	 */
	private static List<QuatenusContainerType> types = new ArrayList<QuatenusContainerType>();

	public static List<QuatenusContainerType> getTypes() {
		return types;
	}

	public static void setTypes(List<QuatenusContainerType> types) {
		InfoGeoObjectsContainerChooser.types = types;
	}

	@Override
	public void onGeoObjectContainerListClick(int itemNumber, int nodeId) {
		// itemNumber -1 is the back row, so the deepest index is popped and the list is rebuilt
		// one level higher.
		if (itemNumber == -1) { 
			nodeStack.remove(nodeStack.size()-1);
			adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
			listView.setAdapter(adapter);
		} else {
			// Any other row, including "no folder" with id -2, is reported and becomes the
			// selection. The adapter's model is then rebuilt, so the radio checks move.
			if (observer != null) {
				observer.onContainerChoosed(nodeId);
			}

			selectedNodeId = nodeId;

			adapter.setModel(getContainers());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onGeoObjectContainerInfoClick(int itemNumber, int nodeId) {
		// The dialog lists one folder name per path entry, from the root's child down to the level
		// on screen. Info rows exist only below the top level, so the path is non-empty here.
		CharSequence[] folderName = new CharSequence[nodeStack.size()];
		int positonPopup = 0;
		QuatenusContainerType next = types.get(0);
		
		for (Integer node: nodeStack) {
			next = (QuatenusContainerType) next.getChilds().get(node);
			folderName[positonPopup] = next.getName();
			++positonPopup;
		}

		AlertDialog.Builder popup = new AlertDialog.Builder(this,R.style.dialog_style);
		popup.setTitle(R.string.generic_folder_information);
		// Both listeners are empty; the dialog only shows the path.
		popup.setItems(folderName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		popup.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		AlertDialog alert = popup.create();
		alert.show();
	}

	@Override
	public void onGeoObjectContainerDisclosureClick(int itemNumber, int nodeId) {
		// Converts a row number back to a child index with offset. For example, row 3 with offset
		// 1 opens child 2.
		nodeStack.add(itemNumber-offset);
		adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
		listView.setAdapter(adapter);
	}

	/**
	 * The next three statics are set through the static setters before launch, and they last
	 * beyond this instance.
	 */
	private static IContainerChoosed observer = null;
	/**
	 * -1 is the default, and -2 means "no folder" was chosen.
	 */
	private static int selectedNodeId = -1;
	private static String title = null;
	
	@Override
	public void clearListener() {
		// do nothing
	}

	@Override
	public String getWindowTitle() {
		// A null title falls back to the default string resource.
		if (title == null)
			return getResources().getString(R.string.wintitle_infogeoobjectfolder);
		return title;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		listView = (ListView)findViewById(R.id.list);
		Button button = (Button)findViewById(R.id.button);
		
		adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
		listView.setAdapter(adapter);
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	protected String getActivityTitle() {
		return "";
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public int getLayoutId() {
		return R.layout.geoobjectcontainerchooser;
	}

	public static void setObserver(IContainerChoosed observer) {
		InfoGeoObjectsContainerChooser.observer = observer;
	}

	public static void setCurrentNodeId(int currentNodeId) {
		InfoGeoObjectsContainerChooser.selectedNodeId = currentNodeId;
	}

	public static void setTitle(String title) {
		InfoGeoObjectsContainerChooser.title = title;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume and replaces any navigation done before the pause with the path to
		// the selected node.
		nodeStack = buildNodeStack(types,selectedNodeId);
		
		adapter = new GeoObjectContainerListAdapter(this, this, listView, getContainers());
		listView.setAdapter(adapter);
	}

	@Override
	public void updateResultsInUi() {
	}

	/**
	 * Finds the index path to nodeId under the first root and drops its last step, so the list
	 * shows the level where the node appears as a row. Path [1, 3] becomes [1]. A direct child of
	 * the root, or a node that is not found, gives [] and the top level.
	 */
	private List<Integer> buildNodeStack(List<QuatenusContainerType> nodes, int nodeId) {
		List<Integer> stack = new ArrayList<Integer>();
		
		// only first root node is interested
		if (nodes != null && nodes.size() > 0)
			stack.addAll(buildNodeStackIn(nodes.get(0).getChilds(),nodeId));
		
		if (stack.size() > 0)
			stack.remove(stack.size()-1);
		
		return stack;
	}
	
	/**
	 * Searches the siblings depth-first in order and returns the index path to the first node with
	 * nodeId, or an empty list. With duplicate ids the first match in pre-order wins.
	 */
	private ArrayList<Integer> buildNodeStackIn(ArrayList<QuatenusContainerType> nodes, int nodeId) {
		ArrayList<Integer> stack = new ArrayList<Integer>();
		int i=0;
		
		for (QuatenusContainerType node: nodes) {
			if (nodeId == node.getNodeId()) {
				stack.add(i);
				break;
			} else {
				ArrayList<Integer> next = buildNodeStackIn(node.getChilds(), nodeId);
				if (next.size() > 0) {
					stack.add(i);
					stack.addAll(next);
					break;
				}
			}
			++i;
		}
		
		return stack;
	}

	@Override
	protected String getHeaderText(int splitNum) {
		// Split 0 shows the window title, split 1 is blank, and any other split gets null.
		if (splitNum == 0)
			return getWindowTitle();
		else if (splitNum == 1)
			return "";
		
		return null;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	protected void onDestroy() {
		if (isFinishing()) {
			clearStatics();
		}
		super.onDestroy();
	}

	/**
	 * Statics outlive the activity, so they are reset when it finishes to keep the next launch
	 * from seeing stale values; a recreation after a configuration change keeps them. After this,
	 * types is null until setTypes is called again.
	 */
	private void clearStatics () {
		observer = null;
		selectedNodeId = -1;
		types = null;
		title = null;
	}
	
}
