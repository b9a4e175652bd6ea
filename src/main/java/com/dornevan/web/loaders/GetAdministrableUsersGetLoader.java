/*
 * Builds the paged GET request for the users an administrator may manage and parses the XML reply
 * into QuatenusUser objects. Every constructor funnels into the four-argument one, which sets a
 * page size of 500 and stores the optional admin, company and user filters. getUrl fills in the
 * admin from the preferences when none was given. getXMLParser returns an inner SAX handler that
 * creates a user at each User or SetUserResponse element, sets fields from its child elements, and
 * appends the user to the loader's collection at the closing tag.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAdministrableUsersGetLoader extends QuatenusWSGetLoader<QuatenusUser> {

    private int[] mUserIds = null;
    private int[] mCompanyIds = null;
    private Integer mAdminUserId = null;

    /**
     * No admin and no user filter; getUrl then falls back to the user stored in the preferences as
     * the admin.
     */
    public GetAdministrableUsersGetLoader(OnPageRead<QuatenusUser> onPageRead) {
        this(null, null, onPageRead);
    }

    /**
     * Filters the result to one user id, wrapped in a one-element array.
     */
    public GetAdministrableUsersGetLoader(int userId, OnPageRead<QuatenusUser> onPageRead) {
        this(null, new int[]{userId}, onPageRead);
    }

    public GetAdministrableUsersGetLoader(int[] userIds, OnPageRead<QuatenusUser> onPageRead) {
        this(null, userIds, onPageRead);
    }

    /**
     * Sends no company filter.
     */
    public GetAdministrableUsersGetLoader(Integer adminUserId, int[] userIds, OnPageRead<QuatenusUser> onPageRead) {
        this(adminUserId, null, userIds, onPageRead);
    }

    public GetAdministrableUsersGetLoader(Integer  adminUserId, int[] companyIds, int[] userIds, OnPageRead<QuatenusUser> onPageRead) {
        super(onPageRead);
        // Paging is on with 500 rows per request; the inherited pageNumber is sent as currentPage.
        this.isPagingEnabled=true;
        this.pageSize=500;
        this.mUserIds=userIds;
        this.mAdminUserId=adminUserId;
        this.mCompanyIds=companyIds;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPrefs) {
        // Filled once from the preferences and stored back in the field, so later pages reuse the
        // same admin id.
        if (mAdminUserId == null) {
            mAdminUserId = appPrefs.getUserId();

        }
        Uri.Builder b = Uri.parse(String.format(
                "%s/Quatenus10/QDats/SrvConfigurationsGet.svc/GetAdministrableUsers", appPrefs.getUrl())
        ).buildUpon();

        // Always sent, even when no filters are set, because the admin id was defaulted just
        // above.
        b.appendQueryParameter("userId",String.valueOf(mAdminUserId));

        // A null array and an empty array both leave the filter out, so neither filters by user.
        if(mUserIds!=null && mUserIds.length>0) {
            b.appendQueryParameter("filterUserIds", ArrayUtils.join(",",mUserIds));
        }

        if(mCompanyIds!=null && mCompanyIds.length>0) {
            b.appendQueryParameter("companyIds", ArrayUtils.join(",",mCompanyIds));
        }

        b.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // Fixed values: times are requested in UTC, and isLocked is always sent as false.
        b.appendQueryParameter("timeZoneOffset","UTC");
        b.appendQueryParameter("isLocked","false");
        b.appendQueryParameter("pageSize",String.valueOf(pageSize));
        b.appendQueryParameter("currentPage", String.valueOf(pageNumber));

        return b.build().toString();

    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Casts the inherited collection to ArrayList, so a collection of any other List type
        // there would throw ClassCastException; the handler adds parsed users straight into it.
        return new GetQuatenusCheckPointUserXmlHandler( (ArrayList<QuatenusUser>) this.collection, new QuatenusEncryptedResult());
    }

    /**
     * Keeps the user being built in the user field between callbacks, and each User or
     * SetUserResponse start tag replaces it with a fresh object.
     */
    public class GetQuatenusCheckPointUserXmlHandler extends QuatenusDefaultHandler {

        List<QuatenusUser> userList=null;
        QuatenusUser user=null;

        public GetQuatenusCheckPointUserXmlHandler(List<QuatenusUser> userList, QuatenusEncryptedResult result) {
            super(result);
            this.userList=userList;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Runs at every start tag, resetting the value that endMyElement later reads through
            // the getCurrentValueAs helpers.
            clearCurrentValue();
            // Both element names start a new user, so the same handler reads a list of User
            // entries or a single SetUserResponse.
            if(localName.equals("User") || localName.equals("SetUserResponse")){
                user=new QuatenusUser();
            }
        }

        @Override
        public void endMyElement(String uri, String localName, String qName) throws SAXException {
            // The user is added at its own closing tag, after its child elements have set their
            // fields.
            if(localName.equals("User") || localName.equals("SetUserResponse")) {
                this.userList.add(user);
            }else{
                // Elements with empty text set nothing, so the user keeps its existing value for
                // that field.
                if(!valorActual.toString().equals("")) {
                    // The chain matches the local name exactly, and any child element not listed
                    // is ignored.
                    if (localName.equals("ADPhoneInformation")) {
                        user.setADPhoneInformation(getCurrentValueAsBoolean());
                    } else if (localName.equals("CompanyCode")) {
                        user.setCompanyCode(getCurrentValueAsString());
                    } else if (localName.equals("CompanyId")) {
                        user.setCompanyId(getCurrentValueAsInt());
                    } else if (localName.equals("CompanyName")) {
                        user.setCompanyName(getCurrentValueAsString());
                    } else if (localName.equals("Container")) {
                        user.setContainer(getCurrentValueAsString());
                    } else if (localName.equals("ContainerId")) {
                        user.setContainerId(getCurrentValueAsInt());
                    } else if (localName.equals("CurrencyId")) {
                        user.setCurrencyId(getCurrentValueAsInt());
                    } else if (localName.equals("Department")) {
                        user.setDepartment(getCurrentValueAsString());
                    } else if (localName.equals("DontSendEmails")) {
                        user.setDontSendEmails(getCurrentValueAsBoolean());
                    } else if (localName.equals("Email")) {
                        user.setEmail(getCurrentValueAsString());
                    } else if (localName.equals("EmployeeNumber")) {
                        user.setEmployeeNumber(getCurrentValueAsString());
                    } else if (localName.equals("GeoCoderMode")) {
                        user.setGeoCoderMode(getCurrentValueAsLongOrNull());
                    } else if (localName.equals("HasPhoto")) {
                        user.setHasPhoto(getCurrentValueAsBoolean());
                    } else if (localName.equals("HasThumbnailPhoto")) {
                        user.setHasThumbnailPhoto(getCurrentValueAsBoolean());
                    } else if (localName.equals("InsertedDateEpoch")) {
                        // Scaled by 1000, so a value of 86400 is stored as 86400000.
                        user.setInsertedDateEpoch(getCurrentValueAsLong() * 1000);
                    } else if (localName.equals("IsLocal")) {
                        user.setLocal(getCurrentValueAsBoolean());
                    } else if (localName.equals("IsLocked")) {
                        user.setLocked(getCurrentValueAsBoolean());
                    } else if (localName.equals("LatLongFormat")) {
                        user.setLatLongFormat(getCurrentValueAsIntOrNull());
                    } else if (localName.equals("LocaleId")) {
                        user.setLocaleId(getCurrentValueAsInt());
                    } else if (localName.equals("Login")) {
                        user.setLogin(getCurrentValueAsString());
                    } else if (localName.equals("LoginValidityFinishDateEpoch")) {
                        // Same scaling as InsertedDateEpoch, but a null reading is passed on as
                        // null instead of being multiplied.
                        Long date = getCurrentValueAsLongOrNull();
                        if (date != null) {
                            date = date * 1000;
                            user.setLoginValidityFinishDateEpoch(date);
                        } else {
                            user.setLoginValidityFinishDateEpoch(date);
                        }
                    } else if (localName.equals("LoginValidityStartDateEpoch")) {
                        // Handled like the finish date: scaled by 1000 when present, passed
                        // through as null otherwise.
                        Long date = getCurrentValueAsLongOrNull();
                        if (date != null) {
                            date = date * 1000;
                            user.setLoginValidityStartDateEpoch(date);
                        } else {
                            user.setLoginValidityStartDateEpoch(date);
                        }
                    } else if (localName.equals("MobilePhoneNumber")) {
                        user.setMobilePhoneNumber(getCurrentValueAsString());
                    } else if (localName.equals("MobilePhoneNumber2")) {
                        user.setMobilePhoneNumber2(getCurrentValueAsString());
                    } else if (localName.equals("MobilePhoneNumber3")) {
                        user.setMobilePhoneNumber3(getCurrentValueAsString());
                    } else if (localName.equals("MobilePhoneNumberNetworkId")) {
                        user.setMobilePhoneNumberNetworkId(getCurrentValueAsIntOrNull());
                    } else if (localName.equals("Name")) {
                        user.setName(getCurrentValueAsString());
                    } else if (localName.equals("NavigationDistanceUnit")) {
                        // Read as a single char; the unit code is not interpreted here.
                        user.setNavigationDistanceUnit(getCurrentValueAsChar());
                    } else if (localName.equals("Notes")) {
                        user.setNotes(getCurrentValueAsString());
                    } else if (localName.equals("Rfid")) {
                        user.setRfid(getCurrentValueAsString());
                    } else if (localName.equals("SecurityPin")) {
                        user.setSecurityPin(getCurrentValueAsString());
                    } else if (localName.equals("SendOsdMessageToPhone")) {
                        user.setSendOsdMessageToPhone(getCurrentValueAsBoolean());
                    } else if (localName.equals("TeamsNames")) {
                        user.setTeamsNames(getCurrentValueAsString());
                    } else if (localName.equals("TelephoneNumber")) {
                        user.setTelephoneNumber(getCurrentValueAsString());
                    } else if (localName.equals("TemperatureUnit")) {
                        user.setTemperatureUnit(getCurrentValueAsChar());
                    } else if (localName.equals("UserAddressGeoObjectId")) {
                        user.setUserAddressGeoObjectId(getCurrentValueAsIntOrNull());
                    } else if (localName.equals("UserId")) {
                        user.setUserId(getCurrentValueAsInt());
                    } else if (localName.equals("UserRoles")) {
                        user.setUserRoles(getCurrentValueAsString());
                    } else if (localName.equals("UserTimeZone")) {
                        user.setUserTimeZone(getCurrentValueAsString());
                    } else if (localName.equals("UserType")) {
                        user.setUserType(getCurrentValueAsChar());
                    } else if (localName.equals("UserTypeCompany")) {
                        user.setUserTypeCompany(getCurrentValueAsChar());
                    }
                }
            }
        }
    }
}
