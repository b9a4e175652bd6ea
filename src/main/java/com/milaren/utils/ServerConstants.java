/*
 * Relative service paths, each starting with a slash, for last journal, journal and company user
 * requests.
 */
package com.milaren.utils;

public class ServerConstants {

    public static final String srv_last_journal_get = "/quatenus10/qdats/SrvLocationGet.svc/GetLastJournal";
    public static final String srv_journal_get = "/quatenus10/qdats/SrvLocationGet.svc/GetJournal";
    public static final String srv_company_user_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCompanyUsers";
}
