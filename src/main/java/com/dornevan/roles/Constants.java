/*
 * Groups string key constants into three nested holder classes that hold values only, with no
 * logic. A key must keep its exact text wherever data is written under it and later looked up.
 */
package com.dornevan.roles;

public class Constants {
    public final static class ExtraParams {
        public static final String KEY_URL = "key.url";
        public static final String KEY_VERSION = "key.version";
        public static final String KEY_LEFT_AFTER_HOURS = "key.deliver.after.hours";
        public static final String KEY_PICK_BEFORE_HOURS = "key.pickup.before.hours";
        public static final String KEY_PACKAGE = "key.package";
        public static final String KEY_VISIBLE = "key.visible";
        public static final String KEY_STARTUP_ACTIVITY = "key.startup.activity";
        public static final String KEY_LOCAL_STORAGE_ONLY = "key.local.storage.only";

        private ExtraParams() { }
    }

    public final static class ExecutorParams {
        public static final String FORCE_WIFI_USE = "FORCE_WIFI_USE";
    }

    /**
     * These are keys for an error text, a progress value with current and total byte counts, and a
     * file path.
     */
    public final static class ExecutorResultStatus {
        public static final String ERROR_MESSAGE = "error.message";
        public static final String PROGRESS_INT = "progress.value";
        public static final String PROGRESS_CURRENT_BYTES = "progress.current.bytes";
        public static final String PROGRESS_TOTAL_BYTES = "progress.total.bytes";
        public static final String FILE_PATH = "file.path";
    }
}
