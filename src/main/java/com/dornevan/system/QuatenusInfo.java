/*
 * Gathers app and package details from PackageManager and shows them. The outputs are a
 * name-and-version string, a simple HTML About dialog, and a popup list that mixes key/value rows
 * with installed packages. The application name and support email come from
 * IApplicationMetaProperties, obtained through ServiceFactory. Lookup failures give empty strings,
 * a toast, or skipped rows rather than exceptions.
 */
package com.dornevan.system;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.adapters.AboutInfoArrayAdapter;
import com.dornevan.dal.AboutAppInfo;
import com.dornevan.dal.AboutInfo;
import com.dornevan.dal.AboutInfoView;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuatenusInfo {
    //************************************
    // Method: getFormatedApplicationName
    // Returns: String
    //************************************
    public static String getFormatedApplicationName(Context context) {
        // For example, name "X" with versionName "2.1" gives "X 2.1". An empty string is returned
        // if the app's own package cannot be found.
        IApplicationMetaProperties metaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.format("%s %s", metaProperties.getApplicationName(), pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //************************************
    // Method: showPackageInfo
    // FullName: com.dornevan.system.QuatenusInfo.showPackageInfo
    // Access: public 
    // Returns: void
    //************************************
    public static void showPackageInfo(final Context context) {
        // Builds an HTML fragment: bold name, indented version, two blank lines, then a support
        // heading and the email. &nbsp; is used for indentation because HTML collapses ordinary
        // spaces.
        IApplicationMetaProperties metaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context);
        PackageInfo pInfo = null;
        String htmlText = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            htmlText = htmlText + "<b>" + metaProperties.getApplicationName() + "</b><br>";
            htmlText = htmlText + "<b>&nbsp;&nbsp;&nbsp;&nbsp;" + context.getString(R.string.package_version) + ": </b>" + pInfo.versionName + "<br>";
            htmlText = htmlText + "<br>";
            htmlText = htmlText + "<br>";
            htmlText = htmlText + "<b>" + context.getString(R.string.generic_support) + ": </b><br>";
            htmlText = htmlText + "&nbsp;&nbsp;&nbsp;&nbsp;" + metaProperties.getSupportEmail() + "<br>";

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the toast is shown and no dialog is built.
            Toast.makeText(context, context.getString(R.string.msg_unable_to_read_package), Toast.LENGTH_LONG).show();
            return;
        }
        final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
        // The single OK button only dismisses the dialog.
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog.setTitle(metaProperties.getApplicationName());
        // Html.fromHtml turns the tags into styled text for the dialog body.
        mDialog.setMessage(Html.fromHtml(htmlText));
        mDialog.show();
    }

    public static void showPackagesInfo(@NonNull View parent, @Nullable String[] packages, @Nullable Map<String, String> moreInfos1, @Nullable Map<String, String> moreInfos2) {
        // Uses R.string.about as the title.
        showPackagesInfo(parent, R.string.about, packages, moreInfos1, moreInfos2);
    }

    public static void showPackagesInfo(@NonNull View parent, @StringRes int titleResId, @Nullable String[] packages, @Nullable Map<String, String> moreInfos1, @Nullable Map<String, String> moreInfos2) {
        // Resolves the title resource with the parent's context, then delegates.
        showPackagesInfo(parent, parent.getContext().getString(titleResId), packages, moreInfos1, moreInfos2);
    }

    public static void showPackagesInfo(@NonNull View parent, @Nullable String title, @Nullable String[] packages, @Nullable Map<String, String> moreInfos1, @Nullable Map<String, String> moreInfos2) {
        // Rows are added in a fixed order: moreInfos1 entries, then packages in array order, then
        // moreInfos2 entries. Within each map, the map's own iteration order decides the order.
        List<AboutInfoView> infoList = new ArrayList<>();
        if (moreInfos1 != null) {
            for (String key : moreInfos1.keySet()) {
                infoList.add(new AboutInfo(key, moreInfos1.get(key)));
            }
        }
        if (packages != null) {
            for (int index = 0; index < packages.length; index++) {
                try {
                    // Each package is looked up on its own. A package that is not installed is
                    // simply left out, so the list can be shorter than the array.
                    PackageInfo packageInfo = parent.getContext().getPackageManager().getPackageInfo(packages[index], 0);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    String applicationName = appInfo.loadLabel(parent.getContext().getPackageManager()).toString();
                    Drawable applicationIcon = appInfo.loadIcon(parent.getContext().getPackageManager());

                    infoList.add(new AboutAppInfo(applicationName, packageInfo.versionName, applicationIcon));
                } catch (PackageManager.NameNotFoundException e) {
                    // Packages that are not installed are skipped
                }
            }
        }
        if (moreInfos2 != null) {
            for (String key : moreInfos2.keySet()) {
                infoList.add(new AboutInfo(key, moreInfos2.get(key)));
            }
        }

        Context ctx = parent.getContext();
        // Inflated with no root. The popup is sized WRAP_CONTENT around it.
        View layout = LayoutInflater.from(ctx).inflate(R.layout.dialog_about, null, false);
        // The content view passed here is replaced by layout at setContentView below.
        final PopupWindow popup = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together these let a tap outside or the back key dismiss the popup.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        ListView mListView = layout.findViewById(R.id.dialog_about_listView1);
        // Each view is looked up with a null check. If the layout lacks an id, that part is
        // skipped instead of failing.
        if (mListView != null) {
            mListView.setAdapter(new AboutInfoArrayAdapter(ctx, infoList));
        }

        TextView mTitleTextView = layout.findViewById(R.id.dialog_about_title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
            // A null or empty title hides the title view entirely.
            if (TextUtils.isEmpty(title)) {
                mTitleTextView.setVisibility(View.GONE);
            }
        }
        // A tap anywhere on the layout, or on the close button, dismisses the popup.
        View.OnClickListener listener = v -> popup.dismiss();
        layout.setOnClickListener(listener);
        ImageButton mDismissButton = layout.findViewById(R.id.dialog_about_imageButton_close);
        if (mDismissButton != null) {
            // Applies the Cyanea primary colour only when Cyanea has been initialized.
            if (Cyanea.isInitialized()) {
                mDismissButton.setBackgroundColor(Cyanea.getInstance().getPrimary());
            }
            mDismissButton.setOnClickListener(listener);
        }
        popup.setContentView(layout);
        // Centered in the window that holds parent, with no offset.
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        ViewUtils.dimBehind(popup);
    }

    //************************************
    // Method: getCurrentVersion
    // FullName: com.dornevan.system.QuatenusInfo.getCurrentVersion
    // Access: public 
    // Returns: String
    //************************************
    public static String getCurrentVersion(Context context) {
        PackageInfo pInfo = null;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode as text, for example 42 becomes "42". An empty string is returned if the
            // lookup fails.
            version = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    //************************************
    // Method: getCurrentVersionName
    // FullName: com.dornevan.system.QuatenusInfo.getCurrentVersionName
    // Access: public 
    // Returns: String
    //************************************
    public static String getCurrentVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into "null", not an empty string.
            version = String.valueOf(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    //************************************
    // Method: getTelephonyManager
    // FullName: com.dornevan.system.QuatenusInfo.getTelephonyManager
    // Access: public 
    // Returns: TelephonyManager
    //************************************
    public static TelephonyManager getTelephonyManager(Context context) {
        // Casts the result of getSystemService to TelephonyManager and returns it.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
