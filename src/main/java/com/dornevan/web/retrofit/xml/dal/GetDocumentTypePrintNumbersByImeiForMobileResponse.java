/*
 * Maps a SOAP envelope that answers a document-type print-number query into a row count and a list
 * of per-IMEI print-number rows, using Simple XML annotations. Both top-level fields are read from
 * the same result element under Body, and each list entry becomes one nested row object. Because
 * the root is not strict, the parser skips any element that has no matching field.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetDocumentTypePrintNumbersByImeiForMobileResponse {

    /**
     * With required=false, a missing TotalRows element leaves the field at 0, so a zero count
     * cannot tell "no rows" apart from "no count sent".
     */
    @Element(required = false)
    @Path("Body/GetDocumentTypePrintNumbersByImeiForMobileResponse/GetDocumentTypePrintNumbersByImeiForMobileResult")
    private int TotalRows = 0;

    /**
     * The list starts as an empty ArrayList, so getRows returns an empty list rather than null
     * when the Rows wrapper is absent.
     */
    @ElementList(required = false)
    @Path("Body/GetDocumentTypePrintNumbersByImeiForMobileResponse/GetDocumentTypePrintNumbersByImeiForMobileResult")
    private List<DocTypePrintNumberByImei> Rows = new ArrayList<>();

    public int getTotalRows() {
        return TotalRows;
    }

    public List<DocTypePrintNumberByImei> getRows() {
        return Rows;
    }

    /**
     * Every field here is optional. An absent primitive element keeps Java's default of 0 or
     * false.
     */
    @Root(name = "DocTypePrintNumberByImei", strict = false)
    public static final class DocTypePrintNumberByImei {

        @Element(required = false)
        private int DocTypeId;

        @Element(required = false)
        private long DocTypePrintNumberByImeiId;

        @Element(required = false)
        private long FinishPrintNumber;

        @Element(required = false)
        private boolean IsEnabled;

        /**
         * LastPrintDateEpochUTC and LastPrintedNumber are boxed so that a missing element stays
         * null, which a caller can tell apart from a real 0.
         */
        @Element(required = false)
        private Long LastPrintDateEpochUTC;

        @Element(required = false)
        private Long LastPrintedNumber;

        @Element(required = false)
        private long StartPrintNumber;

        @Element(required = false)
        private long ValidFromDateEpochUTC;

        @Element(required = false)
        private long ValidToDateEpochUTC;

        public int getDocTypeId() {
            return DocTypeId;
        }

        public long getDocTypePrintNumberByImeiId() {
            return DocTypePrintNumberByImeiId;
        }

        public long getFinishPrintNumber() {
            return FinishPrintNumber;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public Long getLastPrintDateEpochUTC() {
            return LastPrintDateEpochUTC;
        }

        public Long getLastPrintedNumber() {
            return LastPrintedNumber;
        }

        public long getStartPrintNumber() {
            return StartPrintNumber;
        }

        public long getValidFromDateEpochUTC() {
            return ValidFromDateEpochUTC;
        }

        public long getValidToDateEpochUTC() {
            return ValidToDateEpochUTC;
        }
    }
}
