/*
 * Maps one absence-history record from an XML payload onto fields and exposes them through
 * getters, with no setters. Simple XML fills the fields through the private no-argument
 * constructor, while other code can build a record directly with the full constructor. The four
 * date elements that are always present arrive as epoch seconds in plain long fields, and each has
 * a second getter that scales the value to milliseconds. The two optional dates are held in
 * nullable Long fields, and their millisecond getters pass null through unchanged. The numeric
 * action type is stored as an int and returned as a char.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, XML elements that have no matching field are skipped instead of
 * failing the parse, so the payload can carry more data than this class keeps.
 */
@Root(name = "UserAbsenceHistory", strict = false)
public class UserAbsenceHistory {

    /**
     * Elements marked required=false may be missing from the payload, and reference fields such as
     * this String then stay null.
     */
    @Element(required = false)
    private String AbsenceType;
    /**
     * The XML element name has no Seconds suffix, but the value is taken to be seconds, because
     * getActionDateTimeAsEpoch multiplies it by 1000.
     */
    @Element(name = "ActionDateTimeAsEpoch")
    private long ActionDateTimeAsEpochSeconds;
    /**
     * No required flag is given, so Simple XML's default of required applies and a payload missing
     * this element fails to deserialize; the same holds for every other field here annotated
     * without required=false.
     */
    @Element
    private int ActionType;
    @Element(required = false)
    private String ActionUserEmail;
    @Element(required = false)
    private Integer ActionUserId;
    @Element(required = false)
    private String ActionUserName;
    @Element(name = "AuthorizationLastUpdatedDateAsEpoch")
    private long AuthorizationLastUpdatedDateAsEpochSeconds;
    @Element
    private int AuthorizationLastUpdatedUserId;
    @Element(required = false)
    private String AuthorizationLastUpdatedUserName;
    @Element(required = false)
    private String AuthorizationNotes;
    @Element(required = false)
    private String Description;
    @Element(name = "FinishDateAsEpoch")
    private long FinishDateAsEpochSeconds;
    @Element
    private boolean IsAuthorized;
    /**
     * Declared as a boxed Long rather than long so an absent element leaves null instead of zero,
     * and getIsAuthorizedLastUpdatedDateAsEpoch relies on that null.
     */
    @Element(name = "IsAuthorizedLastUpdatedDateAsEpoch", required = false)
    private Long IsAuthorizedLastUpdatedDateAsEpochSeconds;
    @Element(required = false)
    private Integer IsAuthorizedLastUpdatedUserId;
    @Element(required = false)
    private String IsAuthorizedLastUpdatedUserName;
    @Element(name = "IsNotAuthorizedLastUpdatedDateAsEpoch", required = false)
    private Long IsNotAuthorizedLastUpdatedDateAsEpochSeconds;
    @Element(required = false)
    private Integer IsNotAuthorizedLastUpdatedUserId;
    @Element(required = false)
    private String IsNotAuthorizedLastUpdatedUserName;
    @Element(required = false)
    private String Notes;
    @Element(required = false)
    private String ServiceCodeReference;
    @Element(name = "StartDateAsEpoch")
    private long StartDateAsEpochSeconds;
    @Element
    private long UserAbsenceId;
    /**
     * The XML element is AbsenceTypeClassDescription, but it is stored and returned under the
     * shorter name UserAbsenceTypeClass.
     */
    @Element(name = "AbsenceTypeClassDescription", required = false)
    private String UserAbsenceTypeClass;
    @Element(required = false)
    private String UserAbsenceTypeCode;
    @Element(required = false)
    private String UserAbsenceTypeDescription;
    @Element(required = false)
    private Integer UserAbsenceTypeId;
    @Element
    private long UserAbsenceUsageHistoryId;
    @Element
    private int UserCompanyId;
    @Element
    private int UserId;
    @Element(required = false)
    private String UserName;

    /**
     * Copies every argument into the field of the same name with no checks, so nulls are stored as
     * given and the optional fields can be left empty this way.
     */
    public UserAbsenceHistory(String absenceType,
                              long actionDateTimeAsEpochSeconds,
                              int actionType,
                              String actionUserEmail,
                              Integer actionUserId,
                              String actionUserName,
                              long authorizationLastUpdatedDateAsEpochSeconds,
                              int authorizationLastUpdatedUserId,
                              String authorizationLastUpdatedUserName,
                              String authorizationNotes,
                              String description,
                              long finishDateAsEpochSeconds,
                              boolean isAuthorized,
                              Long isAuthorizedLastUpdatedDateAsEpochSeconds,
                              Integer isAuthorizedLastUpdatedUserId,
                              String isAuthorizedLastUpdatedUserName,
                              Long isNotAuthorizedLastUpdatedDateAsEpochSeconds,
                              Integer isNotAuthorizedLastUpdatedUserId,
                              String isNotAuthorizedLastUpdatedUserName,
                              String notes,
                              String serviceCodeReference,
                              long startDateAsEpochSeconds,
                              long userAbsenceId,
                              String userAbsenceTypeClass,
                              String userAbsenceTypeCode,
                              String userAbsenceTypeDescription,
                              Integer userAbsenceTypeId,
                              long userAbsenceUsageHistoryId,
                              int userCompanyId,
                              int userId,
                              String userName
    ) {
        AbsenceType = absenceType;
        ActionDateTimeAsEpochSeconds = actionDateTimeAsEpochSeconds;
        ActionType = actionType;
        ActionUserEmail = actionUserEmail;
        ActionUserId = actionUserId;
        ActionUserName = actionUserName;
        AuthorizationLastUpdatedDateAsEpochSeconds = authorizationLastUpdatedDateAsEpochSeconds;
        AuthorizationLastUpdatedUserId = authorizationLastUpdatedUserId;
        AuthorizationLastUpdatedUserName = authorizationLastUpdatedUserName;
        AuthorizationNotes = authorizationNotes;
        Description = description;
        FinishDateAsEpochSeconds = finishDateAsEpochSeconds;
        IsAuthorized = isAuthorized;
        IsAuthorizedLastUpdatedDateAsEpochSeconds = isAuthorizedLastUpdatedDateAsEpochSeconds;
        IsAuthorizedLastUpdatedUserId = isAuthorizedLastUpdatedUserId;
        IsAuthorizedLastUpdatedUserName = isAuthorizedLastUpdatedUserName;
        IsNotAuthorizedLastUpdatedDateAsEpochSeconds = isNotAuthorizedLastUpdatedDateAsEpochSeconds;
        IsNotAuthorizedLastUpdatedUserId = isNotAuthorizedLastUpdatedUserId;
        IsNotAuthorizedLastUpdatedUserName = isNotAuthorizedLastUpdatedUserName;
        Notes = notes;
        ServiceCodeReference = serviceCodeReference;
        StartDateAsEpochSeconds = startDateAsEpochSeconds;
        UserAbsenceId = userAbsenceId;
        UserAbsenceTypeClass = userAbsenceTypeClass;
        UserAbsenceTypeCode = userAbsenceTypeCode;
        UserAbsenceTypeDescription = userAbsenceTypeDescription;
        UserAbsenceTypeId = userAbsenceTypeId;
        UserAbsenceUsageHistoryId = userAbsenceUsageHistoryId;
        UserCompanyId = userCompanyId;
        UserId = userId;
        UserName = userName;
    }

    /**
     * Simple XML creates instances through this constructor and then sets the fields by
     * reflection, so it has to stay even though no code in this class calls it.
     */
    private UserAbsenceHistory() {
    }

    public String getAbsenceType() {
        return AbsenceType;
    }

    public long getActionDateTimeAsEpochSeconds() {
        return ActionDateTimeAsEpochSeconds;
    }

    /**
     * Converts seconds to milliseconds; a stored 1,600,000,000 returns 1,600,000,000,000.
     */
    public long getActionDateTimeAsEpoch() {
        return getActionDateTimeAsEpochSeconds() * 1000;
    }

    /**
     * Narrows the stored int to a char, so 65 comes back as 'A'; values outside 0 to 65535 keep
     * only their low 16 bits.
     */
    public char getActionType() {
        return (char) ActionType;
    }

    public String getActionUserEmail() {
        return ActionUserEmail;
    }

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public String getActionUserName() {
        return ActionUserName;
    }

    public long getAuthorizationLastUpdatedDateAsEpochSeconds() {
        return AuthorizationLastUpdatedDateAsEpochSeconds;
    }

    /**
     * Scales by 1000 in the same way as the action date, so 3,600 seconds becomes 3,600,000.
     */
    public long getAuthorizationLastUpdatedDateAsEpoch() {
        return getAuthorizationLastUpdatedDateAsEpochSeconds() * 1000;
    }

    public int getAuthorizationLastUpdatedUserId() {
        return AuthorizationLastUpdatedUserId;
    }

    public String getAuthorizationLastUpdatedUserName() {
        return AuthorizationLastUpdatedUserName;
    }

    public String getAuthorizationNotes() {
        return AuthorizationNotes;
    }

    public String getDescription() {
        return Description;
    }

    public long getFinishDateAsEpochSeconds() {
        return FinishDateAsEpochSeconds;
    }

    /**
     * Millisecond form of the finish date, obtained by multiplying the stored seconds by 1000.
     */
    public long getFinishDateAsEpoch() {
        return getFinishDateAsEpochSeconds() * 1000;
    }

    public boolean isAuthorized() {
        return IsAuthorized;
    }

    public Long getIsAuthorizedLastUpdatedDateAsEpochSeconds() {
        return IsAuthorizedLastUpdatedDateAsEpochSeconds;
    }

    /**
     * Checks for null first because multiplying a null Long would unbox it and throw a
     * NullPointerException; 120 becomes 120,000, and null stays null.
     */
    public Long getIsAuthorizedLastUpdatedDateAsEpoch() {
        return getIsAuthorizedLastUpdatedDateAsEpochSeconds() != null
                ? getIsAuthorizedLastUpdatedDateAsEpochSeconds() * 1000
                : null;
    }

    public Integer getIsAuthorizedLastUpdatedUserId() {
        return IsAuthorizedLastUpdatedUserId;
    }

    public String getIsAuthorizedLastUpdatedUserName() {
        return IsAuthorizedLastUpdatedUserName;
    }

    public Long getIsNotAuthorizedLastUpdatedDateAsEpochSeconds() {
        return IsNotAuthorizedLastUpdatedDateAsEpochSeconds;
    }

    /**
     * Applies the same null-guarded scaling as the authorized date, returning null when the
     * element was absent.
     */
    public Long getIsNotAuthorizedLastUpdatedDateAsEpoch() {
        return getIsNotAuthorizedLastUpdatedDateAsEpochSeconds() != null
                ? getIsNotAuthorizedLastUpdatedDateAsEpochSeconds() * 1000
                : null;
    }

    public Integer getIsNotAuthorizedLastUpdatedUserId() {
        return IsNotAuthorizedLastUpdatedUserId;
    }

    public String getIsNotAuthorizedLastUpdatedUserName() {
        return IsNotAuthorizedLastUpdatedUserName;
    }

    public String getNotes() {
        return Notes;
    }

    public String getServiceCodeReference() {
        return ServiceCodeReference;
    }

    public long getStartDateAsEpochSeconds() {
        return StartDateAsEpochSeconds;
    }

    /**
     * Returns the start date in Unix timestamp format (seconds * 1000)
     *
     * @return startDate
     */
    public long getStartDateAsEpoch() {
        // For example, a stored start of 86,400 seconds returns 86,400,000.
        return getStartDateAsEpochSeconds() * 1000;
    }

    public long getUserAbsenceId() {
        return UserAbsenceId;
    }

    public String getUserAbsenceTypeClass() {
        return UserAbsenceTypeClass;
    }

    public String getUserAbsenceTypeCode() {
        return UserAbsenceTypeCode;
    }

    public String getUserAbsenceTypeDescription() {
        return UserAbsenceTypeDescription;
    }

    public Integer getUserAbsenceTypeId() {
        return UserAbsenceTypeId;
    }

    public long getUserAbsenceUsageHistoryId() {
        return UserAbsenceUsageHistoryId;
    }

    public int getUserCompanyId() {
        return UserCompanyId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }
}
