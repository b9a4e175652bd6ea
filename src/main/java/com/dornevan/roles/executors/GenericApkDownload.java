/*
 * Installs an app package from a downloaded file. For a valid, non-delete role, it first checks
 * whether the package named by the service description is already at the version in "key.version".
 * Only if it is not does it run the parent download, through a wrapper callback that drops the
 * parent's START and END so this method can send its own. After the download it passes the saved
 * file's path to the caller with WAITING_INSTALLATION, waits, and checks the installed version
 * again to decide the result. For a delete or an invalid role it asks the caller to remove the
 * app, and lets the parent delete the stored file.
 */
package com.dornevan.roles.executors;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornevan.roles.R;
import com.dornevan.roles.RoleActions;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.executor.RoleServiceExecutorCallback;
import com.dornevan.roles.executor.RoleServiceExecutorResultStatus;
import com.dornevan.roles.utils.FileUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Download the APK file and install it.
 */

public class GenericApkDownload extends GenericDownload {

    /**
     * The flag goes unchanged to the parent, where true means the file must come from the shared
     * folder and HTTP is never tried.
     */
    public GenericApkDownload(boolean isLocalStorageOnly) {
        super(isLocalStorageOnly);
    }

    @Override
    public boolean execute(final Context context, final Role role, final RoleService roleService, final RoleServiceExecutorCallback roleServiceExecutorCallback) {
        roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.START, null);
        boolean result;
        // This is the same test the parent uses to choose between download and delete: an invalid
        // role or service, or a DELETE action, takes the removal branch at the end.
        final boolean needInstall = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        final String downloadUrl = (String) roleService.getExtraParams().get("key.url");
        if (needInstall) {
            // With no URL there is nothing to install, so the step counts as done rather than
            // failed.
            if (TextUtils.isEmpty(downloadUrl)) {
                result = true;
                roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
            } else {
                final String packageName = roleService.getDescription();
                final int expectedVersion;
                try {
                    // A missing "key.version" passes null to parseInt, which also throws
                    // NumberFormatException, so a missing version and a non-numeric one both end
                    // in this error.
                    expectedVersion = Integer.parseInt((String) roleService.getExtraParams().get("key.version"));
                } catch (NumberFormatException e) {
                    onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.unknown_app_version);
                    return false;
                }
                // The package is already at the expected version, so the download is skipped and
                // the step ends.
                if (DeviceUtils.isPackageVersionInstalled(context, packageName, expectedVersion)) {
                    result = true;
                    roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
                } else {
                    // The wrapper returns false (not cancelled) for the parent's START and END,
                    // because this method sent START at the top and sends END only once the
                    // install is confirmed. Every other event, including progress and errors, goes
                    // to the caller, and a true return from the caller cancels the parent.
                    result = super.execute(context, role, roleService, new RoleServiceExecutorCallback() {
                        @Override
                        public boolean onProgress(RoleServiceExecutorResultStatus event, Bundle params) {
                            switch (event) {
                                case START:
                                case END:
                                    return false;

                                default:
                                    return roleServiceExecutorCallback.onProgress(event, params);
                            }
                        }
                    });
                    if (!result) {
                        return false;
                    } else {
                        // Works out the file name the parent saved under: the text after the last
                        // slash, e.g. "apps/v2/tool.apk" gives "tool.apk".
                        String[] split = downloadUrl.split(Pattern.quote("/"));
                        File apkFile = FileUtils.getFileFromSDCard(context, split[split.length - 1], true);

                        Bundle bundle = new Bundle();
                        bundle.putString("file.path", apkFile.getAbsolutePath());
                        // The caller is expected to start the install from "file.path". A true
                        // return means the caller cancelled, and the step ends as failed without
                        // an END event.
                        if (roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.WAITING_INSTALLATION, bundle)) {
                            return false;
                        }

                        try {
                            // Waits half a second before the version is checked again; an
                            // interruption is only logged and the check still runs.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            LogUtils.d(getClass().toString(), e.toString());
                        }

                        if (DeviceUtils.isPackageVersionInstalled(context, packageName, expectedVersion)) {
                            result = true;
                            roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
                        } else {
                            // Builds the error text. If any version is installed, the update was
                            // not applied and the message shows that version; if none is
                            // installed, the install is reported as rejected by the user.
                            final StringBuilder stringBuilder = new StringBuilder();
                            final String version = DeviceUtils.getPackageVersionInstalled(context, packageName);
                            if (!TextUtils.isEmpty(version)) {
                                stringBuilder.append(context.getString(R.string.update_not_installed));
                                stringBuilder.append(" (");
                                stringBuilder.append(String.format(Locale.getDefault(), context.getString(R.string.current_version), version));
                                stringBuilder.append(")");
                            } else {
                                stringBuilder.append(context.getString(R.string.install_application_rejected_by_user));
                            }

                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, stringBuilder.toString());
                            return false;
                        }
                    }
                }
            }
        } else {
            result = true;
            // Asks the caller to remove the app; a true return means it cancelled.
            if (roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.WAIT_APK_REMOVE, null)) {
                return false;
            }

            // The parent's delete branch removes the stored file. Its return value is ignored, so
            // a failed or unneeded delete never changes the true result, although an ERROR from
            // the parent still reaches the caller through the wrapper.
            if (!TextUtils.isEmpty(downloadUrl)) {
                super.execute(context, role, roleService, new RoleServiceExecutorCallback() {
                    @Override
                    public boolean onProgress(RoleServiceExecutorResultStatus event, Bundle params) {
                        switch (event) {
                            case START:
                            case END:
                                return false;

                            default:
                                return roleServiceExecutorCallback.onProgress(event, params);
                        }
                    }
                });
            }

            roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
        }

        return result;
    }

    /**
     * Reports work only for an install that has a URL and whose package is not at the expected
     * version. A non-numeric version, a missing URL or a delete all give false.
     */
    @Override
    public boolean needExecute(Context context, Role role, RoleService roleService) {
        boolean result = false;
        final boolean needInstall = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        if (needInstall) {
            if (!TextUtils.isEmpty((CharSequence) roleService.getExtraParams().get("key.url"))) {
                try {
                    result = !DeviceUtils.isPackageVersionInstalled(context, roleService.getDescription(), Integer.parseInt((String) roleService.getExtraParams().get("key.version")));
                } catch (NumberFormatException e) {
                    LogUtils.d(getClass().toString(), e.toString());
                }
            }
        }
        return result;
    }

    @Override
    protected boolean checkForFileConsistency(Context context, String fileName, boolean deleteFlag) {
        if (FileUtils.existsFile(context, fileName, deleteFlag)) {
            final File file = FileUtils.getFileFromSDCard(context, fileName, deleteFlag);
            if (isValid(file)) {
                return true;
            } else {
                FileUtils.deleteFile(context, fileName, deleteFlag);
            }
        }

        return false;
    }

    /**
     * Opens the file both as a ZipFile and as a sequential ZipInputStream, then walks every entry
     * from the stream and opens each one through the ZipFile. Any ZipException or IOException
     * gives false, and so does an archive with no entries, e.g. an empty download. True comes only
     * from a full walk followed by clean closes. The finally block closes both again, and a failed
     * close there also turns the result into false.
     */
    private boolean isValid(final File file) {
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        try {
            zipFile = new ZipFile(file);
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry != null) {
                // touching every entry makes a corrupted archive throw
                while (zipEntry != null) {
                    zipFile.getInputStream(zipEntry);
                    zipEntry.getCrc();
                    zipEntry.getCompressedSize();
                    zipEntry.getName();

                    zipEntry = zipInputStream.getNextEntry();
                }

                try {
                    zipFile.close();
                    zipInputStream.close();
                    return true;
                } catch (IOException ignored) {

                }
            } else {
                try {
                    zipFile.close();
                    zipInputStream.close();
                } catch (IOException ignored) {

                }
                return false;
            }
        } catch (ZipException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();

                } catch (IOException ignored) {
                    return false;
                }

            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                    return false;
                }

            }
        }
        return false;
    }
}
