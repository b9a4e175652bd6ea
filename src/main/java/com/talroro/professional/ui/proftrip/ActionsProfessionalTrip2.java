/*
 * Hosts the professional trip screen: it binds the layout, uses its toolbar as the action bar with
 * the window title and an up button, and puts a ProfessionalTripFragment in the frame.
 */
package com.talroro.professional.ui.proftrip;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.talroro.professional.ui.proftrip.fragment.ProfessionalTripFragment;
import com.zenverio.R;
import com.zenverio.databinding.ActivityProfessionalTrip2Binding;

/**
 * 
 * Prof Trip main activity class
 * 
 */
public class ActionsProfessionalTrip2 extends AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActivityProfessionalTrip2Binding binding = DataBindingUtil.setContentView(this, R.layout.activity_professional_trip2);
		binding.setLifecycleOwner(this);
		setSupportActionBar(binding.toolbar);

		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setTitle(R.string.wintitle_actionsprofessionaltrip);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeButtonEnabled(true);
		}
		// commitAllowingStateLoss lets the replace go through even after the state is saved, where
		// commit would throw.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProfessionalTripFragment()).commitAllowingStateLoss();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}
}
