/*
 * Lets the user browse a tree of container types and pick one node, with the tree, the selected
 * node id and the observer all held in static fields set through the static setters. Only the
 * first entry of the type list is used, as the root; nodeStack holds child indices leading from
 * that root to the folder being listed. Each time the activity resumes, the stack is rebuilt by a
 * depth-first search for currentNodeId, so the list opens at that node's parent folder.
 * getContainers turns the folder at the end of the stack into rows: a fixed first row, then one
 * row per child. Disclosure clicks push onto the stack, the back row pops it, and any other row
 * click reports the choice to the observer.
 */
package com.galratec.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusContainerType;
import com.galratec.R;
import com.galratec.adapters.GeoAreaContainerListAdapter;
import com.galratec.adapters.GeoAreaContainerListItem;
import com.galratec.adapters.IGeoAreaContainerListItemClick;

import java.util.ArrayList;

public class GeoAreasContainerChooser extends QuatenusFlatActivity implements IGeoAreaContainerListItemClick{
	
	/**
	 * Receives the selected node id each time a row other than the back row is clicked; the
	 * activity stays open afterwards.
	 */
	public interface IContainerChoosed{
		public void onContainerChoosed(int nodeId);
	}
	
	private ListView							listView							= null;
	/**
	 * Static, so a tree set before the activity starts is still there when it resumes; only index
	 * 0 is read, and its children are the top-level folders.
	 */
	private static ArrayList<QuatenusContainerType> typeModel = new ArrayList<QuatenusContainerType>();
	private GeoAreaContainerListAdapter 		adapter								= null;
	private Button			 					button		 						= null;
	/**
	 * Index path from the root: each entry is passed to getChild of the folder before it.
	 */
	private static ArrayList<Integer> nodeStack = new ArrayList<Integer>();
	/**
	 * Starts at -1; the value -2 marks the "no folder" row at the root as selected.
	 */
	private static int currentNodeId=-1;	
	private static IContainerChoosed observer = null;
	
	/**
	 * Count of fixed rows above the child rows, so a row position minus offset gives the child
	 * index.
	 */
	private int offset=0;
	public static ArrayList<QuatenusContainerType> getTypes() {
		return typeModel;
	}

	public static void setTypes(ArrayList<QuatenusContainerType> models) {
		GeoAreasContainerChooser.typeModel = models;
	}

	private ArrayList<GeoAreaContainerListItem> getContainers(){
		
		// Without a root there are no rows at all, and null is handed to the adapter.
		if(typeModel.size()==0) return null;
		
		QuatenusContainerType currentModel = typeModel.get(0); 

		for(Integer i : nodeStack)
			currentModel = currentModel.getChild(i);
		
		ArrayList<GeoAreaContainerListItem> result = new ArrayList<GeoAreaContainerListItem>();

		offset=1;
		
		// At the root the fixed row is "no folder" with id -2; below it, the row is "back" with id
		// -1.
		if(nodeStack.size() == 0){
			GeoAreaContainerListItem item = new GeoAreaContainerListItem(getResources().getString(R.string.ga_container_no_folder) ,0,-2,-2, currentNodeId==-2);
			result.add(item);
		}
		else{
			GeoAreaContainerListItem item = new GeoAreaContainerListItem(this.getResources().getString(R.string.ga_container_back_folder) ,0,-1,-1, currentNodeId==-1);
			result.add(item);
		}
			
		// Child rows are numbered after the fixed row: the child at i = 2 gets position 3.
		for(int i =0; i<currentModel.getChildsSize(); i++){
			GeoAreaContainerListItem item = new GeoAreaContainerListItem(currentModel.getChild(i).getName(), 
					currentModel.getChild(i).getChildsSize(),
					currentModel.getChild(i).getNodeId(),
					i+offset,
					currentNodeId==currentModel.getChild(i).getNodeId());
			result.add(item);			
		}
		
		return result;
	}
	
	
	@Override
	public void onGeoAreaContainerListClick(int clickedNodeId, int selectedNodeId) {
		// Id -1 belongs to the back row, so one level is popped and the adapter is rebuilt for the
		// parent folder.
		if(clickedNodeId == -1){
			nodeStack.remove(nodeStack.size()-1);
			adapter = new GeoAreaContainerListAdapter(this,this,listView,getContainers());
						
			listView.setAdapter(adapter);
		}
		else{
			
			if(observer!=null)
				observer.onContainerChoosed(selectedNodeId);
			
			// Storing the choice before rebuilding the model moves the selected mark to the
			// clicked row, and the adapter is refreshed in place.
			currentNodeId = selectedNodeId;
			
			adapter.setModel(getContainers());	
			
			adapter.notifyDataSetChanged();
			
		}
	}


	@Override
	public void onGeoAreaContainerDisclosureClick(int position, int nodeId) {
		
		// The clicked row's position becomes a child index, e.g. position 3 with offset 1 pushes
		// 2.
		nodeStack.add(position-offset);
		
		adapter = new GeoAreaContainerListAdapter(this,this,listView,getContainers());
		
		listView.setAdapter(adapter);
		
	}


	@Override
	public String getWindowTitle() {
		return this.getResources().getString(R.string.wintitle_infogeoareafolder);
	}


	@Override
	public void initActivity(Bundle savedInstanceState) {
		
		listView = (ListView)this.findViewById(R.id.list);
		button = (Button)this.findViewById(R.id.button);
		
		adapter = new GeoAreaContainerListAdapter(this,this,listView,getContainers());
				
		listView.setAdapter(adapter);
		
		// The button only closes the activity, because choices have already been reported as rows
		// were clicked.
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				GeoAreasContainerChooser.this.finish();
				
			}
		});
		
	}


	@Override
	public int getLayoutId() {
		return R.layout.geoareacontainerchooser;
	}


	public static void setObserver(IContainerChoosed observer) {
		GeoAreasContainerChooser.observer = observer;
	}


	public static void setCurrentNodeId(int currentNodeId) {
		GeoAreasContainerChooser.currentNodeId = currentNodeId;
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
	public boolean showWaitDialog() {
		return false;
	}


	@Override
	public void updateResultsInUi() {
				
	}


	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Runs on every resume, so the folder shown follows currentNodeId even after navigation in
		// an earlier visit.
		nodeStack = buildNodeStack(typeModel,currentNodeId);
		
		adapter = new GeoAreaContainerListAdapter(this,this,listView,getContainers());
		
		listView.setAdapter(adapter);
		
	}


	
	/**
	 * The path found ends at the selected node itself, so its last index is dropped to show that
	 * node's parent folder. With no types in the list the stack is empty.
	 */
	private ArrayList<Integer> buildNodeStack(ArrayList<QuatenusContainerType> types,int findedNodeId)
	{
		if(types.size()==0) return new ArrayList<Integer>();
		
		// The search starts among the root's children, so the indices it returns line up with
		// getChild on the root.
		ArrayList<Integer> temp = buildNodeStackIn(types.get(0).getChilds(),findedNodeId);
		
		if(temp.size()>0)
			temp.remove(temp.size()-1);
		
		return temp;
	}
	

	/**
	 * Depth-first search that returns the index path to the node with the given id, or an empty
	 * list if none matches. If the target is the second child of the first top-level folder, the
	 * path is [0, 1], and buildNodeStack trims it to [0].
	 */
	private ArrayList<Integer> buildNodeStackIn(ArrayList<QuatenusContainerType> types,int findedNodeId)
	{
	    int index=0;
	    
	    ArrayList<Integer> localStack = new ArrayList<Integer>();
	    
	    for(QuatenusContainerType ct : types){
	        
	    	if(findedNodeId==ct.getNodeId()){
	        	localStack.add(index);
	        	return localStack;
	        }

	    	ArrayList<Integer> result = buildNodeStackIn(ct.getChilds(),findedNodeId);
	        	
	        // A non-empty result from the subtree means the target lies below this node, so this
	        // node's index is put in front of that path.
	        if (result.size()>0)
	        {
	            localStack.add(index);
	            localStack.addAll(result);
	            return localStack;
	        }
	        
	        index++;
	        
	    }
	    	
	    return localStack;
	}

		
	
	@Override
	public void onGeoAreaContainerInfoClick(int position, int nodeId) {
		
		// Lists the names of the folders on the current path, top level first; at the root the
		// array is empty.
		CharSequence[] infoArray=new CharSequence[nodeStack.size()];
		
		QuatenusContainerType folder = typeModel.get(0);
		
		for(int i=0; i<nodeStack.size(); i++){
			folder = (QuatenusContainerType) folder.getChilds().get(nodeStack.get(i));
			infoArray[i] = folder.getName();
			
		}
			
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("Folder Information");

		dialogBuilder.setItems(infoArray, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dialogBuilder.create().show();		
		
	}

	@Override
	protected String getHeaderText(int rowNr) {
		// Row 0 shows the window title, row 1 is blank, and any other row gets null.
		switch(rowNr){
		case 0:
			return this.getWindowTitle();
		case 1:
			return "";
		default:
			return null;
		}
	}

}
