/*
 * Shows the device's connection as one tinted icon and, on click, a popup of labels that describe
 * it. Three LiveData streams from the repository feed observer methods, which update the boolean
 * flags and then redraw through updateStateUI. The network type picks the icon shape and the
 * connectivity mask picks its tint. Observers are attached in onActivityCreated, after
 * onCreateView has built the binding that updateStateUI writes to. The repository is registered in
 * onStart and unregistered in onStop, so each start/stop cycle is balanced.
 */
package com.bravaren.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.jaredrummler.cyanea.app.CyaneaFragment;
import com.dornevan.repository.NetworkStateRepository;
import com.dornevan.utils.BitUtils;
import com.dornevan.utils.ViewUtils;
import com.bravaren.R;
import com.bravaren.databinding.FragmentInternetStateBinding;
import com.bravaren.databinding.PopupNetworkStateLabelsBinding;

@SuppressWarnings("WeakerAccess")
public class NetworkStateFragment extends CyaneaFragment {

    private FragmentInternetStateBinding mBinding;

    /**
     * Connection flags shared by the icon and the popup; all start false, so before any LiveData
     * value arrives the icon is gray.
     */
    private boolean isConnectedWifi = false;
    private boolean isConnectedMobile = false;
    private boolean isConnectedToNetwork = false;
    private boolean isConnectedToInternet = false;
    private boolean isConnectedToServer = false;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private long lastServerPingMs = 0;
    /**
     * Maps a color resource id to its resolved ARGB value, so each resource is resolved at most
     * once per fragment instance.
     */
    private SparseIntArray mColorMapCache = new SparseIntArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_internet_state,
                container, false);
        // Uses the fragment as lifecycle owner, so the binding's LiveData expressions follow this
        // fragment.
        mBinding.setLifecycleOwner(this);
        // Exposes this fragment to the layout, which makes its public onClick available to binding
        // expressions.
        mBinding.setHandler(this);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each observer is tied to the fragment's lifecycle and ends up in updateStateUI, so the
        // icon reflects whichever stream changed last.
        getNetworkStateRepository().getActiveNetworkTypeLive().observe(this,
                this::onNetworkType);
        getNetworkStateRepository().getConnectivityMaskLive().observe(this,
                this::onConnectivityMask);
        getNetworkStateRepository().getServerLastPingLive().observe(this,
                this::onServerPing);
    }

    /**
     * Kept as an overridable method so a subclass can supply a different repository instance.
     */
    protected NetworkStateRepository getNetworkStateRepository() {
        return NetworkStateRepository.get();
    }

    @SuppressWarnings({"deprecation"})
    private int getColor(int colorRes) {
        // Membership is tested with indexOfKey rather than get's default of 0, because 0 is a
        // valid resolved color (fully transparent).
        if (mColorMapCache.indexOfKey(colorRes) < 0) {
            mColorMapCache.put(colorRes, getResources().getColor(colorRes));
        }
        return mColorMapCache.get(colorRes);
    }

    private void onServerPing(@Nullable Long pingMs) {
        this.lastServerPingMs = pingMs == null ? -1 : pingMs;
        updateStateUI();
    }

    private void onConnectivityMask(@Nullable Integer mask) {
        // A null mask clears all three levels, which makes the tint fall back to the
        // connected_to_nothing color.
        if (mask == null) {
            this.isConnectedToNetwork = false;
            this.isConnectedToInternet = false;
            this.isConnectedToServer = false;
        } else {
            // mask bits: 1 = network, 2 = internet, 4 = server
            this.isConnectedToNetwork = BitUtils.maskHasFlag(mask, 1);
            this.isConnectedToInternet = BitUtils.maskHasFlag(mask, 2);
            this.isConnectedToServer = BitUtils.maskHasFlag(mask, 4);
        }
        updateStateUI();
    }

    private void onNetworkType(@NonNull Integer type) {
        // network type: 1 = mobile, 2 = wifi
        this.isConnectedMobile = 1 == type;
        this.isConnectedWifi = 2 == type;
        updateStateUI();
    }

    private void updateStateUI() {
        int color;
        // Default icon for the no-transport case; only the mobile and wifi branches replace it.
        int iconRsc = R.drawable.ic_signal_cellular_connected_no_internet_0_bar_black_24dp;
        if (isConnectedMobile) {
            iconRsc = R.drawable.ic_signal_cellular_4_bar_black_24dp;
            color = getConnectivityColor();
        } else if (isConnectedWifi) {
            iconRsc = R.drawable.ic_signal_wifi_4_bar_blue_24dp;
            color = getConnectivityColor();
        } else {
            // Without mobile or wifi the mask is ignored and the icon is always dark gray.
            color = Color.DKGRAY;
        }
        mBinding.image.setImageResource(iconRsc);
        ImageViewCompat.setImageTintList(mBinding.image, ColorStateList.valueOf(color));
    }

    /**
     * Checks run from most to least connected. Mask 7 gives internet_and_server, mask 5 (network
     * and server) gives server_no_internet, mask 1 gives network_only, and mask 0 gives nothing.
     */
    private int getConnectivityColor() {
        if (isConnectedToServer && isConnectedToInternet)
            return getColor(R.color.network_state_connected_to_internet_and_server);
        if (isConnectedToServer)
            return getColor(R.color.network_state_connected_to_server_no_internet);
        if (isConnectedToInternet)
            return getColor(R.color.network_state_connected_to_internet_only);
        if (isConnectedToNetwork)
            return getColor(R.color.network_state_connected_to_network_only);
        return getColor(R.color.network_state_connected_to_nothing);
    }

    @Override
    public void onStart() {
        // Registers before super.onStart, so the repository is active before the lifecycle-bound
        // observers start receiving values.
        getNetworkStateRepository().register();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters after super.onStop, mirroring onStart.
        getNetworkStateRepository().unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a focusable popup that dismisses on an outside touch and shows only the labels
     * matching the current flags.
     */
    public void onClick(View view) {
        final PopupWindow window = new PopupWindow(view.getContext());
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        final PopupNetworkStateLabelsBinding binding =
                PopupNetworkStateLabelsBinding.inflate(LayoutInflater.from(view.getContext()));
        // Starts collapsed; a tap on the clickable area sets showAll and rebinds immediately to
        // reveal every label.
        binding.setShowAll(false);

        binding.setShowTypeWifi(isConnectedWifi);
        binding.setShowTypeMobile(isConnectedMobile);
        binding.setShowTypeNone(isTypeNone());

        binding.setShowStateNetworkInternetServer(isStateNetworkInternetServer());
        binding.setShowStateNetworkInternet(isStateNetworkInternet());
        binding.setShowStateNetworkServer(isStateNetworkServer());
        binding.setShowStateNetwork(isStateNetwork());
        binding.setShowStateNotEvenNetwork(isStateNotEvenNetwork());
        // Forces the bindings now, so the popup's content is laid out before it is shown.
        binding.executePendingBindings();

        binding.clickable.setOnClickListener(v -> {
            binding.setShowAll(true);
            binding.executePendingBindings();
        });

        // Setting the content window
        window.setContentView(binding.getRoot());
        //noinspection deprecation
        window.setBackgroundDrawable(new BitmapDrawable(view.getResources(), (Bitmap) null));
        // Anchors the popup's top-left corner at the clicked view's left edge and bottom edge,
        // using the view's parent-relative position.
        window.showAtLocation(view, Gravity.TOP | Gravity.LEFT, (int) view.getX(), (int) (view.getY()
                + view.getHeight()));
        com.dornevan.utils.ViewUtils.dimBehind(window, 0.2f);
    }

    @SuppressWarnings("WeakerAccess")
    private boolean isTypeNone() {
        // True when the type matches neither mobile nor wifi; in that case all five state
        // predicates below are false.
        return !isConnectedWifi && !isConnectedMobile;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean isStateNetworkInternetServer() {
        // The five state predicates exclude one another and all require the network bit. For
        // example, mask 6 (internet and server, no network) on wifi makes none of them true, even
        // though the icon tint is internet_and_server.
        return !isTypeNone() && isConnectedToNetwork && isConnectedToInternet && isConnectedToServer;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean isStateNetworkInternet() {
        return !isTypeNone() && isConnectedToNetwork && isConnectedToInternet && !isConnectedToServer;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean isStateNetworkServer() {
        return !isTypeNone() && isConnectedToNetwork && !isConnectedToInternet && isConnectedToServer;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean isStateNetwork() {
        return !isTypeNone() && isConnectedToNetwork && !isConnectedToInternet && !isConnectedToServer;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean isStateNotEvenNetwork() {
        return !isTypeNone() && !isConnectedToNetwork && !isConnectedToInternet && !isConnectedToServer;
    }
}
