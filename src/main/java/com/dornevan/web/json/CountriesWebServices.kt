/*
 * Lazily creates one Retrofit client for the countries service, on first access, exposing a single
 * suspend call.
 */
package com.dornevan.web.json

import com.dornevan.web.json.contract.response.CountryNameAndCodes
import com.dornevan.web.json.utils.retrofit
import retrofit2.http.GET

object CountriesWebServices {

    val countriesService by lazy {
        retrofit(baseUrl = "https://restcountries.eu/rest/v2/")
            .create(CountriesServiceEndpoints::class.java)
    }

    interface CountriesServiceEndpoints {
        /**
         * The fields filter limits each country in the reply to name, alpha2Code and callingCodes,
         * which matches the fields of CountryNameAndCodes.
         */
        @GET("all?fields=name;alpha2Code;callingCodes")
        suspend fun getAllCountriesNameAndCodes(): List<CountryNameAndCodes>
    }
}
