/*
 * Holds one country from the countries service and derives a flag image address and a single
 * calling code from it.
 */
package com.dornevan.web.json.contract.response

import java.util.Locale

data class CountryNameAndCodes(
    val name: String,
    val alpha2Code: String,
    private val callingCodes: List<String>,
) {
    val flagUrl: String get() = "https://flagcdn.com/w80/${alpha2Code.lowercase(Locale.ROOT)}.png"
    /**
     * Null when callingCodes is empty; any codes after the first are ignored.
     */
    val callingCode: String? get() = callingCodes.firstOrNull()
}
