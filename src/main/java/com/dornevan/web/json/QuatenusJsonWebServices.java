/*
 * Holds one lazily built Retrofit proxy for the JSON endpoints. The first get() sets up Gson with
 * the two token serializers and a Retrofit instance over the app's OkHttp client, then creates the
 * proxy. Every later call returns that same proxy.
 */
package com.dornevan.web.json;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.json.contract.request.GetLocationsFromJournalForMobile;
import com.dornevan.web.json.contract.response.GetLocationsFromJournalForMobileResponse;
import com.dornevan.web.json.fix.JsonQuatenusTokenWrapper;
import com.dornevan.web.json.serializer.QuatenusTokenSerializer;
import com.dornevan.web.json.serializer.TokenWrapperSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The Retrofit endpoint set for the QDats JSON services. Bodies are written with Gson, tokens as
 * their bare text (a token wrapper asks the preferences for the token when it is written). As with
 * the XML services, the server address is passed on every call, so one shared instance can reach
 * any server.
 */
public class QuatenusJsonWebServices {

    /**
     * Written once, under the class lock in get(); null until the first call.
     */
    private static Endpoints INSTANCE = null;

    private QuatenusJsonWebServices() {
    }

    /**
     * Returns the shared endpoint set, building it on the first call.
     */
    public static Endpoints get() {
        // The outer check skips the lock once the proxy exists. The inner check stops two threads
        // that both saw null from building it twice.
        if (INSTANCE == null) {
            synchronized (QuatenusJsonWebServices.class) {
                if (INSTANCE == null) {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(JsonQuatenusTokenWrapper.class, new TokenWrapperSerializer())
                            .registerTypeAdapter(QuatenusToken.class, new QuatenusTokenSerializer())
                            .create();
                    // Retrofit.Builder will not build without a base url. Each endpoint path
                    // begins with the server value, which is passed with encoded=true so its
                    // slashes are not escaped. A full server address passed there therefore takes
                    // the place of this base.
                    Retrofit retrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .baseUrl("https://www.dummy.com")
                            .client(NetworkUtils.getOkHttpClient(QuatenusBaseApplication.get().getApplicationContext()))
                            .build();
                    INSTANCE = retrofit.create(Endpoints.class);
                }
            }
        }
        return INSTANCE;
    }

    public interface Endpoints {

        /**
         * The locations recorded between the start and the finish of one trip.
         */
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("{server}/Quatenus10/QDats/SrvLocationGet.svc/json/GetLocationsFromJournalForMobile")
        Call<List<GetLocationsFromJournalForMobileResponse>> getLocationsFromJournalForMobile(@Body GetLocationsFromJournalForMobile body,
                                                                                               @Path(value = "server", encoded = true) String server);
    }
}
