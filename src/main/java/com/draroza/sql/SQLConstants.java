/*
 * Names the three SQLite database files and the schema version of each; only the GE database is
 * past version 1.
 */
package com.draroza.sql;

public class SQLConstants {
   public static final String DATABASE_NAME_SUPPLY = "quatenus_supply.db";
   public static final String DATABASE_NAME_CACHE = "quatenus_cache.db";
   public static final String DATABASE_NAME_GE = "quatenus_ge.db";
   public static final int SCHEMA_VERSION_SUPPLY = 1;
   public static final int SCHEMA_VERSION_CACHE = 1;
   public static final int SCHEMA_VERSION_GE = 6;
}
