/*
 * Table and column name strings for two tables, held as nested constant classes with no behavior.
 */
package com.dornevan.dal.utils;

public class Constants {


    public static final class Database {

        public static final class DocumentsDataFieldsType {

            public static final String TABLE_NAME = "doc_data_fields";

            public static final String KEY_ID = "_id";

        }

        public static final class ManagementMonthArea {

            public static final String TABLE_NAME = "management_month_areas";

            public static final String KEY_ID = "_id";
            /**
             * Index name built from the table name; concatenates to
             * "management_month_areas_idx_id".
             */
            public static final String INDEX = TABLE_NAME + "_idx" + "_id";

        }
    }
}
