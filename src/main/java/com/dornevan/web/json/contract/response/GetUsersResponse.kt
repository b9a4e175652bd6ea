/*
 * Maps a JSON user-list reply onto Kotlin objects through Gson's SerializedName keys. The outer
 * object unwraps the payload stored under "d". That payload, Data, holds the rows and a total
 * count, and each row becomes one User. There are no methods or shared state: parsing is done by
 * whichever Gson instance reads this class, which supplies only key names, types and defaults.
 */
package com.dornevan.web.json.contract.response

import com.google.gson.annotations.SerializedName

/**
 * Root of the reply. Its single property comes from the "d" key, so every field of interest sits
 * one level below the top-level JSON object.
 */
data class GetUsersResponse(
  @SerializedName("d") val data: Data
) {
  /**
   * Both parameters have defaults, so Kotlin also emits a no-argument constructor, which Gson
   * uses. As a result, a reply without "Rows" or "TotalRows" leaves an empty list or 0 rather than
   * null. The count is read from TotalRows and is not derived from users, and nothing here ties it
   * to users.size.
   */
  data class Data(
    @SerializedName("Rows") val users: List<User> = listOf(),
    @SerializedName("TotalRows") val count: Int = 0
  )

  /**
   * One element of Rows, mapped key by key. Several dates come twice, as a string and as an
   * Epoch-suffixed Long, and both are kept as sent with no conversion between them. Only
   * securityPin is declared nullable, and no property has a default, so unlike Data this class has
   * no no-argument constructor.
   */
  data class User(
    @SerializedName("ADPhoneInformation") val adPhoneInformation: Boolean,
    @SerializedName("Category") val category: String,
    @SerializedName("CompanyCode") val companyCode: String,
    @SerializedName("CompanyId") val companyId: Long,
    @SerializedName("CompanyName") val companyName: String,
    @SerializedName("Container") val container: String,
    @SerializedName("ContainerId") val containerId: Long,
    @SerializedName("CurrencyId") val currencyId: Long,
    @SerializedName("Department") val department: String,
    @SerializedName("DigitalObjectsCount") val digitalObjectsCount: Int,
    @SerializedName("DontSendEmails") val dontSendEmails: Boolean,
    @SerializedName("Email") val email: String,
    @SerializedName("EmployeeNumber") val employeeNumber: String,
    @SerializedName("GeoCoderMode") val geoCoderMode: String,
    @SerializedName("HasPhoto") val hasPhoto: Boolean,
    @SerializedName("HasThumbnailPhoto") val hasThumbnailPhoto: Boolean,
    @SerializedName("InsertedDate") val insertedDate: String,
    @SerializedName("InsertedDateEpoch") val insertedDateEpoch: Long,
    @SerializedName("IsLocal") val isLocal: Boolean,
    @SerializedName("IsLocked") val isLocked: Boolean,
    @SerializedName("LastUpdatedDate") val lastUpdatedDate: String,
    @SerializedName("LatLongFormat") val latLongFormat: String,
    @SerializedName("LocaleId") val localeId: Long,
    @SerializedName("Login") val login: String,
    @SerializedName("LoginValidityFinishDate") val loginValidityFinishDate: String,
    @SerializedName("LoginValidityFinishDateEpoch") val loginValidityFinishDateEpoch: Long,
    @SerializedName("LoginValidityStartDate") val loginValidityStartDate: String,
    @SerializedName("LoginValidityStartDateEpoch") val loginValidityStartDateEpoch: Long,
    @SerializedName("MobilePhoneNumber") val mobilePhoneNumber: String,
    @SerializedName("MobilePhoneNumber2") val mobilePhoneNumber2: String,
    @SerializedName("MobilePhoneNumber2DontSendSmsMessages") val mobilePhoneNumber2DontSendSmsMessages: Boolean,
    @SerializedName("MobilePhoneNumber3") val mobilePhoneNumber3: String,
    @SerializedName("MobilePhoneNumber3DontSendSmsMessages") val mobilePhoneNumber3DontSendSmsMessages: Boolean,
    @SerializedName("MobilePhoneNumberDontSendSmsMessages") val mobilePhoneNumberDontSendSmsMessages: Boolean,
    @SerializedName("MobilePhoneNumberNetworkId") val mobilePhoneNumberNetworkId: Long,
    @SerializedName("Name") val name: String,
    @SerializedName("NationalDocumentNumber") val nationalDocumentNumber: String,
    @SerializedName("NationalDocumentType") val nationalDocumentType: String,
    @SerializedName("NationalityCountryName") val nationalityCountryName: String,
    @SerializedName("NavigationDistanceUnit") val navigationDistanceUnit: String,
    @SerializedName("Notes") val notes: String,
    @SerializedName("Rfid") val rfid: String,
    @SerializedName("SecurityPin") val securityPin: String?,
    @SerializedName("SendOsdMessageToPhone") val sendOsdMessageToPhone: Boolean,
    @SerializedName("TeamsNames") val teamsNames: String,
    @SerializedName("TelephoneNumber") val telephoneNumber: String,
    @SerializedName("TemperatureUnit") val temperatureUnit: String,
    @SerializedName("UserAddressGeoObjectId") val userAddressGeoObjectId: Long,
    @SerializedName("UserId") val userId: Long,
    @SerializedName("UserRoles") val userRoles: String,
    @SerializedName("UserTimeZone") val userTimeZone: String,
    @SerializedName("UserType") val userType: String,
    @SerializedName("UserTypeCompany") val userTypeCompany: String
  )
}
