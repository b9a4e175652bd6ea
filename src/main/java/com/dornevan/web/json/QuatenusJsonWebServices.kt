/*
 * Exposes a lazily built Retrofit service that fetches administrable users. Its query parameters
 * default to values from ApplicationPreferences and QuatenusSystem. The defaults are getters, so
 * each request reads the current preferences.
 */
package com.dornevan.web.json

import com.dornevan.preferences.ApplicationPreferences
import com.dornevan.system.QuatenusSystem
import com.dornevan.web.json.contract.response.GetUsersResponse
import com.dornevan.web.json.utils.retrofit
import retrofit2.http.GET
import retrofit2.http.Query

object QuatenusJsonWebServicesKt {

    // Default query values, read from the preferences on every use.
    private object Default {
        /**
         * These values are read on each access, so later preference changes are reflected in the
         * default query parameters.
         */
        val userId get() = ApplicationPreferences.getInstance().userId.toString()
        val companyIds get() = ApplicationPreferences.getInstance().companyId.toString()
        val cultureInfo get() = QuatenusSystem.getCultureInfo()
        val timezoneOffset get() = ApplicationPreferences.getInstance().timeZoneId
        /**
         * The token is sent only when bestToken exists and isValid() holds; otherwise it is null,
         * and Retrofit leaves null query parameters out of the request.
         */
        val token: String? get() =
            ApplicationPreferences.getInstance().bestToken
                ?.takeIf { it.isValid() }
                ?.token
    }

    val quatenusService by lazy {
        with(ApplicationPreferences.getInstance()) {
            // url is read from the preferences only once, when quatenusService is first accessed;
            // later changes to it do not rebuild the client.
            retrofit(url)
                .create(ENDPOINTS::class.java)
        }
    }

    interface ENDPOINTS {

        /**
         * pageSize and currentPage default to null, so paging is omitted unless the caller
         * supplies it.
         */
        @GET("Quatenus10/QDats/SrvConfigurationsGet.svc/json/GetAdministrableUsers")
        suspend fun getAdministrableUsers(
            @Query("userId") userId: String = Default.userId,
            @Query("companyIds") companyIds: String = Default.companyIds,
            @Query("cultureInfo") cultureInfo: String? = Default.cultureInfo,
            @Query("timezoneOffset") timezoneOffset: String? = Default.timezoneOffset,
            @Query("pageSize") perPage: Int? = null,
            @Query("currentPage") currentPage: Int? = null,
            @Query("token") token: String? = Default.token,
        ): GetUsersResponse
    }
}
