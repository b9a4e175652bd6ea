/*
 * Finds a removable storage root and reads, writes, creates and deletes files in its "Downloads"
 * subfolder. getSdCardPath picks a storage location outside primary external storage, and every
 * file method builds a plain File path from that root to test whether the file exists. On API 21
 * and above, unless forcePhoneStorage is set, deleting, creating and streaming go through a
 * DocumentFile tree taken from the app's persisted URI grants. Otherwise they use java.io
 * directly. A Wi-Fi SSID check sits alongside the storage helpers.
 */
package com.dornevan.roles.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.UriPermission;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private final static String DOWNLOADS_DIR = "Downloads";

    private final static String LOG_CAT = FileUtils.class.getSimpleName();

    /**
     * The first storage entry whose absolute path does not start with the primary path wins, cut
     * at "/Android/data". For example, with primary "/storage/emulated/0", the entry
     * "/storage/1A2B-3C4D/Android/data/pkg/files" gives "/storage/1A2B-3C4D". If no entry
     * qualifies the result stays null, unless the KitKat or forced branch below replaces it.
     */
    private static String getSdCardPath(Context context, boolean forcePhoneStorage) {
        String sdCardPath = null;
        String primaryExternalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        File[] files = getStorages(context);
        for (File file : files) {
            // getExternalFilesDirs may hold null for volumes that are not mounted, so null entries
            // are skipped before the path is read.
            if (null != file && !file.getAbsolutePath().startsWith(primaryExternalStorage)) {
                sdCardPath = file.getAbsolutePath().split("/Android/data")[0];
                break;
            }
        }
        // reset value to phone storage 
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT || forcePhoneStorage) {
            sdCardPath = primaryExternalStorage;
        }
        // On KitKat, or when forced, this is the primary path whether or not a removable volume
        // was found.
        return sdCardPath;
    }

    public static String getSdCardPath(Context context) {
        return getSdCardPath(context, false);
    }


    /**
     * App-specific external directories come first, then readable non-empty directories directly
     * under /storage/. Duplicates are dropped through File.equals, which compares paths. The order
     * matters because getSdCardPath stops at the first qualifying entry.
     */
    @TargetApi(23)
    private static File[] getStorages(Context context) {
        List<File> fileList = new ArrayList<File>();
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (null != files) {
            for (File f : files) {
                if (!fileList.contains(f)) {
                    fileList.add(f);
                }
            }
        }
        // Entries from this listing are volume roots rather than app directories, so the
        // "/Android/data" split in getSdCardPath leaves them unchanged.
        File file = new File("/storage/");
        File[] listFile = file.listFiles();
        if (null != listFile) {
            for (File f : listFile) {
                if (f.isDirectory() && f.canRead()) {
                    // listFiles() can return null even for a readable directory; such a directory
                    // is skipped.
                    File[] children = f.listFiles();
                    if (children != null && children.length > 0) {
                        if (!fileList.contains(f)) {
                            fileList.add(f);
                        }
                    }
                }
            }
        }
        File[] fileArray = new File[fileList.size()];
        fileList.toArray(fileArray);
        return fileArray;

    }

    public static boolean hasSdCard(Context context) {
        // On KitKat this is true whenever primary storage exists, because getSdCardPath
        // substitutes that path there.
        return !TextUtils.isEmpty(getSdCardPath(context));
    }

    public static boolean hasSDCardWritePermission(Context context) {
        // Below Lollipop no grant is checked and the result is always true. From Lollipop on, a
        // writable persisted tree matching the storage root must exist.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP || getRootDocumentFile(context) != null;
    }

    @TargetApi(21)
    private static DocumentFile getRootDocumentFile(Context context) {
        String sdCardPath = getSdCardPath(context);
        if (!TextUtils.isEmpty(sdCardPath)) {
            List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission uriPermission : permissions) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, uriPermission.getUri());
                if (documentFile != null) {
                    if (documentFile.isDirectory() && sdCardPath.endsWith(documentFile.getName())
                            && documentFile.canWrite()) {
                        return documentFile;
                    }
                }
            }

        }
        return null;
    }

    @TargetApi(21)
    private static DocumentFile getDownloadsDocumentFile(Context context) {
        DocumentFile documentFile = null;
        DocumentFile rootDocumentFile = getRootDocumentFile(context);
        if (rootDocumentFile != null) {
            DocumentFile downloadsDocumentFile = rootDocumentFile.findFile(DOWNLOADS_DIR);
            if (downloadsDocumentFile != null) {
                documentFile = downloadsDocumentFile;
            }
        }
        return documentFile;

    }

    @TargetApi(21)
    private static DocumentFile getDocumentFile(Context context, String filename) {
        DocumentFile documentFile = null;
        DocumentFile downloadsDocumentFile = getDownloadsDocumentFile(context);
        if (downloadsDocumentFile != null) {
            DocumentFile file = downloadsDocumentFile.findFile(filename);
            if (file != null) {
                documentFile = file;
            }
        }
        return documentFile;
    }

    /**
     * Only builds the path and never touches the disk. With root "/storage/1A2B-3C4D" and
     * "report.pdf" the result is "/storage/1A2B-3C4D/Downloads/report.pdf". It is null when the
     * root path is null or empty.
     */
    public static File getFileFromSDCard(Context context, String filename, boolean forcePhoneStorage) {
        File file = null;
        String sdCardPath = getSdCardPath(context, forcePhoneStorage);
        if (!TextUtils.isEmpty(sdCardPath)) {
            String path = sdCardPath + File.separator + DOWNLOADS_DIR + File.separator + filename;
            file = new File(path);
        }
        return file;
    }

    public static boolean existsFile(Context context, String filename, boolean forcePhoneStorage) {
        boolean exists = false;
        File file = getFileFromSDCard(context, filename, forcePhoneStorage);
        if (file != null) {
            if (file.exists()) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Returns true when the path cannot be built or the file is absent. On the document branch,
     * existence is first checked by path; a missing grant or document then gives false instead of
     * deleting through java.io.
     */
    public static boolean deleteFile(Context context, String filename, boolean forcePhoneStorage) {
        boolean deleted = true;
        File file = getFileFromSDCard(context, filename, forcePhoneStorage);
        if (file != null) {
            if (file.exists()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !forcePhoneStorage) {
                    DocumentFile documentFile = getDocumentFile(context, filename);
                    if (documentFile != null) {
                        deleted = documentFile.delete();
                    } else {
                        deleted = false;
                    }
                } else {
                    deleted = file.delete();
                }
            }
        }
        return deleted;
    }

    /**
     * Result and failures are not reported: every failure is silent (an IOException is only
     * logged), so callers must check exists() on the returned File. The document branch creates
     * the file with a null MIME type.
     */
    public static File createFile(Context context, String filename, boolean forcePhoneStorage) {
        File file = getFileFromSDCard(context, filename, forcePhoneStorage);
        if (file != null) {
            if (!file.exists()) {
                String sdCardPath = getSdCardPath(context, forcePhoneStorage);
                if (!TextUtils.isEmpty(sdCardPath)) {
                    String documentPath = sdCardPath + File.separator + DOWNLOADS_DIR;
                    boolean isCreated = false;
                    File documentDir = new File(documentPath);

                    // isCreated means the "Downloads" folder is already there, or was just made on
                    // the java.io branch.
                    if (documentDir.exists()) {
                        isCreated = true;
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !forcePhoneStorage) {
                        if (!isCreated) {
                            DocumentFile rootDocumentFile = getRootDocumentFile(context);
                            if (rootDocumentFile != null) {
                                rootDocumentFile.createDirectory(DOWNLOADS_DIR);
                            }
                        }
                        // Looked up after createDirectory so a folder created a moment ago is
                        // found; without a grant nothing is created.
                        DocumentFile downloadsDocumentFile = getDownloadsDocumentFile(context);
                        if (downloadsDocumentFile != null) {
                            if (downloadsDocumentFile.exists()) {
                                downloadsDocumentFile.createFile(null, filename);
                            }
                        }
                    } else {
                        if (!isCreated) {
                            isCreated = documentDir.mkdirs();
                        }
                        if (isCreated) {
                            File myFile = new File(documentDir, filename);
                            try {
                                myFile.createNewFile();
                            } catch (IOException e) {
                                LogUtils.d(LOG_CAT, e.toString());
                            }
                        }
                    }
                }
                // Rebuilt from the same path, so the File is returned whether or not creation
                // succeeded.
                file = getFileFromSDCard(context, filename, forcePhoneStorage);
            }
        }
        return file;
    }

    /**
     * Works only on files that already exist (call createFile first) and returns null otherwise,
     * or when no grant or document is found. The caller owns and must close the stream;
     * FileOutputStream truncates existing content.
     */
    public static OutputStream getOutputStream(Context context, String filename, boolean forcePhoneStorage)
            throws FileNotFoundException {
        OutputStream outputStream = null;
        File file = getFileFromSDCard(context, filename, forcePhoneStorage);
        if (file != null) {
            if (file.exists()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !forcePhoneStorage) {
                    DocumentFile documentFile = getDocumentFile(context, filename);
                    if (documentFile != null) {
                        if (documentFile.exists()) {
                            outputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
                        }
                    }
                } else {
                    outputStream = new FileOutputStream(file.getAbsolutePath());
                }
            }
        }
        return outputStream;
    }

    /**
     * Same lookup as getOutputStream, but for reading; null when the file, grant or document is
     * missing, and the caller closes the stream.
     */
    public static InputStream getInputStream(Context context, String filename, boolean forcePhoneStorage)
            throws FileNotFoundException {
        InputStream inputStream = null;
        File file = FileUtils.getFileFromSDCard(context, filename, forcePhoneStorage);
        if (file != null) {
            if (file.exists()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !forcePhoneStorage) {
                    DocumentFile documentFile = FileUtils.getDocumentFile(context, filename);
                    if (documentFile != null) {
                        if (documentFile.exists()) {
                            inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
                        }
                    }
                } else {
                    inputStream = new FileInputStream(file.getAbsolutePath());
                }
            }
        }
        return inputStream;
    }


    /**
     * Uses contains, so the current SSID counts when it is a substring of the literal. The check
     * is tried raw and with double quotes removed, because getSSID quotes names it can decode as
     * UTF-8: "\"GLOBALWFRE17\"" fails the first test and passes the second.
     */
    public static boolean isGlobalwfre17Connected(Context context) {
        boolean isConnected = false;
        final WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            if (connectionInfo.getSSID() != null) {
                String ssid = "GLOBALWFRE17";
                if (!TextUtils.isEmpty(connectionInfo.getSSID())) {
                    isConnected = ssid.contains(connectionInfo.getSSID())
                            || ssid.contains(connectionInfo.getSSID().replaceAll("\"", ""));
                }
            }
        }
        return isConnected;
    }


}
