package com.dornevan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class StorageUtils {
    private static final int BUFFER = 2048;

    private static class Files {
        private static File[] intGetExternalLocations() {
            Set<File> locations = new LinkedHashSet<File>();
            // listFiles returns null if /storage/ cannot be listed; that case is treated as an
            // empty listing.
            File[] listFiles = new File("/storage/").listFiles();
            for (File file : listFiles != null ? listFiles : new File[0]) {
                // Only readable directories with at least one entry are kept; the linked set keeps
                // listing order and drops duplicates.
                if (file.isDirectory() && file.canRead() && file.listFiles().length > 0) {
                    locations.add(file);
                }
            }

            return locations.toArray(new File[0]);
        }

        public static File[] getExternalLocations() {
            return intGetExternalLocations();
        }
    }

    /**
     * Returns the default external sdcard path.
     * 
     * @param context
     *            Context.
     * @return The path of external sdcard or null. In case of null, you cannot use external sdcard.
     */
    public static String getExternalSdcardPath(Context context) {
        Set<String> externalMounts;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            externalMounts = getExternalMounts();
        } else {
            externalMounts = getExternalMountsLollypop(context);
        }
        // The first mount that passes a real write test wins; if none do, the primary external
        // storage path is returned even though it was not tested.
        if (externalMounts.size() > 0) {
            for (String path : externalMounts) {
                if (checkWritablePermissions(path)) {
                    return path;
                }
            }

            // Default path for all.
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            // With no mounts found, a read-only primary storage still counts, so the returned path
            // may not be writable.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return Environment.getExternalStorageDirectory().getPath();
            }
        }

        return null;
    }

    /**
     * Returns the default sdcard path.
     *
     * @param context
     *            Context.
     * @return The path of sdcard or null. In case of null, you cannot use sdcard.
     */
    public static String getSDCardPath(Context context) {
        Set<String> externalMounts = new HashSet<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            externalMounts = getExternalMounts();
        } else {
            // From API 21 a removable directory short-circuits; only when none is found does it
            // fall to the checks below with an empty set.
            File sdCardDir = getSDCardDirectory(context);
            if(sdCardDir != null)
                return sdCardDir.getAbsolutePath();
        }
        if (externalMounts.size() > 0) {
            for (String path : externalMounts) {
                if (checkWritablePermissions(path)) {
                    return path;
                }
            }

            // Default path for all.
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return Environment.getExternalStorageDirectory().getPath();
            }
        }

        return null;
    }

    /**
     * Check if external sdcard is available.
     * 
     * @param context
     *            Context.
     * @return True if external sdcard is available.
     */
    public static boolean hasExternalSdcard(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (String dir : getExternalMounts()) {
                if (checkWritablePermissions(dir)) {
                    return true;
                }
            }
        } else {
            if(getSDCardDirectory(context) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Return the application specific external files directories, including internal.
     * 
     * @param context
     *            Context.
     * @return Returns a list of external mounted itens.
     */
    private static Set<String> getExternalMountsLollypop(Context context) {
        final Set<String> out = new HashSet<String>();
        File[] fileDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File fileDir : fileDirs) {
            if (fileDir != null) {
                out.add(fileDir.getAbsolutePath());
            }
        }

        return out;
    }

    public static File getSDCardDirectory(Context context)
    {
        // Check against all available data roots and keep the last removable one
        File result = null;

        for (File dir : ContextCompat.getExternalFilesDirs(context, null))
        {
            // Every candidate is tested and the last removable one is kept, so with two cards the
            // later entry in the list wins.
            final boolean isExternal = dir != null && Environment.isExternalStorageRemovable(dir);
            if (isExternal)
            {
                result = dir;
            }
        }
        return result;
    }

    /**
     * Return a list of external mounted locations, including internal. May return invalid locations because of
     * different implementations of storage managing in the Android OS.
     * 
     * @return Returns a list of external mounted itens.
     */
    private static Set<String> getExternalMounts() {
        final HashSet<String> out = new HashSet<String>();
        // Keeps only vold-managed read-write mounts of common card file systems; asec lines are
        // dropped below as app containers.
        String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        String s = "";
        try {
            Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            // Waiting before reading means the whole output must fit the process pipe; on any
            // error the output stays empty and an empty set comes back.
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                s = s + new String(buffer, 0, read);
            }
            is.close();
        } catch (final Exception e) {
             // Ignore.
        }

        // parse output
        final String[] lines = s.split("\n");
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg)) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        // Of each matching mount line only absolute paths without "vold" are kept,
                        // which leaves the mount point and drops the device node.
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                out.add(part);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Get the ram percent free.
     * 
     * @param context
     *            Context.
     * @return The percent of free ram.
     */
    public static int getFreeRamRatio(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        double availableBytes = memoryInfo.availMem;
        double totalBytes = getTotalMemory();
        // availMem is bytes and getTotalMemory also returns bytes, so the ratio is unit-free; e.g.
        // 1.5 GB free of 3 GB gives 50. A -1 total yields a negative result.
        return (int) (availableBytes / totalBytes * 100);
    }

    private static long getTotalMemory() {
        long totalMemory = -1;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String str = localBufferedReader.readLine();

            String[] arrayOfString = str.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str, num + "\t");
            }
            // The first meminfo line is "MemTotal: <n> kB", so the second token is kibibytes and
            // times 1024 gives bytes, e.g. 2048000 kB gives 2097152000.
            totalMemory = Long.valueOf(arrayOfString[1]) * 1024;
            localBufferedReader.close();
        } catch (IOException e) {
            return -1;
        }
        return totalMemory;
    }

    /**
     * Get the /data/ free space ratio.
     * 
     * @return The percent of free internal storage.
     */
    public static int getFreeDataRatio() {
        java.io.File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long availableBytes;
        double ratio;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            // Free share of the data partition, e.g. 250 free of 1000 blocks gives 25; the cast to
            // int truncates.
            ratio = availableBytes
                    / (stat.getBlockSizeLong() * (double) stat.getBlockCountLong());
        } else {
            availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            ratio = availableBytes / (stat.getBlockSize() * (double) stat.getBlockCount());
        }

        return (int) (ratio * 100);
    }

    /**
     * Get the system /system/ free space ratio.
     * 
     * @return The percent of free system storage.
     */
    public static int getFreeSystemRatio() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The int getters are used here on every API level; the long cast keeps the product from
        // overflowing.
        long availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        double ratio = availableBytes / (stat.getBlockSize() * (double) stat.getBlockCount());

        return (int) (ratio * 100);
    }

    /**
     * Get the sd card free space ratio.
     * 
     * @return The percent of free external storage.
     */
    public static int getFreeSdCardRatio(Context context) {
        String sdCardPath = getSDCardPath(context);
        // All sd card helpers return -1 when no card path is available.
        if (sdCardPath != null && !sdCardPath.equals("")) {
            StatFs stat = new StatFs(sdCardPath);
            long availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            double ratio = availableBytes / (stat.getBlockSize() * (double) stat.getBlockCount());

            return (int) (ratio * 100);
        }

        return -1;
    }

    /**
     * Get the sd card total bytes
     * 
     * @return The total bytes of sd card
     */
    public static long getTotalSdBytes(Context context) {
        String sdCardPath = getSDCardPath(context);
        long totalBytes = -1;
        if (sdCardPath != null && !sdCardPath.equals("")) {
            StatFs stat = new StatFs(sdCardPath);
            totalBytes = (long) stat.getBlockSize() * stat.getBlockCount();
        }

        return totalBytes;
    }

    /**
     * Get the sd card free bytes
     * 
     * @return The free bytes of sd card
     */
    public static long getFreeSdCardBytes(Context context) {
        String sdCardPath = getSDCardPath(context);
        long freeBytes = -1;
        if (sdCardPath != null && !sdCardPath.equals("")) {
            StatFs stat = new StatFs(sdCardPath);
            freeBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }

        return freeBytes;
    }

    /**
     * Get the /data/ free space bytes.
     * 
     * @return The free bytes of internal storage.
     */
    public static long getFreeDataBytes() {
        java.io.File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    /**
     * Get the /data/ total space bytes.
     * 
     * @return The total bytes of internal storage.
     */
    public static long getTotalDataBytes() {
        java.io.File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        return (long) stat.getBlockSize() * stat.getBlockCount();
    }

    public void unzip(String extractpath, String zippath) throws IOException {
        FileInputStream fis = new FileInputStream(zippath);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze = null;

        while ((ze = zis.getNextEntry()) != null) {
            Log.v("Decompress", "Unzipping " + ze.getName());

            if (ze.isDirectory()) {
                File theDir = resolveEntry(extractpath, ze.getName());
                if (!theDir.isDirectory()) {
                    theDir.mkdirs();
                }
            } else {
                // Each entry name is checked by resolveEntry before any file is written, so an
                // entry escaping the target directory aborts the whole extraction with an
                // IOException.
                File outFile = resolveEntry(extractpath, ze.getName());
                if (outFile.getParentFile() != null) {
                    outFile.getParentFile().mkdirs();
                }
                FileOutputStream fout = new FileOutputStream(outFile);

                // Byte-by-byte copy; parent directories of a file entry are created before it is
                // opened.
                for (int c = zis.read(); c != -1; c = zis.read()) {
                    fout.write(c);
                }

                zis.closeEntry();
                fout.close();
            }

        }
        zis.close();
    }

    private static File resolveEntry(String extractpath, String name) throws IOException {
        // The name is appended without a separator, so extractpath must end with "/" for entries
        // to land inside it.
        File target = new File(extractpath + name);
        File baseDir = new File(extractpath.isEmpty() ? "." : extractpath);
        if (!extractpath.isEmpty() && !extractpath.endsWith("/") && !extractpath.endsWith(File.separator)) {
            // Without a trailing separator the path is treated as a prefix of file names, so the
            // allowed base becomes its parent directory.
            baseDir = baseDir.getAbsoluteFile().getParentFile();
        }
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // Both sides are canonical, so ".." segments and symlinks are resolved before the prefix
        // test; the added separator stops "/a/bc" matching base "/a/b".
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry outside of target directory: " + name);
        }
        return target;
    }

    private static boolean checkWritablePermissions(String path) {
        File dir = new File(path);
        // Creates the directory as a side effect if missing; the timestamped name makes clashing
        // with an existing file unlikely.
        dir.mkdir();
        String string = String.valueOf(System.currentTimeMillis()) + ".txt";
        File checkFile = new File(dir, string);
        if (checkFile.getParent() != null) {
            new File(checkFile.getParent()).mkdirs();
        }
        try {
            OutputStream os = new FileOutputStream(checkFile);
            os.write("".getBytes());
            os.flush();
            os.close();
            // The probe file is removed after a successful write; success means only that an empty
            // file could be created.
            checkFile.delete();
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean zipNoException(String[] files, String zipFile) {
        try {
            zip(files, zipFile);

            return true;
        } catch (IOException e) {
            LogUtils.printException(e);

            return false;
        }
    }

    public static void zip(String[] files, String zipFile) throws IOException {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < files.length; i++) {
                Log.d("add:", files[i]);
                Log.v("Compress", "Adding: " + files[i]);
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                // Entries are named by the part after the last "/", so two inputs with the same
                // file name give duplicate entries and putNextEntry throws.
                ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }

                origin.close();
                // Cleared so the finally block does not close an already closed stream.
                origin = null;
            }
        } finally {
            try {
                if (origin != null)
                    origin.close();
            } finally {
                if (out != null)
                    out.close();
            }
        }
    }

    public static String[] getAvailableApplicationStoragesPaths(Context context) {
        String[] availableStoragesPaths = getAvailableStoragesPaths(context);
        if (availableStoragesPaths != null) {
            // add the right directory to make a storage
            for (int i = 0; i < availableStoragesPaths.length; i++) {
                // Appends the app's private directory to each root; the result is not created or
                // checked.
                availableStoragesPaths[i] += "/Android/data/" + context.getPackageName() + "/";
            }
        }

        return availableStoragesPaths;
    }

    /**
     * Get the roots of the available local / external storages.
     * 
     * @param activity
     *            Context of the app.
     * @return An array with the paths, empty if no storage is available.
     */
    public static String[] getAvailableStoragesPaths(Context activity) {
        File[] fileDirs;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fileDirs = Files.getExternalLocations();
        } else {
            fileDirs = ContextCompat.getExternalFilesDirs(activity, null);
        }
        List<String> result = new ArrayList<>();
        if (fileDirs != null) {
            for (File file : fileDirs) {
                if (file != null) {
                    result.add(getRootOfExternalStorage(activity, file.getAbsolutePath()));
                }
            }
        }

        return result.toArray(new String[] {});
    }

    /**
     * Get the root of an external storage, or the same file, if is an internal storage.
     * 
     * @param privateFile
     *            The path from a file in a private storage.
     * @return The path without the trailing directories.
     */
    public static String getRootOfExternalStorage(Context context, String privateFile) {
        if (privateFile == null) {
            return privateFile;
        }

        String cacheDirPath = "/Android/data/" + context.getPackageName();
        // The "/files" suffix is stripped too, giving the storage root, e.g.
        // "/storage/X/Android/data/pkg/files" becomes "/storage/X".
        if (privateFile.endsWith("/files")) {
            cacheDirPath += "/files";
        }

        // replaceAll treats cacheDirPath as a regular expression, so dots in the package name
        // match any character.
        return privateFile.replaceAll(cacheDirPath, "");
    }
}
