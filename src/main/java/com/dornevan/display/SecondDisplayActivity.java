package com.dornevan.display;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.Display;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dornevan.R;
import com.dornevan.activity.QuatenusRootActivity;

/**
 * Shown on the secondary display. While it is created or resumed and not finishing,
 * SecondDisplayUtils.isBlocked reports true.
 */
public class SecondDisplayActivity extends QuatenusRootActivity {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		DataBindingUtil.setContentView(this, R.layout.activity_second_display);
		
		// Started on the main display: drop the block and launch it again on the secondary display
		if(getDisplay().getDisplayId()==Display.DEFAULT_DISPLAY){
			SecondDisplayUtils.IS_SECOND_ACTIVITY_ACTIVE=false;
			if(getBaseContext()!=null&&getBaseContext().getContentResolver()!=null){
				try{
					// Delete finishes the existing instance, then insert launches a new one
					// targeted at a non-default display.
					getBaseContext().getContentResolver().delete(SecondDisplayContentProvider.URI, new Bundle());
					getBaseContext().getContentResolver().insert(SecondDisplayContentProvider.URI, new ContentValues());
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		} else{
			SecondDisplayUtils.IS_SECOND_ACTIVITY_ACTIVE=true;
		}
		
	}
	
	@Override
	protected void onDestroy(){
		// Cleared before super so the flag is already false while teardown runs.
		SecondDisplayUtils.IS_SECOND_ACTIVITY_ACTIVE=false;
		super.onDestroy();
	}
	
	/**
	 * Left empty so Back never closes this screen; it goes away only through finish, as in
	 * removeBlock.
	 */
	@Override
	public void onBackPressed(){
	
	}
}
