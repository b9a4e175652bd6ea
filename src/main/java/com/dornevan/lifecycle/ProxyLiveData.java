/*
 * MutableLiveData that mirrors one source LiveData at a time: an internal forever-observer copies
 * each source value in with setValue. Observers added via observeForever are remembered so
 * clearObservers can detach them all and drop the source.
 */
package com.dornevan.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class ProxyLiveData<T> extends MutableLiveData<T> {

    private LiveData<T> mSourceLiveData;

    private final List<Observer<? super T>> mObservers = new ArrayList<>();
    private final ObserverForever<T> mProxyObserver = new ObserverForever<T>(this);


    /**
     * Detaches any previous source before attaching the new one; passing null just detaches.
     */
    public void observeLiveDataForever(LiveData<T> source) {
        if (mSourceLiveData != null) {
            mSourceLiveData.removeObserver(mProxyObserver);
            mSourceLiveData = null;
        }

        if (source != null) {
            mSourceLiveData = source;
            mSourceLiveData.observeForever(mProxyObserver);
        }
    }

    public void clearObservers() {
        final List<Observer<? super T>> toRemoveObservers = new ArrayList<Observer<? super T>>();
        for (Observer<? super T> observer : mObservers) {
            removeObserver(observer);
            toRemoveObservers.add(observer);
        }
        mObservers.removeAll(toRemoveObservers);

        observeLiveDataForever(null);
    }

    /**
     * Only observers added here are tracked; ones added with observe(owner, ...) are not removed
     * by clearObservers.
     */
    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        mObservers.add(observer);

        super.observeForever(observer);
    }

    private class ObserverForever<T> implements Observer<T> {
        private MutableLiveData<T> target;

        private ObserverForever(MutableLiveData<T> target) {
            this.target = target;
        }

        /**
         * setValue must run on the main thread; LiveData delivers observeForever callbacks there.
         */
        @Override
        public void onChanged(@Nullable T t) {
            target.setValue(t);
        }
    }

}
