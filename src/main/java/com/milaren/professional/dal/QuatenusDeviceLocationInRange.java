/*
 * Holds the last known location, event and device data of one tracked device and turns it into the
 * body of a map-marker detail dialog. Callers fill the fields through the setters or copy.
 * buildDialog then inflates the body layout and runs one fill step per section, and most sections
 * reveal their row only when they have data. When no company user is loaded yet,
 * willLoadQuatenusCompanyUser fetches the user and the last fuel reading on a worker thread and
 * then shows the dialog on the main thread. Three background jobs then put the user avatar, the
 * event photo and a speed sign icon into views that are already built.
 */
package com.milaren.professional.dal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.managers.ImageManager;
import com.dornevan.playservices.dialogs.QuatenusUIDialog;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.IntentPerformer;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.download.SimpleFileDownloader;
import com.zenverio.R;
import com.milaren.dal.QuatenusCompanyUser;
import com.milaren.web.loaders.QuatenusCompanyUserLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends QuatenusUIDialog, whose dialogContext, activity and waitDialog members are used
 * throughout; the loaded company user is kept in this instance once found.
 */
public class QuatenusDeviceLocationInRange extends QuatenusUIDialog {

    /**
     * Text fields start as empty strings, not null, so the null checks in the date, event and
     * address steps pass by default and those rows appear, blank, even before data is set.
     */
    private String deviceDescription = "";
    private String eventDescription = "";
    private String lastLocationFormattedAddress = "";
    /**
     * Stored as float and widened to double when getGeoPoint builds the LatLng.
     */
    private float lastLocationLatitude = 0.0f;
    private float lastLocationLongitude = 0.0f;
    private String lastLocationDate = "";
    /**
     * Key for both the event photo file in the cache directory and the last fuel info request.
     */
    private long lastLocationId = 0;
    private boolean lastLocationIgnitionOn = false;
    /**
     * Distance in metres; the distance row divides it by 1000 for display, and a negative value
     * hides that row.
     */
    private float navDistance = 0.0f;
    /**
     * Id handed to QuatenusCompanyUserLoader when the user is loaded.
     */
    private int userId = 0;
    /**
     * Shown with the km/h unit string; a negative value hides the speed row and skips the speed
     * sign lookup.
     */
    private float speed = 0.0f;
    private float distance = 0.0f;
    private String userName = "";
    private int deviceId = 0;
    private int rawEventNumber = 0;
    private int eventTypeId = 0;
    private String deviceCode = "";
    private String deviceCommunicationNumber = "";
    private String userEmail = "";
    /**
     * Company user set lazily by willLoadQuatenusCompanyUser; it stays null until that load
     * returns at least one result, and neither copy nor clear changes it.
     */
    private QuatenusCompanyUser user;
    /**
     * Last fuel reading, replaced on each user load with the first returned entry, or null when
     * none is returned.
     */
    private LastFuelInfo mLastFuelInfo = null;
    /**
     * Gates the speed sign lookup: null, empty, "T", "P" and "A" skip it.
     */
    private String deviceTrackedObjectType= null;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getLastLocationFormattedAddress() {
        return lastLocationFormattedAddress;
    }

    public void setLastLocationFormattedAddress(String lastLocationFormattedAddress) {
        this.lastLocationFormattedAddress = lastLocationFormattedAddress;
    }

    public float getLastLocationLatitude() {
        return lastLocationLatitude;
    }

    public void setLastLocationLatitude(float lastLocationLatitude) {
        this.lastLocationLatitude = lastLocationLatitude;
    }

    public float getLastLocationLongitude() {
        return lastLocationLongitude;
    }

    public void setLastLocationLongitude(float lastLocationLongitude) {
        this.lastLocationLongitude = lastLocationLongitude;
    }

    public String getLastLocationDate() {
        return lastLocationDate;
    }

    public void setLastLocationDate(String lastLocationDate) {
        this.lastLocationDate = lastLocationDate;
    }

    public long getLastLocationId() {
        return lastLocationId;
    }

    public void setLastLocationId(long lastLocationId) {
        this.lastLocationId = lastLocationId;
    }

    public boolean isLastLocationIgnitionOn() {
        return lastLocationIgnitionOn;
    }

    public void setLastLocationIgnitionOn(boolean lastLocationIgnitionOn) {
        this.lastLocationIgnitionOn = lastLocationIgnitionOn;
    }

    public float getNavDistance() {
        return navDistance;
    }

    public void setNavDistance(float navDistance) {
        this.navDistance = navDistance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getRawEventNumber() {
        return rawEventNumber;
    }

    public void setRawEventNumber(int rawEventNumber) {
        this.rawEventNumber = rawEventNumber;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getDeviceCommunicationNumber() {
        return deviceCommunicationNumber;
    }

    public void setDeviceCommunicationNumber(String deviceCommunicationNumber) {
        this.deviceCommunicationNumber = deviceCommunicationNumber;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public LastFuelInfo getLastFuelInfo() {
        return mLastFuelInfo;
    }

    public void setLastFuelInfo(LastFuelInfo lastFuelInfo) {
        this.mLastFuelInfo = lastFuelInfo;
    }

    public String getDeviceTrackedObjectType() {
        return deviceTrackedObjectType;
    }

    public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
        this.deviceTrackedObjectType = deviceTrackedObjectType;
    }

    /**
     * Copies every value field from another instance, sharing the same fuel info object by
     * reference, while this instance keeps its own loaded user.
     */
    public void copy(QuatenusDeviceLocationInRange from){
        this.deviceCode = from.deviceCode;
        this.deviceDescription = from.deviceDescription;
        this.eventDescription = from.eventDescription;
        this.lastLocationFormattedAddress = from.lastLocationFormattedAddress;
        this.lastLocationLatitude = from.lastLocationLatitude;
        this.lastLocationLongitude = from.lastLocationLongitude;
        this.lastLocationDate = from.lastLocationDate;
        this.lastLocationId = from.lastLocationId;
        this.lastLocationIgnitionOn = from.lastLocationIgnitionOn;
        this.navDistance = from.navDistance;
        this.userId = from.userId;
        this.speed = from.speed;
        this.distance = from.distance;
        this.userName = from.userName;
        this.deviceId = from.deviceId;
        this.rawEventNumber = from.rawEventNumber;
        this.eventTypeId = from.eventTypeId;
        this.deviceCommunicationNumber = from.deviceCommunicationNumber;
        this.userEmail = from.userEmail;
        this.mLastFuelInfo = from.mLastFuelInfo;
        this.deviceTrackedObjectType = from.deviceTrackedObjectType;
    }

    /**
     * Puts every value field back to its declared default; fuel info and tracked object type
     * become null, and the loaded user is left as it is.
     */
    public void clear(){
        this.deviceCode = "";
        this.deviceDescription = "";
        this.eventDescription = "";
        this.lastLocationFormattedAddress = "";
        this.lastLocationLatitude = 0.0f;
        this.lastLocationLongitude = 0.0f;
        this.lastLocationDate = "";
        this.lastLocationId = 0l;
        this.lastLocationIgnitionOn = false;
        this.navDistance = 0.0f;
        this.userId = 0;
        this.speed = 0.0f;
        this.distance = 0.0f;
        this.userName = "";
        this.deviceId = 0;
        this.rawEventNumber = 0;
        this.eventTypeId = 0;
        this.deviceCommunicationNumber = "";
        this.userEmail = "";
        this.mLastFuelInfo = null;
        this.deviceTrackedObjectType = null;
    }

    /**
     * Builds the marker position from the stored float coordinates; after clear it is 0,0.
     */
    @Override
    public LatLng getGeoPoint() {
        return new LatLng(getLastLocationLatitude(), getLastLocationLongitude());
    }

    /**
     * Returns a fixed heading of zero whatever the stored data.
     */
    @Override
    protected Float getHeading() {
        return 0.0f;
    }

    /**
     * The body layout carries its own title text, which initDialogBodyView fills, so the whole
     * dialog comes from this one view.
     */
    @Override
    protected View buildDialog() {
        return initDialogBodyView();
    }

    /**
     * Inflates the standalone title layout without attaching it to a parent, then fills its text.
     */
    public View initDialogTitleView() {
        return initDialogTitleView(LayoutInflater.from(dialogContext).inflate(R.layout.dialog_location_with_ui_title, null, false));
    }

    /**
     * Writes getDialogTitle into the title text of the given view; the body layout is filled
     * through the same id, so both layouts must contain it.
     */
    public View initDialogTitleView(View view) {
        ((TextView) view.findViewById(R.id.dialog_location_with_ui_title_text)).setText(getDialogTitle());
        return view;
    }

    public View initDialogBodyView() {
        View view = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_location_with_ui_body, null, false);

        // The body layout contains the title text too, so it is filled here before the sections.
        initDialogTitleView(view);


        // No section reads another's result, so the order only sets which rows are filled first;
        // ignition is the one row shown unconditionally.
        initDialogBodyViewUser(view);
        initDialogBodyViewDate(view);
        initDialogBodyViewEvent(view);
        initDialogBodyViewSpeed(view);
        initDialogBodyViewDistance(view);
        initDialogBodyViewIgnition(view);
        initDialogBodyViewAddress(view);
        initDialogBodyViewFuelLevel(view);

        return view;
    }

    /**
     * Fills the user row only after willLoadQuatenusCompanyUser has set user; without a user, the
     * row keeps whatever visibility the layout gives it. With a user, it starts the avatar
     * download and wires the phone, SMS and mail icons to the user's contact data.
     */
    public View initDialogBodyViewUser(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_username_wrapper);
        if (getUserName() != null){
            if (user != null) {
                TextView userNameTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_username_text);
                userNameTextView.setText(getUserName());

                ImageView userImageView = (ImageView) view.findViewById(R.id.dialog_location_with_ui_body_username_image);


                // The avatar is looked up by the loaded user's own id, and true asks for it to be
                // cropped and drawn as a circle.
                DownloadUserImageTask task = new DownloadUserImageTask(activity.getApplicationContext(), userImageView, user.getUserId(), true);
                // The pool executor lets this load run alongside the event image task; plain
                // execute on Honeycomb and later would queue both on one serial thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }


                // The phone and SMS icons are wired only when a phone number exists; otherwise
                // they keep their layout state.
                if (user.getPhoneNumber() != null){
                    View phoneIcon = view.findViewById(R.id.dialog_location_with_ui_body_username_swipe_items_phone);
                    View smsIcon = view.findViewById(R.id.dialog_location_with_ui_body_username_swipe_items_sms);
                    if (user.getPhoneNumber() != null) {
                        phoneIcon.setOnClickListener(new PhoneOnCLickListener(activity, user.getPhoneNumber()));
                        smsIcon.setOnClickListener(new SmsOnCLickListener(activity, user.getPhoneNumber()));
                    } else {
                        phoneIcon.setVisibility(View.GONE);
                        smsIcon.setVisibility(View.GONE);
                    }
                }

                // The mail icon is wired only when an email exists; otherwise it keeps its layout
                // state.
                if (user.getEmail() != null) {
                    View mailIcon = view.findViewById(R.id.dialog_location_with_ui_body_username_swipe_items_mail);
                    if (user.getEmail() != null) {
                        mailIcon.setOnClickListener(new MailOnCLickListener(activity, user.getEmail()));
                    } else {
                        mailIcon.setVisibility(View.GONE);
                    }
                }

                // The user row becomes visible only here, once the user is known.
                wrapper.setVisibility(View.VISIBLE);
            }

        }
        return view;
    }

    /**
     * Starts a phone call for the stored number through IntentPerformer when its icon is clicked.
     */
    private class PhoneOnCLickListener implements View.OnClickListener {

        private final Activity activity;
        private final String phoneNumber;

        public PhoneOnCLickListener(Activity activity, String phoneNumber) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View v) {
            IntentPerformer.performCallStatic(activity, phoneNumber);
        }
    }

    /**
     * Starts an SMS to the stored number through IntentPerformer when its icon is clicked.
     */
    private class SmsOnCLickListener implements View.OnClickListener {

        private final Activity activity;
        private final String phoneNumber;

        public SmsOnCLickListener(Activity activity, String phoneNumber) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
        }


        @Override
        public void onClick(View v) {
            IntentPerformer.performSMSStatic(activity, phoneNumber);
        }
    }

    /**
     * Starts an email to the stored address through IntentPerformer, passing an empty third
     * argument.
     */
    private class MailOnCLickListener implements View.OnClickListener {

        private final Activity activity;
        private final String email;

        public MailOnCLickListener(Activity activity, String email) {
            this.activity = activity;
            this.email = email;
        }

        @Override
        public void onClick(View v) {
            IntentPerformer.performEmailStatic(activity, email, "");
        }
    }

    /**
     * Shows the last location date exactly as stored; with the default empty string, the row still
     * appears but is blank.
     */
    public View initDialogBodyViewDate(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_date_wrapper);
        if (getLastLocationDate() != null){
            TextView dateTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_date_text);
            dateTextView.setText(getLastLocationDate());
            wrapper.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Shows the event text and starts loading the event photo for lastLocationId; the photo view
     * stays hidden behind a progress view until the task finishes.
     */
    public View initDialogBodyViewEvent(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_event_wrapper);
        if (getEventDescription() != null){
            TextView eventDescriptionTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_event_text);
            eventDescriptionTextView.setText(getEventDescription());

            ImageView eventImageView = (ImageView) view.findViewById(R.id.dialog_location_with_ui_body_event_image);
            View ivEventProgress = view.findViewById(R.id.dialog_location_with_ui_body_event_image_progress);

            // Uses the view's context, whereas the avatar task gets the application context.
            EventImageFetcherTask task = new EventImageFetcherTask(view.getContext(), eventImageView, ivEventProgress, getLastLocationId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }


            wrapper.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The integer parsed from readerFormat's zero-decimal output is both displayed and handed to
     * the sign lookup. parseInt throws NumberFormatException if that output holds anything but an
     * optional sign and digits.
     */
    public View initDialogBodyViewSpeed(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_speed_wrapper);
        if (getSpeed() >= 0){
            int speed = Integer.parseInt(LocalizedNumber.getInstance().readerFormat(getSpeed(), 0));
            TextView speedTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_speed_text);
            speedTextView.setText(speed + " " + activity.getResources().getString(R.string.metric_unit_kmhour));

            String trackedObjectType = getDeviceTrackedObjectType();
            if (!TextUtils.isEmpty(trackedObjectType)){
                if (!trackedObjectType.equals("T")
                        && !trackedObjectType.equals("P")
                        && !trackedObjectType.equals("A")){
                    // The pair carries the row's view into the background step so that the result
                    // step can find the sign icon; the pair that getSpeedLimitAsync returns is the
                    // input of getSpeedLimitListener.
                    BaseAsyncTask.execSimple(Pair.create(View.class.cast(view), Integer.valueOf(speed)),
                            this::getSpeedLimitAsync,
                            this::getSpeedLimitListener);
                }
            }

            wrapper.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Loads speedSigns/<name>.png from the app's external files directory into the speed icon. It
     * does nothing when the background step found no sign, when the file is missing or empty, or
     * when it cannot be decoded.
     */
    private void getSpeedLimitListener(Pair<View, String> limitPair){
        if (limitPair == null || limitPair.first == null || limitPair.second == null){
            return;
        }

        File dir = new File(QuatenusBaseApplication.get().getExternalFilesDir(null), "speedSigns");
        File imageFile = new File(dir.getAbsolutePath() + "/" + limitPair.second + ".png");
        if (dir.exists() && imageFile.exists() && imageFile.length() > 0){

            Bitmap speedSignImage = ImageUtils.getImageFromFile(QuatenusBaseApplication.get(), imageFile);
            if (speedSignImage != null){
                ImageView speedLimitIcon = limitPair.first.findViewById(R.id.dialog_location_with_ui_speed_icon);
                speedLimitIcon.setImageBitmap(speedSignImage);
            }

        }

    }

    /**
     * Parses the legal limit from the formatted address and picks the sign type by comparing that
     * limit with the current speed. It then makes sure the matching PNG is in the local speedSigns
     * folder, downloading it when it is missing. Returns the view with the sign name, or with null
     * when there is no address or no limit in it. Example: an address containing "(MS 50)" with
     * speed 62 gives "lmt_50"; with speed 40 it gives "rec_50".
     */
    private Pair<View, String> getSpeedLimitAsync(Pair<View, Integer> speedPair){
        String speedSignName = null;
        if (!TextUtils.isEmpty(getLastLocationFormattedAddress())){

            // The pattern expects an address fragment like "(MS 50 ...)"; group 1 holds the
            // digits that give the legal limit.
            Pattern pattern = Pattern.compile("\\(MS (\\d+).*\\)");
            Matcher speedSignAddress = pattern.matcher(getLastLocationFormattedAddress());
            if (speedSignAddress.find()){

                // The substring drops the closing parenthesis, so "(MS 50)" becomes "(MS 50",
                // which splits into "(MS" and "50".
                String speedStr = getLastLocationFormattedAddress().substring(speedSignAddress.start(), speedSignAddress.end()-1);
                String[] parts = speedStr.split(" ");
                if (parts.length > 1){
                    // The limit is read from group 1, so text after the number is ignored, for
                    // example "(MS 80 km)" gives 80.
                    int legalSpeed = Integer.parseInt(speedSignAddress.group(1));
                    String type;
                    int speed;
                    // Above the limit the type is lmt, otherwise rec, so equal speed counts as
                    // rec; the sign number is the legal limit in both cases.
                    if (speedPair.second > legalSpeed){
                        type = "lmt";
                        speed = legalSpeed;
                    } else {
                        type = "rec";
                        speed = legalSpeed;
                    }

                    // mkdir creates only this single folder level under the app's external files
                    // directory.
                    File dir = new File(QuatenusBaseApplication.get().getExternalFilesDir(null), "speedSigns");
                    if (!dir.exists()){
                        dir.mkdir();
                    }

                    // The name is also the file name, so each type and limit pair is downloaded at
                    // most once while its file exists.
                    speedSignName = type + "_" + speed;
                    File imageFile = new File(dir.getAbsolutePath() + "/" + speedSignName + ".png");
                    if (!imageFile.exists()){

                        String serverURL = AppPrefs.get().getUrl();

                        // Asks the configured server for a 32-pixel-wide sign of this speed and
                        // type and saves it to the cache file; this runs inside the background
                        // step.
                        new SimpleFileDownloader(QuatenusBaseApplication.get().getApplicationContext()).download(serverURL + "/Quatenus10/QDats/SpeedSign.png?width=32&speed=" + speed + "&type=" + type, imageFile, false);

                    }

                }

            }


        }

        // The view travels back unchanged so that the listener updates the same row.
        return Pair.create(speedPair.first, speedSignName);
    }

    /**
     * Swaps the swipe arrow between the left and right drawables when the layout finishes closing
     * or opening; the other callbacks do nothing.
     */
    private class UserNameSwipeListener implements SwipeLayout.SwipeListener{

        private ImageButton swipeButton;

        public UserNameSwipeListener(ImageButton swipeButton) {
            this.swipeButton = swipeButton;
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
            // empty
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            swipeButton.setImageResource(R.drawable.swipe_left);
        }

        @Override
        public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {
            // empty
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            // empty
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            swipeButton.setImageResource(R.drawable.swipe_right);
        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
            // empty
        }
    }

    /**
     * Converts navDistance from metres to kilometres before readerFormat, with 1 as the second
     * argument; for example, 2350 m becomes 2.35 before formatting. A negative distance hides the
     * row.
     */
    public View initDialogBodyViewDistance(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_distance_wrapper);
        if (getNavDistance() >= 0){
            float distanceInKm = getNavDistance() / 1000.0f; // is returned in mts
            TextView distanceTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_distance_text);
            distanceTextView.setText(LocalizedNumber.getInstance().readerFormat(distanceInKm, 1) + " " + dialogContext.getString(R.string.metric_unit_km));
            wrapper.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Always shows the ignition row, choosing the on or off string from the stored flag.
     */
    public View initDialogBodyViewIgnition(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_ignition_wrapper);
        TextView ignitionTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_ignition_text);
        ignitionTextView.setText(isLastLocationIgnitionOn() ? dialogContext.getString(R.string.state_on) : dialogContext.getString(R.string.state_off));
        wrapper.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Renders the address as HTML, so markup in it shows as formatting; the speed sign parser
     * reads the same raw string.
     */
    public View initDialogBodyViewAddress(View view) {
        View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_address_wrapper);
        if (getLastLocationFormattedAddress() != null){
            Spanned summary = StringUtils.fromHtml(getLastLocationFormattedAddress());
            TextView addressTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_address_text);
            addressTextView.setText(summary);
            wrapper.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Prefers the fuel level, shown with an " L" suffix, and falls back to the percentage; values
     * that are null or not above zero are skipped. Example: a null level with percentage 45 shows
     * the percentage followed by "%". If both are skipped, the row stays hidden.
     */
    public View initDialogBodyViewFuelLevel(View view) {
        if (this.mLastFuelInfo != null) {
            String fuelInfo = "";
            if (mLastFuelInfo.getFuelLevel() != null && mLastFuelInfo.getFuelLevel() > 0.0) {
                fuelInfo = mLastFuelInfo.getFuelLevel() + " L";
            } else if (mLastFuelInfo.getFuelLevelPercentage() != null && mLastFuelInfo.getFuelLevelPercentage() > 0.0) {
                fuelInfo = mLastFuelInfo.getFuelLevelPercentage() + "%";
            }

            if (!TextUtils.isEmpty(fuelInfo)) {
                View wrapper = view.findViewById(R.id.dialog_location_with_ui_body_fuel_level_wrapper);
                TextView fuelLevelTextView = (TextView) view.findViewById(R.id.dialog_location_with_ui_body_fuel_level_text);
                fuelLevelTextView.setText(fuelInfo);
                wrapper.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    protected boolean hasStreetViewAssociated() {
        return true;
    }

    @Override
    protected boolean isVideoCamera() {
        return false;
    }

    @Override
    protected void playVideo(Activity activity, Dialog dialog) {
        // DO NOTHING BECAUSE THIS MARKER DOES NOT HAS VIDEO STREAM
    }

    /**
     * Returns false when the user is already loaded. Otherwise it shows a wait dialog and loads
     * the company user and the last fuel info for lastLocationId on a new thread, returning true
     * at once. On the main thread it then dismisses the wait dialog, keeps the first user found
     * and calls showDialogInUi.
     */
    @Override
    protected boolean willLoadQuatenusCompanyUser() {
        final Context context = activity.getApplicationContext();
        if (user == null){
            // The message joins the load and wait strings as "<load>. <wait>...", and the dialog
            // is indeterminate.
            waitDialog = ProgressDialog.show(dialogContext, "", String.format("%s. %s...", dialogContext.getString(R.string.msg_load), dialogContext.getString(R.string.msg_wait)),true);

            new Thread() {
                public void run() {
                    super.run();

                    final java.util.List<QuatenusCompanyUser> list = new ArrayList<>();

                    // Results land in list; an empty list leaves user null, so the user row stays
                    // hidden and the next call loads again.
                    new QuatenusCompanyUserLoader(userId).load(dialogContext, ApplicationPreferences.getInstance(), list, null);

                    // last fuel info shown in the dialog
                    ApplicationPreferences preferences = ApplicationPreferences.getInstance(activity);
                    // Requests fuel info for this one location id. Because fuel info is refreshed
                    // only when the user is loaded, later displays with a loaded user keep the
                    // earlier reading.
                    final List<LastFuelInfo> fuelList  = new LocationGetLastFuelInfoMobileTicketLoader(preferences.getCompanyId(), null, new long[]{getLastLocationId()}).load(context, preferences, false,true ,null);
                    if (fuelList.size() > 0){
                        setLastFuelInfo(fuelList.get(0));
                    } else {
                        setLastFuelInfo(null);
                    }
                    Log.d("TAG", "run: ---------");
                    // The wait dialog and views must be touched on the main thread, so the rest is
                    // posted to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            waitDialog.dismiss();

                            if (!list.isEmpty()) {
                                user = list.get(0);
                            }

                            // Runs after user and fuel info are set, so the dialog built from here
                            // sees both.
                            showDialogInUi();
                        }
                    });
                }
            }.start();

            return true;

        }

        return false;
    }

    /**
     * Joins device code and description with a space; with default values, the title is a single
     * space.
     */
    @Override
    protected String getDialogTitle() {
        return getDeviceCode() + " " + getDeviceDescription();
    }

    /**
     * Toggles the given swipe layout open or closed when its target is clicked.
     */
    private class OnSwipeClickListener implements View.OnClickListener {

        private SwipeLayout swipeLayout;

        public OnSwipeClickListener(SwipeLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onClick(View v) {
            swipeLayout.toggle(true);
        }
    }

    /**
     * Loads a user's profile picture. It tries the cached copy first, then one download followed
     * by a second cache read, then the default user icon, and can optionally crop the result to a
     * centred square and round it into a circle.
     */
    private class DownloadUserImageTask extends AsyncTask<Void, Void, Drawable> {

        private ImageView imageView;
        private Context context;
        private int userId;
        private final boolean roundImage;

        public DownloadUserImageTask(Context context, ImageView imageView, int userId, boolean roundImage){
            this.imageView = imageView;
            this.context = context;
            this.userId = userId;
            this.roundImage = roundImage;
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            Drawable profileImage = null;

            ServiceFactory serviceFactory = ServiceFactory.getInstance();
            // A missing service factory or image manager goes straight to the default icon.
            if (serviceFactory != null){
                ImageManager imageManager = serviceFactory.getService(ImageManager.class, context);
                if (imageManager != null) {
                    profileImage = imageManager.getImage(0, userId, ImageTargetType.USER, false);
                    if (profileImage == null){
                        imageManager.fetchImageForObject(ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload", 0, userId, ImageTargetType.USER);
                        profileImage = imageManager.getImage(0, userId, ImageTargetType.USER, false);
                    }
                }
            }

            if (profileImage == null){
                profileImage = ContextCompat.getDrawable(context, R.drawable.user_icon_default);
            }


            if (roundImage){
                Bitmap newBitmap = ImageUtils.drawableToBitmap(profileImage);

                // crop to a centered square before rounding
                if (profileImage.getIntrinsicWidth() != profileImage.getIntrinsicHeight()){
                    int x = 0, y = 0;
                    if (profileImage.getIntrinsicWidth() > profileImage.getIntrinsicHeight()){
                        x = (profileImage.getIntrinsicWidth() - profileImage.getIntrinsicHeight()) / 2;
                    } else {
                        y = (profileImage.getIntrinsicHeight() - profileImage.getIntrinsicWidth()) / 2;
                    }

                    newBitmap = Bitmap.createBitmap(newBitmap, x, y, newBitmap.getWidth() - (x * 2), newBitmap.getHeight() - (y * 2));
                }

                RoundedBitmapDrawable roundedImage = RoundedBitmapDrawableFactory.create(context.getResources(), newBitmap);
                try{
                    roundedImage.setAntiAlias(true);
                    // A corner radius of half the side turns the square into a circle, for example
                    // 40 for an 80x80 bitmap.
                    roundedImage.setCornerRadius(Math.max(newBitmap.getWidth(), newBitmap.getHeight()) / 2.0f);

                    profileImage = roundedImage;
                } catch (NullPointerException ex){
                    // exception avoid app crash but image is not rounded
                }

            }

            return profileImage;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // onPostExecute runs on the main thread, so the image view can be updated here.
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Shows the event photo stored as <cacheDir>/<locationId>.png and downloads it at 512x512 when
     * it is not cached; the progress view stands in for the image while it loads.
     */
    private class EventImageFetcherTask extends AsyncTask<Void, Void, Drawable> {

        private final static int WIDTH = 512;
        private final static int HEIGHT = 512;

        private final Context mContext;
        private final long mLocationId;
        private final ImageView mImageView;
        private final ImageManager mImageManager;
        private View mIvEventProgress;

        public EventImageFetcherTask(Context context, ImageView imageView, View ivEventProgress, long locationId) {
            mContext = context;
            mImageView = imageView;
            mIvEventProgress = ivEventProgress;
            mLocationId = locationId;

            mImageManager = new ImageManager(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mImageView.setVisibility(View.GONE);
            mIvEventProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            LogUtils.log(Log.DEBUG, "EventImageFetcher", "loading: " + mLocationId);

            Drawable drawable = getEventImageDrawableOrNull(mContext, mImageManager, mLocationId);
            // A negative id gets only the cache lookup and never a download.
            if (mLocationId >= 0) {
                if (drawable == null) {
                    LogUtils.log(Log.DEBUG, "EventImageFetcher", "downloading: " + mLocationId);
                    mImageManager.fetchLocationImageForObjectInPath(mContext.getCacheDir().getPath(), mLocationId, WIDTH, HEIGHT, true, "", false);
                    drawable = getEventImageDrawableOrNull(mContext, mImageManager, mLocationId);
                }
            }

            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            mImageView.setImageDrawable(drawable);
            mIvEventProgress.setVisibility(View.GONE);

            // With no image, the whole image view is hidden rather than left as an empty frame.
            if (drawable == null) {
                mImageView.setVisibility(View.GONE);
            } else {
                mImageView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Reads <cacheDir>/<locationId>.png at 512x512; doInBackground calls it again after the
         * download, expecting the file at this path.
         */
        public Drawable getEventImageDrawableOrNull(Context context, ImageManager imageManager, long locationId) {
            String path = context.getCacheDir() + "/" + locationId + ".png";
            return imageManager.getImageFromPath(path, WIDTH, HEIGHT);
        }
    }
}
