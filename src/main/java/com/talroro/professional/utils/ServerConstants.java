package com.talroro.professional.utils;

/**
 * Relative service paths that are appended to a server base address. Keep the path casing exactly
 * as written, because the server may treat case as significant.
 */
public class ServerConstants {
    /*
     * Costantes utilizzate per il recupero delle entità disponibili per il proprietario del veicolo.
     */
    public static final String srv_operationdocumentclasses_get="/Quatenus10/QDats/SrvGtiGet.svc/getOperationalDocClasses";
    /*
     * Costantes utilizzate per il recupero delle entità disponibili per classificare / descrivere i gastos.
     */
    public static final String srv_operationdocumenttypes_get="/Quatenus10/QDats/SrvGtiGet.svc/getDocumentTypes";
    public static final String srv_expenses_get="/quatenus10/qdats/SrvGtiGet.svc/GetOperationalDocsDetails";
    public static final String srv_expense_post="/quatenus10/qdats/SrvGtiExpensesSet.aspx";

    /**
     * Viagens Profissionais
     */

    public static final String srv_professional_trip_set="/quatenus10/qdats/SrvLocationSet.svc/SetDeviceJournalAuthorizationType";
    public static final String srv_journal_auth_get="/quatenus10/qdats/SrvLocationGet.svc/GetJournalAuthorizations";


}
