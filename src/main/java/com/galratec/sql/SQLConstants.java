/*
 * Names the geo-area SQLite database file and sets its schema version.
 */
package com.galratec.sql;

public class SQLConstants {
    public static final int SCHEMA_VERSION_GA = 8;
    public static final String DATABASE_NAME_GA = "quatenus_ga.db";
}
