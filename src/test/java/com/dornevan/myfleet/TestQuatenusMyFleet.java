package com.dornevan.myfleet;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * The application under Robolectric, which takes a class named Test + the manifest's application
 * in its place. On a device the androidx-startup provider of the manifest initialises WorkManager
 * before the application starts (the events queue schedules its workers from onCreate); Robolectric
 * creates providers only when first used, so this does what that provider does, with a WorkManager
 * of this test's application (WorkManager keeps its instance in a static field across tests).
 */
public class TestQuatenusMyFleet extends QuatenusMyFleet {
    @Override
    public void onCreate() {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        super.onCreate();
    }
}
