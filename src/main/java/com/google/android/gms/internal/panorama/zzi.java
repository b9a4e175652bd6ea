/*
 * Implements PanoramaApi by queuing request objects on a GoogleApiClient. The five-argument zza
 * grants the package com.google.android.gms access to a Uri before calling service. The
 * two-argument zza revokes that access using the same flag 1.
 */
package com.google.android.gms.internal.panorama;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.panorama.PanoramaApi;

public final class zzi implements PanoramaApi {
    static void zza(Context context, Uri uri) {
        context.revokeUriPermission(uri, 1);
    }

    static void zza(Context context, zzg service, zze callback, Uri uri, Bundle bundle) throws RemoteException {
        context.grantUriPermission("com.google.android.gms", uri, 1);
        zzl listener = new zzl(context, uri, callback);
        // If the remote call throws, the grant is revoked before the exception is rethrown, so a
        // failed call leaves no access behind; on success the grant stays in place here.
        try {
            service.zza(listener, uri, null, true);
        } catch (RemoteException e) {
            context.revokeUriPermission(uri, 1);
            throw e;
        } catch (RuntimeException e2) {
            context.revokeUriPermission(uri, 1);
            throw e2;
        }
    }

    public final PendingResult<PanoramaResult> loadPanoramaInfo(GoogleApiClient googleApiClient, Uri uri) {
        return googleApiClient.enqueue(new zzj(this, googleApiClient, uri));
    }

    public final PendingResult<PanoramaResult> loadPanoramaInfoAndGrantAccess(GoogleApiClient googleApiClient, Uri uri) {
        return googleApiClient.enqueue(new zzk(this, googleApiClient, uri));
    }
}
