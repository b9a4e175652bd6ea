/*
 * Shows a filterable list of devices in a dialog and turns a row tap or radio-button change into a
 * selection. setDeviceList stores the devices and a parallel selected array, and updateUI rebuilds
 * the rows from devices whose display text contains the filter text. A selection is written into
 * that array, forwarded to the listener, and then closes the dialog. Builder.create inflates the
 * layout and fills the static view fields before it calls the constructor that reads them.
 */
package com.milaren.professional.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.servicefactory.ServiceFactory;
import com.zenverio.R;
import com.milaren.professional.adapters.DevicesBasicListAdapter;
import com.milaren.professional.adapters.DevicesBasicListItem;
import com.milaren.professional.adapters.IDeviceBasicListItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceDialog extends AppCompatDialog implements IDeviceBasicListItemClick,TextWatcher {
    
	/**
	 * These are static so Builder.create can fill them before the four-argument constructor
	 * attaches listeners to them; updateUI looks its views up again by id.
	 */
	public static EditText searchText;
	public static ListView lv;
	private List<DevicesBasicListItem> model=null;
	private DevicesBasicListAdapter adapter=null;
	private List<QuatenusDevice> devices;
	/**
	 * Parallel to devices: selected[i] holds the state of devices.get(i), so updateUI needs at
	 * least as many entries as there are devices.
	 */
	private boolean[] selected;
	
	/**
	 * Reentrancy guard for updateUI: while a rebuild runs, further calls only set pending.
	 */
	public boolean filtering=false;
	public boolean pending=false;
	public IDeviceBasicListItemClick observer;
	private OnRefreshDeviceDialog onRefreshDeviceDialog;
	
	public interface OnRefreshDeviceDialog{
		public void refreshDeviceDialog(DeviceDialog dialog);
	}
	
    public DeviceDialog(Context context,IDeviceBasicListItemClick listener, int theme,OnRefreshDeviceDialog onRefreshDeviceDialog){
        super(context,theme);
        requestWindowFeature(1);
        observer=listener;
        this.onRefreshDeviceDialog=onRefreshDeviceDialog;
        // Needs searchText and lv already set by Builder.create; each text change then rebuilds
        // the rows through afterTextChanged.
        searchText.addTextChangedListener(this);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap anywhere on the row always selects its device, while the radio button
				// reports its actual checked state.
				onListClick(model.get(position).getParentId(),true);
			}
        });
    }
    
    /**
     * Only the layout and refresh button are set up here; no filter watcher, row-click handler or
     * observer is registered.
     */
    public DeviceDialog(Context context,OnRefreshDeviceDialog onRefreshDeviceDialog){
        super(context);
        this.onRefreshDeviceDialog=onRefreshDeviceDialog;
        requestWindowFeature(1);
        View layout=LayoutInflater.from(context).inflate(R.layout.devicesdialog,null);
        setContentView(layout);
        setRefreshButton(layout);
    }
    
    /**
     * Call this after the content view is set, because updateUI finds the filter and list views by
     * id; devices must not be null.
     */
    public void setDeviceList(List<QuatenusDevice> devices, boolean[] selected){
    	this.devices=devices;
    	this.selected=selected;
    	this.updateUI();
    }
    
    public void refreshDeviceDialog(){
    	if(onRefreshDeviceDialog!=null){
			onRefreshDeviceDialog.refreshDeviceDialog(this);
		}
    }

	private void setRefreshButton(View v) {
		View refreshButton=v.findViewById(R.id.devicesdialog_reload);
		if(refreshButton!=null){
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshDeviceDialog();
				}
			});
		}
		
	}
    
	@Override
	public void onListClick(long parentId,boolean forceSelected) {
		// Every device with a matching id is updated, so duplicate ids all change. An unknown id
		// changes nothing, but it is still forwarded and still closes the dialog.
		int index=0;
		for(QuatenusDevice dev:devices){
			if(dev.getDeviceId()==parentId){
				selected[index]=forceSelected;
			}
			index++;
		}
		if(observer!=null){
			observer.onListClick(parentId,forceSelected);
		}
		this.dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		updateUI();
	}
	
	private void updateUI(){
		// A call that arrives during a rebuild is deferred: it marks pending, and the running
		// rebuild calls updateUI again when it ends.
		if(filtering){
			pending=true;
			return;
		}
		filtering=true;
		if(model==null){
			model=new ArrayList<DevicesBasicListItem>();
		}
		else{
			model.clear();
		}
		if(devices.size()>0){
			// The match is a case-insensitive substring test in the default locale. An empty
			// filter lists every device that has a display string, and a device without one is
			// never listed.
			String text = ((EditText)findViewById(R.id.filter)).getText().toString().toLowerCase(Locale.getDefault());
			ListView lv = (ListView)findViewById(R.id.devices_listview);
			int index=0;
			// sel ends as the devices index of the last selected device that passes the filter, or
			// 0 when none does; the list scrolls to it.
			int sel=0;
			for(QuatenusDevice device:devices){
				if(device.getItemDisplayString()!=null){
					if(device.getItemDisplayString().toLowerCase(Locale.getDefault()).contains(text)){
						model.add(new DevicesBasicListItem(device.getItemDisplayString(),null,device.getDeviceId(),selected[index]));
						if(selected[index]){
							sel=index;
						}
					}
				}
				index++;
			}
			// This dialog becomes the row observer, so radio-button changes come back through
			// onListClick.
			adapter=new DevicesBasicListAdapter(DeviceDialog.this,DeviceDialog.this,lv,model);	
			lv.setAdapter(adapter);
			lv.setSelection(sel);
		}
		else{
			// An empty device list shows a long toast instead of setting an adapter.
			String msg=getContext().getString(R.string.msg_no_devices);
			Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
		}
		filtering=false;
		if(pending){
			updateUI();
		}
	}
	
	public static class Builder{
    	private Context context;
    	
    	public Builder(Context context){
    		this.context=context;    		
    	}
    	
    	public DeviceDialog create(OnRefreshDeviceDialog onRefreshDeviceDialog){
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View myLayout = inflater.inflate(R.layout.devicesdialog, null);
	        searchText = (EditText)myLayout.findViewById(R.id.filter);

			// Before Lollipop, the refresh icon is wrapped and tinted from a state list: white
			// while pressed and the accent colour otherwise.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				int[][] states = new int[][]{
						new int[]{android.R.attr.state_pressed},
						new int[]{}
				};
				int[] colors = new int[]{
						ContextCompat.getColor(context,com.dornevan.R.color.white),
						ContextCompat.getColor(context,com.dornevan.R.color.cyanea_accent_reference)
				};
				ColorStateList csl=new ColorStateList(states, colors);
				ImageButton refreshButton=(ImageButton)myLayout.findViewById(R.id.devicesdialog_reload);
				Drawable arrow = ContextCompat.getDrawable(this.context, com.dornevan.R.drawable.ic_refresh_blue);
				Drawable wrapped = DrawableCompat.wrap(arrow);
				DrawableCompat.setTintList(wrapped, csl);
				DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP);
				refreshButton.setImageDrawable(wrapped);
			}
			
	    	lv = (ListView)myLayout.findViewById(R.id.devices_listview);

	    	int themeToApply= ServiceFactory.getInstance().getService(IApplicationMetaProperties.class,myLayout.getContext()).getApplicationThemeDialog();
	        // The context must implement IDeviceBasicListItemClick or this cast throws; it becomes
	        // the observer that receives selections.
	        final DeviceDialog dialog = new DeviceDialog(context, (IDeviceBasicListItemClick)context, themeToApply,onRefreshDeviceDialog);
	        dialog.addContentView(myLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));
	        dialog.setContentView(myLayout);
	        dialog.setRefreshButton(myLayout);
	        return dialog;
        }
    	
    	public Builder setContentView(View v) {
    		return this;
        }
    	
    }
	
	
}
