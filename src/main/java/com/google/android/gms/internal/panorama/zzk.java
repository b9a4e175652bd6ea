/*
 * Queues a request that carries one Uri and runs it through the access-granting path of zzi.
 */
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

final class zzk extends zzm {
    private final Uri uri;

    zzk(zzi api, GoogleApiClient googleApiClient, Uri uri) {
        super(googleApiClient);
        this.uri = uri;
    }

    protected final void zza(Context context, zzg service) throws RemoteException {
        // Passes a null Bundle and a zzn that wraps this request.
        zzi.zza(context, service, new zzn(this), this.uri, null);
    }
}
