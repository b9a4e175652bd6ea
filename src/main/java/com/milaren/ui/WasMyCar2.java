/*
 * Hosts WasMyCarFragment in a data-bound layout whose toolbar serves as the action bar, titled and
 * showing an up arrow. The up arrow closes the activity, and this class handles no other menu
 * item.
 */
package com.milaren.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.zenverio.R;
import com.zenverio.databinding.ActivityWasMyCarBinding;
import com.milaren.ui.fragment.WasMyCarFragment;

public class WasMyCar2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWasMyCarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_was_my_car);
        binding.setLifecycleOwner(this);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(R.string.wintitle_wherewasmycar);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Commits even if state was already saved, at the risk of losing the transaction. A fresh
        // fragment replaces the frame's content on each onCreate, including recreation.
        supportFragmentManager.beginTransaction().replace(R.id.frame_layout, new WasMyCarFragment()).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        }
        // Other items are reported as not handled, without calling the superclass.
        return false;
    }
}
