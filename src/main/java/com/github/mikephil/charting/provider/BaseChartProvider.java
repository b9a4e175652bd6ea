/*
 * Keeps a list of listeners and runs a subclass's loadData on a background thread through
 * AsyncLoader. load() starts a new task on the shared thread pool. doInBackground calls loadData,
 * and onPostExecute then tells each registered listener on the main thread. A cancelled task drops
 * the first listener instead of notifying any of them.
 */
package com.github.mikephil.charting.provider;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartProvider {
    /**
     * A listener added twice is notified twice, and removeListeners drops only its first
     * occurrence.
     */
    private List<OnChartProviderListener> listeners = new ArrayList<>();

    public void clearListeners(){
        listeners.clear();
    }

    public void addListeners(OnChartProviderListener listener){
        listeners.add(listener);
    }

    public void removeListeners(OnChartProviderListener listener){
        listeners.remove(listener);
    }

    public void notifyListeners(){
        for(OnChartProviderListener listener : listeners){
            listener.onDataLoaded(this);
        }
    }

    public AsyncLoader load(){
        AsyncLoader task = new AsyncLoader();
        // THREAD_POOL_EXECUTOR lets several loads run at once instead of waiting in AsyncTask's
        // serial default queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    public abstract void loadData(AsyncLoader loader);

    public class AsyncLoader extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            notifyListeners();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The task passes itself in, so loadData can use the loader that is running it.
            loadData(this);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(listeners.size() > 0){
                // Only the earliest registered listener is removed, whichever caller started this
                // load.
                listeners.remove(0);
            }
        }
    }
}
