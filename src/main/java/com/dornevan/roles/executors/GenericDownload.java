/*
 * Fetches a file into local storage, or deletes it when the role is invalid or a DELETE. The file
 * is named by the last path segment of "key.url". When the device is connected to the shared
 * folder and the extra params allow it, the file is read from that share over SMB through jcifs;
 * if the share lacks it, HTTP is used instead, unless this executor is local-storage-only. Data is
 * copied in chunks with progress events and then passed to the overridable checkForFileConsistency
 * hook. If the share was reachable but lacked the file, the finished copy is uploaded to it. Every
 * status event is also a cancellation point, and failures are reported as DOWNLOAD_FAIL and/or
 * ERROR with an "error.message" string.
 */
package com.dornevan.roles.executors;

import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.dornevan.roles.R;
import com.dornevan.roles.RoleActions;
import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.executor.RoleServiceExecutor;
import com.dornevan.roles.executor.RoleServiceExecutorCallback;
import com.dornevan.roles.executor.RoleServiceExecutorResultStatus;
import com.dornevan.roles.utils.FileUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import static com.dornevan.roles.executor.RoleServiceExecutorResultStatus.*;

/**
 * Executor that scans the download directory for the file of the same name.
 * If not exists, downloads it from the desired location.
 */

public class GenericDownload extends RoleServiceExecutor {
    /**
     * Root folder on the share. Files are looked up, uploaded and deleted there by plain file
     * name.
     */
    private final static String GLOBALWFRE17_ROOT_DIRECTORY = "file://share-host.example/DATA/SOFTWARE";
    /**
     * When true, a file missing from the share, or no connection to the share, fails the run
     * instead of falling back to HTTP.
     */
    private final boolean mIsLocalStorageOnly;

    public GenericDownload(boolean isLocalStorageOnly) {
        mIsLocalStorageOnly = isLocalStorageOnly;
    }

    /**
     * Set through setExtraParams. It must be set before execute reaches the share decision,
     * because useGlobalWifiToDownload reads it directly.
     */
    private Bundle params;

    @Override
    public void setExtraParams(Bundle bundle) {
        params = bundle;
    }

    public boolean useGlobalWifiToDownload() {
        // Defaults to true when the key is absent, so the share is used unless FORCE_WIFI_USE is
        // explicitly false.
        return params.getBoolean("FORCE_WIFI_USE", true);
    }

    @Override
    public boolean execute(Context context, Role role, RoleService roleService, RoleServiceExecutorCallback roleServiceExecutorCallback) {
        roleServiceExecutorCallback.onProgress(START, null);
        // An invalid role or service, or a DELETE action, means the file is deleted rather than
        // fetched.
        final boolean needDownload = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        roleServiceExecutorCallback.onProgress(CHECK_FILE, null);
        final String downloadUrl = (String) roleService.getExtraParams().get("key.url");

        // "key.url" must be present, because it is split before any check. The name is the text
        // after the last slash, e.g. "dl/pkg/setup.zip" gives "setup.zip".
        final String fileName = downloadUrl.split(Pattern.quote("/"))[downloadUrl.split(Pattern.quote("/")).length - 1];
        // Any content type other than FILE goes to the storage folder. The same flag picks the
        // location in every FileUtils call below.
        final boolean useStorageFolder = (RoleServiceContentTypes.byType(roleService.getRoleServiceContentType()) != RoleServiceContentTypes.FILE);
        if (needDownload) {
            // Lets a subclass delete a corrupt leftover before the existence check. Only that side
            // effect matters here; the return value is ignored.
            checkForFileConsistency(context, fileName, useStorageFolder);
            if (!FileUtils.existsFile(context, fileName, useStorageFolder)) {
                // A true return from the callback stops the run with false; the same holds for
                // every status event sent below.
                if (roleServiceExecutorCallback.onProgress(CHECK_WIFI, null)) {
                    return false;
                } else if (!NetworkUtils.isOnline(context)) {
                    onProgress(context, roleServiceExecutorCallback, ERROR, R.string.exception_no_internet_connection);
                    return false;
                }

                if (roleServiceExecutorCallback.onProgress(CHECK_FILE_EXISTS_IN_GLOBALWFRE17, null)) {
                    return false;
                }

                final boolean fileInGlobalwfre17;
                // The share is used only when it is connected and FORCE_WIFI_USE allows it.
                if (FileUtils.isGlobalwfre17Connected(context) && useGlobalWifiToDownload()) {
                    fileInGlobalwfre17 = true;
                } else {
                    fileInGlobalwfre17 = false;
                }

                // get the inputStream to write into file
                InputStream inputStream = null;
                int fileLength = -1;
                if (fileInGlobalwfre17) {
                    // A file missing from the share, or an SMB error, gives a null stream and a
                    // length of -1.
                    Pair<Integer, InputStream> globalwfre17Data = getGlobalwfre17InputStream(fileName);
                    fileLength = globalwfre17Data.first;
                    inputStream = globalwfre17Data.second;

                    // Only the local-only mode fails on a missing share file; otherwise the null
                    // stream falls through to HTTP below.
                    if (mIsLocalStorageOnly && inputStream == null) {
                        onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.role_service_execution_download_local_only_not_found);
                        onProgress(context, roleServiceExecutorCallback, ERROR, R.string.role_service_execution_download_local_only_not_found);
                        return false;
                    }
                } else if (mIsLocalStorageOnly) {
                    onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.role_service_execution_download_local_only_not_connected);
                    onProgress(context, roleServiceExecutorCallback, ERROR, R.string.role_service_execution_download_local_only_not_connected);
                    return false;
                }

                if (roleServiceExecutorCallback.onProgress(DOWNLOAD_START, null)) {
                    return false;
                }

                HttpURLConnection httpURLConnection = null;

                // HTTP fallback. getContentLength returns -1 when the server gives no length, and
                // copyStreams then reports bytes without a total or percent.
                if (inputStream == null) {
                    try {

                        final Pair<HttpURLConnection, InputStream> httpUrlConnectionInputStreamPair = getInputStream(context, downloadUrl);
                        httpURLConnection = httpUrlConnectionInputStreamPair.first;
                        inputStream = httpUrlConnectionInputStreamPair.second;
                        fileLength = httpURLConnection.getContentLength();
                    } catch (IOException e) {
                        // A malformed URL and any other failure, including a non-200 status, are
                        // reported with different messages.
                        if (e instanceof MalformedURLException) {
                            onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.invalid_url);
                            onProgress(context, roleServiceExecutorCallback, ERROR, R.string.invalid_url);
                        } else {
                            onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.error_connecting_server);
                            onProgress(context, roleServiceExecutorCallback, ERROR, R.string.error_connecting_server);
                        }

                        LogUtils.d(getClass().toString(), e.toString());
                        return false;
                    }
                }

                // create new file
                if (!FileUtils.existsFile(context, fileName, useStorageFolder) && FileUtils.createFile(context, fileName, useStorageFolder) == null) {
                    onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.error_creating_destination_file);
                    onProgress(context, roleServiceExecutorCallback, ERROR, R.string.error_creating_destination_file);
                    return false;
                }

                OutputStream outputStream;
                try {
                    outputStream = FileUtils.getOutputStream(context, fileName, useStorageFolder);
                    if (outputStream == null) {
                        // A null stream is treated like a missing file, so both cases share the
                        // same cleanup.
                        throw new FileNotFoundException();
                    }
                } catch (FileNotFoundException e) {
                    onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.destination_file_not_found);
                    onProgress(context, roleServiceExecutorCallback, ERROR, R.string.destination_file_not_found);
                    closeStreams(inputStream, null, httpURLConnection);
                    FileUtils.deleteFile(context, fileName, useStorageFolder);
                    return false;
                }

                // copy data from input stream to output stream,
                // reporting progress and checking for cancellations
                try {
                    // False means the callback cancelled. copyStreams has already closed the
                    // streams, so only the partial file is left to delete.
                    if (!copyStreams(roleServiceExecutorCallback, DOWNLOADING, inputStream, outputStream, httpURLConnection, fileLength)) {
                        FileUtils.deleteFile(context, fileName, useStorageFolder);
                        return false;
                    }
                } catch (IOException e) {
                    onProgress(context, roleServiceExecutorCallback, DOWNLOAD_FAIL, R.string.error_downloading_file);
                    onProgress(context, roleServiceExecutorCallback, ERROR, R.string.error_downloading_file);
                    closeStreams(inputStream, outputStream, httpURLConnection);
                    FileUtils.deleteFile(context, fileName, useStorageFolder);
                    return false;
                }

                // Closing flushes the output before the consistency check reads the file back.
                closeStreams(inputStream, outputStream, httpURLConnection);
                if (checkForFileConsistency(context, fileName, useStorageFolder)) {
                    roleServiceExecutorCallback.onProgress(DOWNLOAD_END, null);

                    // uploadGlobalwfre17 returns early when the share already holds the file. In
                    // effect, the share gets a copy only after an HTTP fallback.
                    if (fileInGlobalwfre17) {
                        uploadGlobalwfre17(context, roleServiceExecutorCallback, fileName, fileLength, useStorageFolder);
                    }

                    roleServiceExecutorCallback.onProgress(END, null);
                    return true;
                } else {
                    // Reached only when a subclass rejects the file. The share copy is deleted as
                    // well, since the share may have been its source.
                    if (fileInGlobalwfre17) {
                        deleteGlobalwfre17File(fileName);
                    }
                    onProgress(context, roleServiceExecutorCallback, ERROR, R.string.error_downloading_file);
                    return false;
                }
            } else {
                // The file is already present, so nothing is downloaded.
                roleServiceExecutorCallback.onProgress(END, null);
            }
        } else {
            // In the delete branch, a missing file returns false with no ERROR and no END, while a
            // failed delete reports ERROR.
            if (!FileUtils.existsFile(context, fileName, useStorageFolder)) {
                return false;
            } else if (!FileUtils.deleteFile(context, fileName, useStorageFolder)) {
                onProgress(context, roleServiceExecutorCallback, ERROR, R.string.delete_file_fail);
                return false;
            }

            roleServiceExecutorCallback.onProgress(END, null);
        }

        return true;
    }

    /**
     * Opens the connection and returns it together with its body stream. Any status other than 200
     * becomes an IOException that carries the code, e.g. a 404 ends in " --- HTTP CODE:404". new
     * URL throws MalformedURLException for a malformed address.
     */
    private Pair<HttpURLConnection, InputStream> getInputStream(Context context, String downloadUrl) throws IOException {
        InputStream inputStream;
        HttpURLConnection httpURLConnection;
        URL url = new URL(downloadUrl);
        httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.connect();
        int statusCode = httpURLConnection.getResponseCode();
        if (statusCode == HttpURLConnection.HTTP_OK) {
            inputStream = httpURLConnection.getInputStream();
        } else {
            throw new IOException(context.getString(R.string.error_connecting_server) + " --- HTTP CODE:" + statusCode);
        }

        return new Pair<>(httpURLConnection, inputStream);
    }

    /**
     * Creates the root folder if it is absent, then opens the named file if it exists. The length
     * stays null when the file is missing or an SMB call throws, and it is mapped to -1 so callers
     * see an unknown length.
     */
    private Pair<Integer, InputStream> getGlobalwfre17InputStream(String fileName) {
        InputStream inputStream = null;
        Integer globalwfre17FileLength = null;
        try {
            SmbFile smbFolder = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY);
            if (!smbFolder.exists()) {
                smbFolder.mkdirs();
            }

            SmbFile globalwfre17File = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
            if (globalwfre17File.exists()) {
                inputStream = globalwfre17File.getInputStream();
                globalwfre17FileLength = globalwfre17File.getContentLength();
            }
        } catch (IOException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        return new Pair<>(globalwfre17FileLength == null ? -1 : globalwfre17FileLength, inputStream);
    }

    /**
     * Removes the named file from the share if it is present; errors are only logged.
     */
    private void deleteGlobalwfre17File(String fileName) {
        try {
            SmbFile smbFolder = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY);

            SmbFile globalwfre17File = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
            if (globalwfre17File.exists()) {
                globalwfre17File.delete();
            }
        } catch (IOException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    /**
     * Copies the local file to the share under the same name and reports GLOBALWFRE17_UPLOADING
     * progress. A file already on the share is left as it is. On cancellation or an IO error the
     * partly written share file is deleted. Nothing here changes the caller's result, since
     * failures are only logged.
     */
    private void uploadGlobalwfre17(Context context, RoleServiceExecutorCallback roleServiceExecutorCallback, String fileName, int length, boolean useStorageFolder) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            SmbFile globalwfre17File = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
            if (globalwfre17File.exists()) {
                return;
            }

            globalwfre17File.createNewFile();
            outputStream = globalwfre17File.getOutputStream();
            inputStream = FileUtils.getInputStream(context, fileName, useStorageFolder);
            if (!copyStreams(roleServiceExecutorCallback, GLOBALWFRE17_UPLOADING, inputStream, outputStream, null, length)) {
                globalwfre17File.delete();
            } else {
                closeStreams(inputStream, outputStream, null);
            }
        } catch (IOException e) {
            LogUtils.d(getClass().toString(), e.toString());

            try {
                closeStreams(inputStream, outputStream, null);
                SmbFile globalwfre17File = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
                if (globalwfre17File.exists()) {
                    globalwfre17File.delete();
                }
            } catch (MalformedURLException | SmbException e1) {
                LogUtils.d(getClass().toString(), e1.toString());
            }
        }
    }

    /**
     * Skips null arguments, so the same method serves both HTTP copies and share copies. Close
     * failures are logged, and the connection is disconnected last.
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream, HttpURLConnection connection) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.d(getClass().toString(), e.toString());
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtils.d(getClass().toString(), e.toString());
            }
        }

        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Copies the data in 256 KiB reads. A progress Bundle is sent before the first read and after
     * each write. If the callback returns true, the streams and connection are closed and false is
     * returned; on a normal end nothing is closed here. Read and write failures propagate as
     * IOException.
     */
    private boolean copyStreams(RoleServiceExecutorCallback roleServiceExecutorCallback, RoleServiceExecutorResultStatus resultStatusCallback,
                                InputStream inputStream, OutputStream outputStream, HttpURLConnection connection, int fileLength) throws IOException {
        // copy data from input stream to output stream,
        // reporting progress and checking for cancellations
        byte[] buffer = new byte[256 * 1024];
        int byteCount, total = 0, progress;
        Bundle bundle = new Bundle();
        bundle.putInt("progress.current.bytes", total);
        // Without a positive length, progress carries only the running byte count.
        if (fileLength > 0) {
            bundle.putInt("progress.total.bytes", fileLength);
            bundle.putInt("progress.value", 0);
        }
        if (roleServiceExecutorCallback.onProgress(resultStatusCallback, bundle)) {
            closeStreams(inputStream, outputStream, connection);
            return false;
        }
        while ((byteCount = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, byteCount);
            total += byteCount;
            bundle = new Bundle();
            bundle.putInt("progress.current.bytes", total);
            if (fileLength > 0) {
                // The percent is computed in floating point and rounded, so total*100 cannot
                // overflow an int. For example, 3 MiB of a 12 MiB file gives 25.
                progress = (int) (total == 0 ? 0 : Math.round((total * 100.0) / fileLength));
                bundle.putInt("progress.total.bytes", fileLength);
                bundle.putInt("progress.value", progress);
            }

            if (roleServiceExecutorCallback.onProgress(resultStatusCallback, bundle)) {
                closeStreams(inputStream, outputStream, connection);
                return false;
            }
        }

        return true;
    }

    /**
     * Work is needed when the wanted state and the actual state disagree: a download with no local
     * file, or a delete with the file still present. For example, a DELETE with the file absent
     * gives false != false, which is false.
     */
    @Override
    public boolean needExecute(Context context, Role role, RoleService roleService) {
        final boolean needDownload = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        final String downloadUrl = (String) roleService.getExtraParams().get("key.url");
        final String fileName = downloadUrl.split(Pattern.quote("/"))[downloadUrl.split(Pattern.quote("/")).length - 1];
        final boolean arePublicLocalFilesToBeStored = (RoleServiceContentTypes.byType(roleService.getRoleServiceContentType()) != RoleServiceContentTypes.FILE);

        return needDownload != FileUtils.existsFile(context, fileName, arePublicLocalFilesToBeStored);
    }

    /**
     * Looks up the string resource and passes it on as the message.
     */
    protected void onProgress(final Context context, RoleServiceExecutorCallback roleServiceExecutorCallback, RoleServiceExecutorResultStatus statusEvent, int messageId) {
        onProgress(context, roleServiceExecutorCallback, statusEvent, context.getString(messageId));
    }

    /**
     * Sends the message under "error.message". The callback's cancel return is ignored, because
     * callers end the run right after these reports.
     */
    protected void onProgress(final Context context, RoleServiceExecutorCallback roleServiceExecutorCallback, RoleServiceExecutorResultStatus statusEvent, String message) {
        final Bundle bundle = new Bundle();
        bundle.putString("error.message", message);
        roleServiceExecutorCallback.onProgress(statusEvent, bundle);
    }

    /**
     * Hook for subclasses. The base accepts every file, so the check before the download and the
     * failure branch after it have no effect here.
     */
    protected boolean checkForFileConsistency(Context context, String fileName, boolean deleteFlag) {
        return true;
    }
}
