/*
 * Shared sync constants. They hold the 8000 ms batching delay BaseContentProvider uses for delayed
 * notifications, and the part and state path segments QuatenusBaseSyncAdapter puts in its sync
 * state URIs.
 */
package com.dornevan.sync;

public class SyncConstants {

    public static final long CONTENT_PROVIDER_NOTIFICATION_DELAY_MS = 8000;

    public static class StateUri {
        private StateUri() {
        }

        public static class Parts {
            public static final String MAIN = "main";

            private Parts() {
            }
        }

        public static class State {
            public static final String START = "start";
            public static final String LOADING = "loading";
            public static final String FINISH = "finish";
            public static final String ERROR = "error";

            private State() {
            }
        }
    }
}
