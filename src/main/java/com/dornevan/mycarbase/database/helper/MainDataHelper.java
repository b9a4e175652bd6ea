/*
 * Reads and writes rows of the main data content provider through the application's
 * ContentResolver. The outer static methods wrap query, count, insert, bulk insert, update, delete
 * and batch calls, catch the listed exceptions, log them and return a default (-1, 0 or an empty
 * array). QuatenusContainerTypeOrDeviceHelper converts container-or-device items and their status
 * to and from ContentValues, storing accent-stripped companion columns that its search methods
 * match with escaped LIKE patterns. MosaicEvents does the same for event rows, and can switch to a
 * second URI variant for history data through an extra on the URI. Methods that return a Cursor
 * leave closing it to the caller, while those that return lists, arrays or items close their
 * cursor in a finally block.
 */
package com.dornevan.mycarbase.database.helper;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.DeviceStatusSimple;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.QuatenusContainerTypeOrDevice;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants.DBMainData;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classe destinada a ler e alterar informações (DBMainData)
 */
public class MainDataHelper {
    /**
     * Tag used only by the debug logging in applyBatch and bulkInsert; the other methods log
     * through LogUtils.printException instead.
     */
    private static final String LOG_TAG = "MainDataHelper";

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private MainDataHelper() {
    }

    /**
     * @return numero de linhas apagadas
     */
    protected static int deleteAll(final Context context, final Uri uri) {
        // The Context parameter is ignored here and in every other Context overload of the outer
        // class; the resolver always comes from QuatenusBaseApplication.get().
        return deleteAll(uri);
    }

    /**
     * ATENÇÃO: pode apagar todos os items!
     *
     * @return numero de linhas apagadas
     */
    protected static int deleteAll(final Uri uri) {
        // Stays 0 when the delete throws, so a failed delete and a delete that matched nothing
        // return the same value.
        int deletedRows = 0;
        ContentResolver resolver = QuatenusBaseApplication.get().getContentResolver();
        try {
            // No selection and no arguments are passed, so nothing restricts which rows under this
            // URI the provider removes.
            deletedRows = resolver.delete(uri, null, null);
        } catch (SQLiteException e) {
            LogUtils.printException(e);
        }
        return deletedRows;
    }

    /**
     * @return id do novo item
     */
    protected static long add(final Context context, final Uri uri, final ContentValues values) {
        return add(uri, values);
    }

    /**
     * @return id do novo item
     */
    protected static long add(final Uri uri, final ContentValues values) {
        // -1 is the failure value returned when insertion or id parsing throws.
        long newItemId = -1;
        ContentResolver resolver = QuatenusBaseApplication.get().getContentResolver();
        try {
            // The provider's returned URI is expected to end in the new row id, which parseId
            // turns into a long, for example a URI ending in /42 gives 42.
            Uri newItemUri = resolver.insert(uri, values);
            //após a inserção posso converter o uri para long para obter ou o id novo ou erro de valores [UnsupportedOperationException]
            newItemId = ContentUris.parseId(newItemUri);
        } catch (NumberFormatException | UnsupportedOperationException | SQLiteException | NullPointerException e) {
            // A null URI from insert surfaces as NullPointerException inside parseId, and a
            // non-numeric last segment as NumberFormatException; both are logged and -1 is
            // returned.
            LogUtils.printException(e);
        }
        return newItemId;
    }

    /**
     * @return número de linhas removidas
     */
    protected static int delete(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        // Thin overload; the Context is not used.
        return delete(uri, selection, selectionArgs);
    }

    /**
     * @return número de linhas removidas
     */
    protected static int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Stays 0 if the provider throws SQLiteException, so callers cannot tell failure from no
        // match.
        int deleteRows = 0;
        ContentResolver resolver = QuatenusBaseApplication.get().getContentResolver();
        try {
            deleteRows = resolver.delete(uri, selection, selectionArgs);
        } catch (SQLiteException e) {
            LogUtils.printException(e);
        }
        return deleteRows;
    }

    /**
     * @return número de linhas atualizadas, normalmente 1: atualizada e 0: não houve registros com o filtro especificado
     */
    protected static int update(final Context context, final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return update(uri, values, selection, selectionArgs);
    }

    /**
     * @return número de linhas atualizadas, normalmente 1: atualizada e 0: não houve registros com o filtro especificado
     */
    protected static int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // No exception is caught in this method, so provider errors during update reach the caller
        // directly.
        int updatedItems;
        ContentResolver resolver = QuatenusBaseApplication.get().getContentResolver();
        // getAsInteger converts the stored _ID to Integer, returning null when absent or not
        // convertible, which selects the plain-URI branch.
        if (values.getAsInteger(BaseColumns._ID) != null) {
            //a atualização quando tenho o id no content values deve ser feita desta forma.
            Uri newUri = ContentUris.withAppendedId(uri, values.getAsInteger(BaseColumns._ID));
            // Removes _ID from the caller's ContentValues object itself, so the id travels only in
            // the path and the caller sees the map changed after the call.
            values.remove(BaseColumns._ID);

            updatedItems = resolver.update(newUri, values, selection, selectionArgs);
        } else {
            // Without an _ID the selection alone decides which rows change; a null selection
            // passes no filter at all.
            updatedItems = resolver.update(uri, values, selection, selectionArgs);
        }
        return updatedItems;
    }

    /**
     * Builds the loader with the application context rather than a caller context, so the loader
     * does not keep a reference to an Activity.
     */
    protected static CursorLoader getCursorLoader(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return new CursorLoader(QuatenusBaseApplication.get().getApplicationContext(), uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Overloads from here to the six-argument form all funnel into the final getCursor with null
     * for any missing projection or sort order.
     */
    protected static Cursor getCursor(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        return getCursor(context, uri, null, selection, selectionArgs);
    }

    protected static Cursor getCursor(final Uri uri, final String selection, final String[] selectionArgs) {
        return getCursor(uri, null, selection, selectionArgs);
    }

    /**
     * Context is dropped and the call continues with the resolver from the application.
     */
    protected static Cursor getCursor(final Context context, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs) {
        return getCursor(uri, projection, selection, selectionArgs);
    }

    /**
     * Null sort order leaves the row order to the provider.
     */
    protected static Cursor getCursor(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs) {
        return getCursor(uri, projection, selection, selectionArgs, null);
    }


    protected static Cursor getCursor(final Context context, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return getCursor(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The query result may be null; callers must check it and close the cursor when done.
     */
    protected static Cursor getCursor(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return QuatenusBaseApplication.get().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Ignores the Context and sortOrder arguments, since ordering has no effect on a count.
     */
    protected static int getCount(final Context context, final Uri uri, final String selection, final String[] selectionArgs, final String sortOrder) {
        return getCount(uri, selection, selectionArgs);
    }

    /**
     * Counts every row under the URI by passing no selection.
     */
    protected static int getCountAll(final Uri uri) {
        return getCount(uri, null, null);
    }

    /**
     * Counts rows with a single-value query instead of loading matching rows into a cursor.
     */
    protected static int getCount(final Uri uri, final String selection, final String[] selectionArgs) {
        ContentResolver resolver = QuatenusBaseApplication.get().getContentResolver();
        // Projecting COUNT(*) makes the provider return one row with one column holding the number
        // of matches.
        Cursor c = resolver.query(uri, new String[]{"COUNT(*)"}, selection, selectionArgs, null);
        int toReturn = 0;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // The column is looked up by the same literal used in the projection; if the
                    // provider names it differently the index is -1 and the result stays 0.
                    int columnIndex2 = c.getColumnIndex("COUNT(*)");
                    if (columnIndex2 != -1) {
                        toReturn = c.getInt(columnIndex2);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the value throws.
                c.close();
            }
        }
        return toReturn;
    }

    protected static ContentProviderResult[] applyBatch(final Context context, final ArrayList<ContentProviderOperation> ops) {
        return applyBatch(ops);
    }

    /**
     * Aplicar operações tipo: insert, update, delete ou assertQuery
     */
    protected static ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> ops) {
        // Starts as an empty array so that on failure callers get zero results to iterate rather
        // than null.
        ContentProviderResult[] contentProviderResults = new ContentProviderResult[]{};
        try {
            // The batch is sent to the authority of DBMainData.Provider, so every operation in ops
            // must target a URI under that same authority.
            contentProviderResults = QuatenusBaseApplication.get().getContentResolver()
                            .applyBatch(
                                    DBMainData.Provider.getAuthority(QuatenusBaseApplication.get()),
                                    ops);
        } catch (RemoteException e) {
            // RemoteException and OperationApplicationException are only logged at debug level,
            // and the empty array is returned in their place.
            LogUtils.d(LOG_TAG, e.toString());
        } catch (OperationApplicationException e) {
            LogUtils.d(LOG_TAG, e.toString());

        }
        return contentProviderResults;
    }

    protected static int bulkInsert(final Context context, final Uri uri, ContentValues[] valuesArray) {
        return bulkInsert(uri, valuesArray);
    }

    protected static int bulkInsert(final Uri uri, ContentValues[] valuesArray) {
        // Returns the number of rows the provider reports inserted, or 0 when SQLiteException is
        // thrown.
        int newItemsCount = 0;
        try {
            newItemsCount = QuatenusBaseApplication.get().getContentResolver()
                            .bulkInsert(
                                    uri,
                                    valuesArray);
        } catch (SQLiteException e) {
            // Logged at debug level with only the exception text, unlike the stack-trace logging
            // used by add and delete.
            LogUtils.d(LOG_TAG, e.toString());
        }
        return newItemsCount;
    }


    /**
     * Maps the container-or-device table: each row is either a container (containerId, parentId,
     * name, childsCount) or a device (deviceId, code, description) optionally carrying a
     * DeviceStatusSimple in the same row.
     */
    public static class QuatenusContainerTypeOrDeviceHelper {
        /**
         * Deletes every row of the container-or-device table through the unfiltered deleteAll.
         */
        public static int deleteAll(final Context context) {
            return MainDataHelper.deleteAll(context, DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(context));
        }

        public static long add(final Context context, final QuatenusContainerTypeOrDevice item) {
            // The item is converted with only its non-null fields, plus normalized search columns
            // and the encrypted flag.
            final ContentValues values = fromQuatenusContainerTypeOrDevice(item);
            return MainDataHelper.add(context, DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(context), values);
        }

        public static int update(final Context context, List<DeviceStatusSimple> deviceStatusSimpleList) {
            // One update operation per status, all sent together in one applyBatch call instead of
            // one provider round trip each.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            for (int i = 0, listSize = deviceStatusSimpleList.size(); i < listSize; i++) {
                // Each operation matches rows by deviceId and writes only the non-null fields of
                // that status, so a status carrying just totalMileage changes only totalMileage
                // and leaves the other stored columns as they were.
                operations.add(ContentProviderOperation.newUpdate(DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(context))
                        .withSelection("deviceId" + " = ?", new String[]{String.valueOf(deviceStatusSimpleList.get(i).getDeviceId())})
                        .withValues(fromDeviceStatusSimple(deviceStatusSimpleList.get(i)))
                        .build());
            }

            //atualizar tudo de um vez
            ContentProviderResult[] contentProviderResults = applyBatch(context, operations);
            // Sum of rows changed across all operations; 0 when the batch failed and applyBatch
            // returned its empty array.
            int recordsUpdated = 0;
            // Null check on the result array; the failure path of applyBatch already gives an
            // empty array, not null.
            if (contentProviderResults != null) {
                for (int i = 0, length = contentProviderResults.length; i < length; i++) {
                    // Adds each operation's row count, e.g. three operations matching 1, 1 and 0
                    // rows give 2.
                    recordsUpdated = recordsUpdated + contentProviderResults[i].count;
                }
            }
            return recordsUpdated;
        }

        public static int add(final Context context, final List<QuatenusContainerTypeOrDevice> items) {
            // Every item is converted with the same rules as the single-item add before the bulk
            // insert.
            List<ContentValues> valuesList = new ArrayList<>();
            for (int i = 0, listSize = items.size(); i < listSize; i++) {
                final ContentValues values = MainDataHelper.QuatenusContainerTypeOrDeviceHelper.fromQuatenusContainerTypeOrDevice(items.get(i));
                valuesList.add(values);
            }

            // Inserts all rows through one bulkInsert call and returns the count the provider
            // reports, or 0 on SQLiteException.
            return bulkInsert(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(context),
                    valuesList.toArray(new ContentValues[valuesList.size()]));

        }

        public static int delete(final Context context, final QuatenusContainerTypeOrDevice item) {
            // isDevice is tested first, so an item for which both checks are true is deleted by
            // deviceId; an item for which neither is true deletes nothing and returns 0.
            if (item.isDevice()) {
                return deleteDevice(context, item);
            } else if (item.isContainer()) {
                return deleteContainer(context, item);
            }
            return 0;
        }

        public static int deleteContainer(final Context context, final QuatenusContainerTypeOrDevice item) {
            // Removes every row with this containerId; if getContainerId is null, String.valueOf
            // yields the text null and the bound value matches no numeric id.
            return MainDataHelper.delete(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    "containerId" + " = ? ",
                    new String[]{String.valueOf(item.getContainerId())});
        }

        public static int deleteDevice(final Context context, final QuatenusContainerTypeOrDevice item) {
            // Removes every row with this deviceId; the same null-to-text rule as deleteContainer
            // applies to a null getDeviceId.
            return MainDataHelper.delete(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    "deviceId" + " = ? ",
                    new String[]{String.valueOf(item.getDeviceId())});
        }

        public static Cursor getAllCursor(final Context context) {
            // No projection and no selection, so every column of every row is returned; the caller
            // must close the cursor.
            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    null,
                    null
            );
        }

        /**
         * Filters by a search text against the accent-stripped companion columns that
         * fromQuatenusContainerTypeOrDevice and fromDeviceStatusSimple write.
         */
        public static Cursor getAllCursorNormalized(final Context context, final String searchQueryNormalized) {
            String[] selectionArgs = null;
            StringBuilder selectionSB = new StringBuilder();
            // With a null query neither selection text nor arguments are built and the query goes
            // out with selectionArgs still null.
            if (searchQueryNormalized != null) {

                // Seven normalized columns joined with OR, each with its own LIKE and ESCAPE
                // placeholders, so the arguments must come in LIKE/ESCAPE pairs in this same
                // order.
                selectionSB.append("deviceCodeNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("deviceDescriptionNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("nameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("userNameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                // This column name carries an underscore before Normalized, matching the name used
                // when the value is written in fromDeviceStatusSimple.
                selectionSB.append("locationAddress_Normalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("geoAreaNameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("geoObjectNameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");

                // The wildcards are escaped first, then accents are stripped, then the text is
                // wrapped in %; e.g. São_1 becomes São\_1, NFD splits ã into a plus a combining
                // mark, the non-ASCII mark is removed, giving %Sao\_1%.
                String preparedSearchString = "%"
                        + Normalizer.normalize(
                        // o ESCAPE é necessário porque a procura vai ser do tipo LIKE com: "%" e ; "_"
                        searchQueryNormalized
                                .replace("_", "\\" + "_")
                                .replace("%", "\\" + "%"),
                        Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "")
                        + "%";
                // Fourteen arguments for seven pairs; the Java literal "\\" is a single backslash,
                // the escape character declared in each ESCAPE clause.
                selectionArgs = new String[]{
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\"
                };
            }

            // The built selection and arguments are passed with no projection, so the cursor holds
            // every column of each matching row.
            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    selectionSB.toString(),
                    selectionArgs
            );
        }

        /**
         * Returns the deviceId of each device row, restricted to rows matching the search text in
         * the normalized columns when searchQuery is not null.
         */
        public static int[] getDeviceIds(final Context context, final String searchQuery) {

            String[] selectionArgs = null;
            StringBuilder selectionSB = new StringBuilder();
            if (searchQuery != null) {

                // The parenthesis groups all seven OR terms so the later AND applies to the whole
                // search; without it SQL precedence would bind AND only to the last LIKE term.
                selectionSB.append("(");
                selectionSB.append("deviceCodeNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("deviceDescriptionNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("nameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("userNameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("locationAddress_Normalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("geoAreaNameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("geoObjectNameNormalized");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                // Closes the search group and joins it to the device filter appended below.
                selectionSB.append(") AND ");


                // Same escaping and accent stripping as getAllCursorNormalized, so the pattern
                // compares like with the stored normalized values.
                String preparedSearchString = "%"
                        + Normalizer.normalize(
                        // o ESCAPE é necessário porque a procura vai ser do tipo LIKE com: "%" e ; "_"
                        searchQuery
                                .replace("_", "\\" + "_")
                                .replace("%", "\\" + "%"),
                        Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "")
                        + "%";
                selectionArgs = new String[]{
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\"
                };
            }

            // a pesquisa (se existir) é combinada com o filtro de devices
            selectionSB.append("(");
            // The device filter is added whether or not a search was given; with a null query the
            // whole selection is just (deviceId IS NOT NULL).
            selectionSB.append("deviceId");
            selectionSB.append(" IS NOT NULL");
            selectionSB.append(")");

            // Only deviceId is projected, since that is the only column read back.
            Cursor cursor = getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    new String[]{"deviceId"},
                    selectionSB.toString(),
                    selectionArgs
            );

            //carregar do cursor
            int[] toReturn = new int[0];

            // With a null cursor the empty array is returned.
            if (cursor != null) {
                //lista de items para devolver
                toReturn = new int[cursor.getCount()];

                // Next free slot in the array; the array was sized from getCount, so it ends equal
                // to that count after a full pass.
                int position = 0;
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // getColumnIndexOrThrow raises IllegalArgumentException if deviceId is
                            // absent; it is caught below, leaving the unfilled slots at 0.
                            toReturn[position] = cursor.getInt(cursor.getColumnIndexOrThrow("deviceId"));
                            position = position + 1;
                        } while (cursor.moveToNext());
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    LogUtils.printException(e);
                } finally {
                    // Closed in finally whether reading finished or threw.
                    cursor.close();
                }
            }

            return toReturn;
        }

        /**
         * Like getAllCursorNormalized but matches the raw columns, so accents are not stripped: a
         * query Sao finds no São here; it also searches locationId.
         */
        public static Cursor getAllCursor(final Context context, final String searchQuery) {
            String[] selectionArgs = null;
            StringBuilder selectionSB = new StringBuilder();
            if (searchQuery != null) {

                // Eight OR terms here, one more than the normalized search, so sixteen arguments
                // follow.
                selectionSB.append("deviceCode");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("deviceDescription");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("name");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("userName");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("locationAddress");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("geoAreaName");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                selectionSB.append("geoObjectName");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");
                selectionSB.append(" OR ");

                // locationId is matched with LIKE against the same text pattern as the name
                // columns.
                selectionSB.append("locationId");
                selectionSB.append(" LIKE ?");
                selectionSB.append(" ESCAPE ? ");

                // Only the wildcards are escaped, with no accent removal; e.g. 50% becomes %50\%%,
                // so the percent sign is matched literally.
                String preparedSearchString = "%"
                        + searchQuery
                        .replace("_", "\\" + "_")
                        .replace("%", "\\" + "%")
                        + "%";
                // Sixteen arguments for the eight LIKE/ESCAPE pairs, in column order.
                selectionArgs = new String[]{
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\",
                        preparedSearchString, "\\"
                };
            }

            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    selectionSB.toString(),
                    selectionArgs
            );
        }

        /**
         * Returns rows whose containerId is in the given array; with an empty array no selection
         * is passed and the query is not filtered.
         */
        public static Cursor getContainerCursor(final Context context, final int[] containerIds) {
            List<String> projectionList = new ArrayList<>();

            String selection = null;
            StringBuilder selectionSB = new StringBuilder();
            // An empty array leaves selection null rather than building an empty IN list.
            if (containerIds.length > 0) {
                //correr todos os códigos que vem no nivel superior
                selectionSB.append("(");
                selectionSB.append("containerId");
                selectionSB.append(" IN (");
                // The ids are ints written straight into the SQL text, joined with commas, instead
                // of bound as arguments.
                selectionSB.append(ArrayUtils.join(",", containerIds));
                selectionSB.append("))");
                selection = selectionSB.toString();
            }


            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    selection,
                    null
            );
        }

        /**
         * Same pattern as the array form of getContainerCursor, but filtering on deviceId.
         */
        public static Cursor getDevicesCursor(final Context context, final int[] deviceIds) {
            List<String> projectionList = new ArrayList<>();

            String selection = null;
            StringBuilder selectionSB = new StringBuilder();
            // An empty array leaves selection null, so the query runs without a filter.
            if (deviceIds.length > 0) {
                //correr todos os códigos que vem no nivel superior
                selectionSB.append("(");
                selectionSB.append("deviceId");
                selectionSB.append(" IN (");
                selectionSB.append(ArrayUtils.join(",", deviceIds));
                selectionSB.append("))");
                selection = selectionSB.toString();
            }


            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    selection,
                    null
            );
        }

        /**
         * Unlike the outer getCursorLoader this uses the caller's Context and fixes the query to
         * all columns and all rows of the table.
         */
        public static CursorLoader getAllCursorLoader(final Context context) {

            return new CursorLoader(context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    null,
                    null,
                    null,
                    null);
        }

        /*RECUPERAR COM BASE NOS IDs DO CONTAINERS*/
        public static Cursor getCursorContainerFromParent(final Context context, final int... parentIds) {
            // Returns the children of the given parents; called with no ids it returns the top
            // level instead.
            String selection = null;
            StringBuilder selectionSB = new StringBuilder();
            // A varargs call with no arguments arrives as an empty array, which selects the
            // top-level branch.
            if (parentIds.length > 0) {
                //correr todos os códigos que vem no nivel superior
                selectionSB.append("(");
                selectionSB.append("parentId");
                selectionSB.append(" IN (");
                // E.g. parentIds 4 and 9 give the selection (parentId IN (4,9)).
                selectionSB.append(ArrayUtils.join(",", parentIds));
                selectionSB.append("))");
            } else {
                //ponho a null porque é o nivel superior e logo não tem parent id
                selectionSB.append("(");
                // Both NULL and 0 count as having no parent, so either kind of root row is
                // returned.
                selectionSB.append("parentId");
                selectionSB.append(" IS NULL");
                selectionSB.append(" OR ");
                selectionSB.append("parentId");
                selectionSB.append(" = ");
                selectionSB.append("0");
                selectionSB.append(")");
            }
            selection = selectionSB.toString();

            Cursor cursor = getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context
                    ),
                    selection,
                    null
            );
            // Returned open; the caller closes it.
            return cursor;
        }

        /**
         * Collects every deviceId in the table, whatever its parentId.
         */
        public static int[] getAllDeviceIds(final Context context) {
            String selection;
            StringBuilder selectionSB = new StringBuilder();

            //correr todos os devices, independentemente do nivel que estejam
            selectionSB.append("(");
            selectionSB.append("deviceId");
            selectionSB.append(" IS NOT NULL");
            selectionSB.append(")");

            // The selection is fixed, so no arguments are needed.
            selection = selectionSB.toString();

            Cursor cursor = getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    new String[]{"deviceId"},
                    selection,
                    null
            );


            //carregar do cursor
            int[] toReturn = new int[0];

            // With a null cursor the empty array is returned.
            if (cursor != null) {
                //lista de items para devolver
                toReturn = new int[cursor.getCount()];

                int position = 0;
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Same fill loop as getDeviceIds; a missing column is caught below and
                            // leaves the remaining slots at 0.
                            toReturn[position] = cursor.getInt(cursor.getColumnIndexOrThrow("deviceId"));
                            position = position + 1;
                        } while (cursor.moveToNext());
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    LogUtils.printException(e);
                } finally {
                    // Closed in finally after reading or after an exception.
                    cursor.close();
                }
            }

            return toReturn;
        }

        /*RECUPERAR COM BASE NOS IDs DO CONTAINERS*/
        public static int[] getDeviceIdsFromParent(final Context context, final int... parentIds) {
            // Combines the parent filter of getCursorContainerFromParent with the device filter,
            // so only device rows under those parents are returned.
            String selection;
            StringBuilder selectionSB = new StringBuilder();
            // No ids means top level, handled exactly as in getCursorContainerFromParent.
            if (parentIds.length > 0) {
                //correr todos os códigos que vem no nivel superior
                selectionSB.append("(");
                selectionSB.append("parentId");
                selectionSB.append(" IN (");
                selectionSB.append(ArrayUtils.join(",", parentIds));
                selectionSB.append("))");
            } else {
                //ponho a null porque é o nivel superior e logo não tem parent id
                selectionSB.append("(");
                selectionSB.append("parentId");
                selectionSB.append(" IS NULL");
                selectionSB.append(" OR ");
                selectionSB.append("parentId");
                selectionSB.append(" = ");
                selectionSB.append("0");
                selectionSB.append(")");
            }
            // Both parent branches are already parenthesized, so the AND applies to the whole OR
            // in the top-level case; e.g. no ids give (parentId IS NULL OR parentId = 0) AND
            // (deviceId IS NOT NULL).
            selectionSB.append(" AND (");
            selectionSB.append("deviceId");
            selectionSB.append(" IS NOT NULL");
            selectionSB.append(")");
            selection = selectionSB.toString();

            // Projects deviceId only.
            Cursor cursor = getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context),
                    new String[]{"deviceId"},
                    selection,
                    null
            );


            //carregar do cursor
            int[] toReturn = new int[0];

            if (cursor != null) {
                //lista de items para devolver
                toReturn = new int[cursor.getCount()];

                int position = 0;
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Unread slots stay 0 if reading stops with a caught exception.
                            toReturn[position] = cursor.getInt(cursor.getColumnIndexOrThrow("deviceId"));
                            position = position + 1;
                        } while (cursor.moveToNext());
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    LogUtils.printException(e);
                } finally {
                    cursor.close();
                }
            }

            return toReturn;
        }

        /**
         * Counts by opening every row and every column and reading Cursor.getCount, rather than
         * the COUNT(*) query used by the outer getCount.
         */
        public static int getCount(final Context context) {
            int toReturn = 0;
            Cursor cursor = getAllCursor(context);

            if (cursor != null) {
                try {
                    // Closed in finally; a null cursor gives 0.
                    toReturn = cursor.getCount();
                } finally {
                    cursor.close();
                }
            }
            return toReturn;

        }

        /**
         * Maps each row through getCurrentFromCursor; an exception stops the loop and returns the
         * items read up to that point.
         */
        public static List<QuatenusContainerTypeOrDevice> getAll(final Context context) {
            List<QuatenusContainerTypeOrDevice> toReturn = new ArrayList<>();
            Cursor cursor = getAllCursor(context);

            if (cursor != null) {
                try {
                    // moveToFirst returns false on an empty table, leaving the list empty.
                    if (cursor.moveToFirst()) {
                        do {
                            toReturn.add(MainDataHelper.QuatenusContainerTypeOrDeviceHelper.getCurrentFromCursor(cursor));
                        } while (cursor.moveToNext());
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    // Catches the IllegalArgumentException that getColumnIndexOrThrow raises when
                    // a column is missing, so a wrong projection yields a partial list instead of
                    // a crash.
                    LogUtils.printException(e);
                } finally {
                    cursor.close();
                }
            }
            return toReturn;
        }

        /**
         * Single-id form that binds the id as an argument instead of writing it into the SQL text.
         */
        public static Cursor getContainerCursor(final Context context, final int containerId) {

            final String selection = "containerId" + " = " + "?";
            final String[] selectionArgs = new String[]{
                    String.valueOf(containerId)
            };

            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context
                    ),
                    selection,
                    selectionArgs
            );
        }

        /**
         * Single-id form for devices, with the id bound as an argument.
         */
        public static Cursor getDeviceCursor(final Context context, final int deviceId) {

            final String selection = "deviceId" + " = " + "?";
            final String[] selectionArgs = new String[]{
                    String.valueOf(deviceId)
            };

            return getCursor(
                    context,
                    DBMainData.Provider.QuatenusContainerTypeOrDevice.getContentUri(
                            context
                    ),
                    selection,
                    selectionArgs
            );
        }

        /**
         * Returns the first row with this containerId as an item, or null when no row matches, the
         * cursor is null, or mapping throws.
         */
        public static QuatenusContainerTypeOrDevice getContainerItem(final Context context, final int containerId) {

            QuatenusContainerTypeOrDevice toReturn = null;

            Cursor cursor = getContainerCursor(
                    context,
                    containerId
            );

            if (cursor != null) {
                try {
                    // Only the first matching row is used, even if several share the containerId.
                    if (cursor.moveToFirst()) {
                        toReturn = getCurrentFromCursor(cursor);
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    LogUtils.printException(e);
                } finally {
                    cursor.close();
                }
            }

            return toReturn;
        }

        /**
         * Device counterpart of getContainerItem: first match or null.
         */
        public static QuatenusContainerTypeOrDevice getDeviceItem(final Context context, final int deviceId) {

            QuatenusContainerTypeOrDevice toReturn = null;

            Cursor cursor = getDeviceCursor(
                    context,
                    deviceId
            );

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        toReturn = getCurrentFromCursor(cursor);
                    }
                } catch (NullPointerException | IllegalArgumentException e) {
                    LogUtils.printException(e);
                } finally {
                    cursor.close();
                }
            }

            return toReturn;
        }

        /**
         * Builds an item from the row the cursor is currently on without moving it; every column
         * named here must be in the cursor, otherwise getColumnIndexOrThrow raises
         * IllegalArgumentException, which is why the callers query with no projection.
         */
        public static QuatenusContainerTypeOrDevice getCurrentFromCursor(Cursor cursor) {
            Integer deviceId = null;
            Integer containerId = null;
            String containerName = null;
            String deviceName = null;
            String deviceDescription = null;
            Integer parentId = null;

            Integer eventTypeId = null;
            Integer eventId = null;
            String eventDescription = null;
            Double totalMileage = null;
            Double locationSpeed = null;
            String userName = null;
            String locationAddress = null;
            String geoAreaName = null;
            String geoObjectName = null;
            Long locationDateEpoch = null;
            Boolean ignitionOn = null;
            Double totalDrivingTimeInHours = null;
            Long locationId = null;
            Double fuelLevel = null;
            Double fuelLevelPercentage = null;

            // Each nullable column is tested with isNull first, so a database NULL stays null in
            // the item instead of reading as 0 or empty.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("containerId"))) {
                containerId = cursor.getInt(cursor.getColumnIndexOrThrow("containerId"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("parentId"))) {
                parentId = cursor.getInt(cursor.getColumnIndexOrThrow("parentId"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("name"))) {
                containerName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }

            // Declared here among the container fields rather than with the other locals above;
            // null when the column is NULL.
            Integer childsCount = null;
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("childsCount"))) {
                childsCount = cursor.getInt(cursor.getColumnIndexOrThrow("childsCount"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("deviceId"))) {
                deviceId = cursor.getInt(cursor.getColumnIndexOrThrow("deviceId"));
            }

            // The deviceCode column is read into deviceName and passed in the constructor's name
            // position.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("deviceCode"))) {
                deviceName = cursor.getString(cursor.getColumnIndexOrThrow("deviceCode"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("deviceDescription"))) {
                deviceDescription = cursor.getString(cursor.getColumnIndexOrThrow("deviceDescription"));
            }

            // No null check: a NULL reads as 0 from an SQLite cursor and becomes false; only the
            // value 1 gives true.
            boolean encrypted = cursor.getInt(cursor.getColumnIndexOrThrow("encrypted")) == 1;


            // The item is built before the status columns are read; the status is attached
            // afterwards only when the rule below holds.
            QuatenusContainerTypeOrDevice toReturn = new QuatenusContainerTypeOrDevice(
                    deviceId,
                    deviceName,
                    deviceDescription,
                    parentId,
                    containerId,
                    containerName,
                    childsCount,
                    encrypted
            );


            if (!cursor.isNull(cursor.getColumnIndexOrThrow("eventTypeId"))) {
                eventTypeId = cursor.getInt(cursor.getColumnIndexOrThrow("eventTypeId"));
            }


            if (!cursor.isNull(cursor.getColumnIndexOrThrow("eventId"))) {
                eventId = cursor.getInt(cursor.getColumnIndexOrThrow("eventId"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("eventDescription"))) {
                eventDescription = cursor.getString(cursor.getColumnIndexOrThrow("eventDescription"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("totalMileage"))) {
                totalMileage = cursor.getDouble(cursor.getColumnIndexOrThrow("totalMileage"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("locationSpeed"))) {
                locationSpeed = cursor.getDouble(cursor.getColumnIndexOrThrow("locationSpeed"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("userName"))){
                userName = cursor.getString(cursor.getColumnIndexOrThrow("userName"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("locationAddress"))) {
                locationAddress = cursor.getString(cursor.getColumnIndexOrThrow("locationAddress"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("geoAreaName"))) {
                geoAreaName = cursor.getString(cursor.getColumnIndexOrThrow("geoAreaName"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("geoObjectName"))) {
                geoObjectName = cursor.getString(cursor.getColumnIndexOrThrow("geoObjectName"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("locationDateEpoch"))) {
                locationDateEpoch = cursor.getLong(cursor.getColumnIndexOrThrow("locationDateEpoch"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("ignitionOn"))) {
                // Any nonzero value counts as on, unlike encrypted, which requires exactly 1.
                ignitionOn = cursor.getInt(cursor.getColumnIndexOrThrow("ignitionOn")) != 0;
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("totalDrivingTimeInHours"))){
                totalDrivingTimeInHours = cursor.getDouble(cursor.getColumnIndexOrThrow("totalDrivingTimeInHours"));
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("locationId"))){
                // The existence check already ran through getColumnIndexOrThrow, so getColumnIndex
                // here is expected to find the column.
                locationId = cursor.getLong(cursor.getColumnIndex("locationId"));
            }
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("fuelLevel"))) {
                fuelLevel = cursor.getDouble(cursor.getColumnIndex("fuelLevel"));
            }
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("fuelLevelPercentage"))) {
                fuelLevelPercentage = cursor.getDouble(cursor.getColumnIndex("fuelLevelPercentage"));
            }

            //o status só é atribuído a devices com pelo menos um destes campos preenchido

            if (deviceId != null
                    && (eventTypeId != null ||
                    eventId != null ||
                    eventDescription != null ||
                    totalMileage != null ||
                    locationSpeed != null ||
                    userName != null ||
                    locationAddress != null ||
                    geoAreaName != null ||
                    geoObjectName != null ||
                    locationDateEpoch != null ||
                    totalDrivingTimeInHours != null ||
                    locationId != null)) {
                // A status is created only for device rows with at least one of twelve fields set;
                // ignitionOn, fuelLevel and fuelLevelPercentage are not among them, so a row
                // holding only fuel values gets no status at all.
                DeviceStatusSimple deviceStatusSimple = new DeviceStatusSimple(
                        deviceId,
                        eventTypeId,
                        eventId,
                        eventDescription,
                        totalMileage,
                        locationSpeed,
                        userName,
                        locationAddress,
                        geoAreaName,
                        geoObjectName,
                        locationDateEpoch,
                        ignitionOn,
                        totalDrivingTimeInHours,
                        locationId,
                        fuelLevel,
                        fuelLevelPercentage);
                // Container rows and devices without status data keep whatever status the
                // constructor left.
                toReturn.setDeviceStatusSimple(deviceStatusSimple);
            }
            return toReturn;
        }


        /**
         * Converts an item to ContentValues, leaving out every null field so those columns are not
         * written with NULL.
         */
        private static ContentValues fromQuatenusContainerTypeOrDevice(QuatenusContainerTypeOrDevice item) {
            ContentValues values = new ContentValues();

            //só inserir o valor se tiver algum
            if (item.getContainerId() != null) {
                values.put("containerId", item.getContainerId());
            }
            if (item.getParentId() != null) {
                values.put("parentId", item.getParentId());
            }

            if (item.getName() != null) {
                // Each text field that is searched also gets a Normalized companion; e.g. Évora is
                // NFD-split into E plus a combining accent, the accent is dropped, and Evora is
                // stored.
                values.put("name", item.getName());
                values.put(
                        "nameNormalized",
                        Normalizer.normalize(item.getName(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                );
            }

            // childsCount comes from getChildsSize.
            if (item.getChildsSize() != null) {
                values.put("childsCount", item.getChildsSize());
            }

            if (item.getDeviceId() != null) {
                values.put("deviceId", item.getDeviceId());
            }

            if (item.getDeviceCode() != null) {
                values.put("deviceCode", item.getDeviceCode());
                values.put(
                        "deviceCodeNormalized",
                        Normalizer.normalize(item.getDeviceCode(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                );
            }

            if (item.getDeviceDescription() != null) {
                values.put("deviceDescription", item.getDeviceDescription());
                values.put(
                        "deviceDescriptionNormalized",
                        Normalizer.normalize(item.getDeviceDescription(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                );
            }

            // Written unconditionally, unlike the other fields, because isEncrypted is put without
            // a null check.
            values.put("encrypted", item.isEncrypted());

            if (item.getDeviceStatusSimple() != null) {
                // The status columns are merged into the same ContentValues, so item and status
                // are stored as one row.
                values.putAll(fromDeviceStatusSimple(item.getDeviceStatusSimple()));
            }


            return values;
        }

        /**
         * Converts a status to ContentValues with only non-null fields; a null status gives empty
         * ContentValues.
         */
        private static ContentValues fromDeviceStatusSimple(final DeviceStatusSimple status) {
            ContentValues values = new ContentValues();
            if (status != null) {

                //atualizar o status
                if (status.getEventTypeId() != null) {
                    values.put("eventTypeId", status.getEventTypeId());
                }

                if (status.getEventId() != null) {
                    values.put("eventId", status.getEventId());
                }

                if (status.getEventDescription() != null) {
                    values.put("eventDescription", status.getEventDescription());
                    // Same NFD and non-ASCII stripping as the item text fields, stored beside the
                    // raw value.
                    values.put(
                            "eventDescriptionNormalized",
                            Normalizer.normalize(status.getEventDescription(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                    );
                }

                if (status.getTotalMileage() != null) {
                    values.put("totalMileage", status.getTotalMileage());
                }

                if (status.getLocationSpeed() != null) {
                    values.put("locationSpeed", status.getLocationSpeed());
                }

                if (status.getUserName() != null) {
                    values.put("userName", status.getUserName());
                    // Feeds userNameNormalized, one of the columns the normalized searches match.
                    values.put(
                            "userNameNormalized",
                            Normalizer.normalize(status.getUserName(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                    );
                }

                if (status.getLocationAddress() != null) {

                    values.put("locationAddress", status.getLocationAddress());
                    // The column name contains an underscore before Normalized; the search
                    // builders use this same spelling and must stay in step with it.
                    values.put(
                            "locationAddress_Normalized",
                            Normalizer.normalize(status.getLocationAddress(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                    );
                }

                if (status.getGeoAreaName() != null) {
                    values.put("geoAreaName", status.getGeoAreaName());
                    values.put(
                            "geoAreaNameNormalized",
                            Normalizer.normalize(status.getGeoAreaName(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                    );
                }

                if (status.getGeoObjectName() != null) {
                    values.put("geoObjectName", status.getGeoObjectName());
                    values.put(
                            "geoObjectNameNormalized",
                            Normalizer.normalize(status.getGeoObjectName(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                    );
                }

                if (status.getLocationDate() != null) {
                    // getLocationDate is stored in the locationDateEpoch column, which
                    // getCurrentFromCursor reads back with getLong.
                    values.put("locationDateEpoch", status.getLocationDate());
                }

                if (status.isIgnitionOn() != null) {
                    // Stored as a Boolean; getCurrentFromCursor reads it back as an int and treats
                    // any nonzero value as true.
                    values.put("ignitionOn", status.isIgnitionOn());
                }
                if (status.getTotalDrivingTimeInHours() != null) {
                    values.put("totalDrivingTimeInHours", status.getTotalDrivingTimeInHours());
                }
                if (status.getLocationId() != null) {
                    values.put("locationId", status.getLocationId());
                }
                if (status.getFuelLevel() != null) {
                    values.put("fuelLevel", status.getFuelLevel());
                }
                if (status.getFuelLevelPercentage() != null) {
                    values.put("fuelLevelPercentage", status.getFuelLevelPercentage());
                }
            }

            return values;
        }

        /**
         * Only static members; never instantiated.
         */
        private QuatenusContainerTypeOrDeviceHelper() {
        }

    }

    /**
     * Reads and writes event rows of the MosaicEvents table; add and delete take an isHistory flag
     * that switches to a URI variant carrying the delayed extra.
     */
    public static class MosaicEvents {
        public static MosaicEvent getLast(final Context context, final String orderBy) {
            // Loads every row in the given order and returns the first, so what counts as last
            // depends on orderBy, e.g. a descending date order gives the newest event.
            List<MosaicEvent> mosaicEventList = MainDataHelper.MosaicEvents.getAll(
                    context,
                    orderBy
            );

            // An empty table gives null rather than throwing.
            if (!mosaicEventList.isEmpty()) {
                return mosaicEventList.get(0);
            }
            return null;
        }

        public static MosaicEvent getLast(final Context context) {
            // Without an order the first row is whichever the provider returns first.
            List<MosaicEvent> mosaicEventList = MainDataHelper.MosaicEvents.getAll(
                    context
            );

            if (!mosaicEventList.isEmpty()) {
                return mosaicEventList.get(0);
            }
            return null;
        }

        public static MosaicEvent get(final Context context, final long locationId) {
            // The id is bound as an argument; only the first matching row is mapped.
            final String selection = "locationId" + " = " + "?";
            final String[] selectionArgs = new String[]{
                    String.valueOf(locationId)
            };

            Cursor cursor = MainDataHelper.getCursor(
                    context,
                    DBMainData.Provider.MosaicEvents.getContentUri(
                            context),
                    selection,
                    selectionArgs
            );
            // Stays null when the cursor is null or no row matches.
            MosaicEvent mosaicEvent = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        mosaicEvent = MosaicEvents.fromCursor(cursor);
                    }
                } finally {
                    // Closed in finally even if fromCursor throws.
                    cursor.close();
                }
            }
            return mosaicEvent;
        }

        /**
         * Reads all events in orderBy order, skipping any whose rawEventNumber is in
         * excludedMosaicEvents; a null or empty set excludes nothing.
         */
        public static ArrayList<MosaicEvent> getAll(final Context context, final String orderBy, final Set<String> excludedMosaicEvents) {
            ArrayList<MosaicEvent> mosaicEvents = new ArrayList<>();
            Cursor mosaicEventsCursor = getAllCursor(
                    context,
                    orderBy,
                    excludedMosaicEvents
            );

            if (mosaicEventsCursor != null) {
                try {
                    // moveToFirst is false for no rows, so the empty list is returned.
                    if (mosaicEventsCursor.moveToFirst()) {
                        do {
                            mosaicEvents.add(fromCursor(mosaicEventsCursor));
                        } while (mosaicEventsCursor.moveToNext());
                    }
                } finally {
                    mosaicEventsCursor.close();
                }
            }
            return mosaicEvents;
        }

        public static ArrayList<MosaicEvent> getAll(final Context context, final String orderBy) {
            // Delegates with no exclusions.
            return getAll(context, orderBy, null);
        }

        /**
         * Uses the unordered, unfiltered cursor.
         */
        public static ArrayList<MosaicEvent> getAll(final Context context) {
            ArrayList<MosaicEvent> mosaicEvents = new ArrayList<>();
            Cursor mosaicEventsCursor = MosaicEvents.getAllCursor(
                    context
            );

            if (mosaicEventsCursor != null) {
                try {
                    if (mosaicEventsCursor.moveToFirst()) {
                        do {
                            mosaicEvents.add(fromCursor(mosaicEventsCursor));
                        } while (mosaicEventsCursor.moveToNext());
                    }
                } finally {
                    mosaicEventsCursor.close();
                }
            }
            return mosaicEvents;
        }

        public static Cursor getAllCursor(final Context context) {
            // No selection or sort order, so all rows in provider order.
            return getCursor(
                    context,
                    DBMainData.Provider.MosaicEvents.getContentUri(context),
                    null,
                    null
            );
        }

        /**
         * Turns the exclusion set into a NOT IN clause on rawEventNumber; each entry must parse as
         * an int, otherwise Integer.parseInt throws NumberFormatException out of this method.
         */
        public static Cursor getAllCursor(final Context context, final String orderBy, final Set<String> excludedMosaicEvents) {
            String selection = null;
            if (excludedMosaicEvents != null && !excludedMosaicEvents.isEmpty()) {
                // Sized to the set, so every parsed number gets a slot; the set's iteration order
                // does not matter for NOT IN.
                int[] eventsNumber = new int[excludedMosaicEvents.size()];
                int index = 0;
                for (String excludedMosaicEvent : excludedMosaicEvents) {
                    eventsNumber[index] = Integer.parseInt(excludedMosaicEvent);
                    index++;
                }
                // The numbers go straight into the SQL text, e.g. the set of 12 and 40 gives
                // rawEventNumber NOT IN (12,40).
                selection = "rawEventNumber" + " NOT IN (" + ArrayUtils.join(",", eventsNumber) + ")";
            }

            // orderBy is passed as the sort order; null leaves the order to the provider.
            return getCursor(
                    context,
                    DBMainData.Provider.MosaicEvents.getContentUri(context),
                    null,
                    selection,
                    null,
                    orderBy
            );
        }

        public static Cursor getAllCursor(final Context context, final String orderBy) {
            return getAllCursor(context, orderBy, null);
        }

        /**
         * Inserts the events in one bulk call and returns the count reported; an empty list
         * returns 0 without calling the provider.
         */
        public static int add(final Context context, final ArrayList<MosaicEvent> mosaicEvents, boolean isHistory) {
            int rowsInsert = 0;
            if (!mosaicEvents.isEmpty()) {
                Set<String> paramsInput = new HashSet<>();
                // The delayed extra is added only for history data; delete builds its URI the same
                // way, so the same flag addresses the same URI variant.
                if (isHistory) {
                    paramsInput.add("delayed");
                }
                //mudar o uri para indicar se é history ou não
                Uri queryUri = UriUtils.buildUriWithExtras(
                        DBMainData.Provider.MosaicEvents.getContentUri(context),
                        paramsInput
                );
                //recuperar os valores a introduzir
                List<ContentValues> valuesList = new ArrayList<>();
                // Every event is converted with toContentValues before the single bulk insert.
                for (int i = 0, listSize = mosaicEvents.size(); i < listSize; i++) {
                    final ContentValues values = toContentValues(mosaicEvents.get(i));
                    valuesList.add(values);
                }


                rowsInsert = bulkInsert(context,
                        queryUri,
                        valuesList.toArray(new ContentValues[valuesList.size()]));
            }

            return rowsInsert;
        }

        /**
         * Deletes every row under the URI variant chosen by isHistory, with no selection,
         * returning the row count or 0 on SQLiteException.
         */
        public static int delete(final Context context, boolean isHistory) {
            Set<String> paramsInput = new HashSet<>();
            if (isHistory) {
                paramsInput.add("delayed");
            }
            //mudar o uri para indicar se é history ou não
            Uri queryUri = UriUtils.buildUriWithExtras(
                    DBMainData.Provider.MosaicEvents.getContentUri(context),
                    paramsInput

            );

            int deleteRows = 0;
            try {
                // Uses the caller's Context resolver here, unlike the outer helpers, which use the
                // application's.
                deleteRows = context.getContentResolver().delete(
                        queryUri,
                        null,
                        null
                );
            } catch (SQLiteException e) {
                LogUtils.printException(e);
            }
            return deleteRows;
        }


        /**
         * Same as the outer bulkInsert but through the caller's Context resolver, and logging the
         * full exception.
         */
        private static int bulkInsert(final Context context, final Uri uri, ContentValues[] valuesArray) {
            int newItemsCount = 0;
            try {
                newItemsCount = context.getContentResolver().bulkInsert(uri, valuesArray);
            } catch (SQLiteException e) {
                LogUtils.printException(e);
            }
            return newItemsCount;
        }

        /**
         * Writes every event field with no null checks, unlike the container helper; the column
         * names here must match those read in fromCursor.
         */
        private static ContentValues toContentValues(final MosaicEvent mosaicEvent) {
            ContentValues values = new ContentValues();
            values.put("locationId", mosaicEvent.getLocationId());

            values.put("deviceId", mosaicEvent.getDeviceId());
            values.put("rawEventNumber", mosaicEvent.getRawEventNumber());
            values.put("naturalDate", mosaicEvent.getNaturalDate());
            values.put("locationDateAsString", mosaicEvent.getLocationDateAsString());
            values.put("latitude", mosaicEvent.getLatitude());
            values.put("longitude", mosaicEvent.getLongitude());
            values.put("deviceName", mosaicEvent.getDeviceName());
            values.put("geoObjectId", mosaicEvent.getGeoObjectId());
            values.put("geoAreaId", mosaicEvent.getGeoAreaId());
            values.put("eventTypeId", mosaicEvent.getEventTypeId());
            values.put("eventTypeDescription", mosaicEvent.getEventTypeDescription());
            values.put("eventId", mosaicEvent.getEventId());
            values.put("eventDescription", mosaicEvent.getEventDescription());

            // The column is spelled username in lowercase here and in fromCursor, unlike userName
            // in the container table.
            values.put("username", mosaicEvent.getUserName());
            values.put("deviceTrackedObjectType", mosaicEvent.getDeviceTrackedObjectType());
            values.put("nearestGeoObjectName", mosaicEvent.getNearestGeoObjectName());
            values.put("cityAddress", mosaicEvent.getCityAddress());
            values.put("locationAddress", mosaicEvent.getLocationAddress());
            values.put("heading", mosaicEvent.getHeading());

            values.put("speed", mosaicEvent.getSpeed());

            // Boolean value; fromCursor reads it back as an int and requires exactly 1 for true.
            values.put("hasPhoto", mosaicEvent.isHasPhoto());
            values.put("geoObjectPhoto", mosaicEvent.getGeoObjectPhoto());
            values.put("googleStaticMapUrl", mosaicEvent.getGoogleStaticMapUrl());
            values.put("googleStaticStreetViewUrl", mosaicEvent.getGoogleStaticStreetViewUrl());
            values.put("locationDateEpoch", mosaicEvent.getLocationDateInEpoch());

            return values;
        }

        /**
         * Maps the current row to a MosaicEvent without moving the cursor; getColumnIndex gives -1
         * rather than throwing for a missing column, so the cursor is expected to carry every
         * column, as the unprojected queries in this class do.
         */
        private static MosaicEvent fromCursor(final Cursor cursor) {

            //buscar indices da linha

            int indexLocationId = cursor.getColumnIndex("locationId");
            int indexDeviceId = cursor.getColumnIndex("deviceId");
            int indexRawEventNumber = cursor.getColumnIndex("rawEventNumber");
            int indexNaturalDate = cursor.getColumnIndex("naturalDate");
            int indexLocationDateAsString = cursor.getColumnIndex("locationDateAsString");
            int indexLatitude = cursor.getColumnIndex("latitude");
            int indexLongitude = cursor.getColumnIndex("longitude");
            int indexDeviceName = cursor.getColumnIndex("deviceName");
            int indexGeoObjectId = cursor.getColumnIndex("geoObjectId");
            int indexGeoAreaId = cursor.getColumnIndex("geoAreaId");
            int indexEventTypeId = cursor.getColumnIndex("eventTypeId");
            int indexEventTypeDescription = cursor.getColumnIndex("eventTypeDescription");
            int indexEventId = cursor.getColumnIndex("eventId");
            int indexEventDescription = cursor.getColumnIndex("eventDescription");

            int indexUserName = cursor.getColumnIndex("username");
            int indexDeviceTrackedObjectType = cursor.getColumnIndex("deviceTrackedObjectType");
            int indexNearestGeoObjectName = cursor.getColumnIndex("nearestGeoObjectName");
            int indexCityAddress = cursor.getColumnIndex("cityAddress");
            int indexLocationAddress = cursor.getColumnIndex("locationAddress");
            int indexHeading = cursor.getColumnIndex("heading");

            int indexSpeed = cursor.getColumnIndex("speed");

            int indexHasPhoto = cursor.getColumnIndex("hasPhoto");
            int indexGeoObjectPhoto = cursor.getColumnIndex("geoObjectPhoto");
            int indexGoogleStaticMapUrl = cursor.getColumnIndex("googleStaticMapUrl");
            int indexGoogleStaticStreetViewUrl = cursor.getColumnIndex("googleStaticStreetViewUrl");
            int indexLocationDateEpoch = cursor.getColumnIndex("locationDateEpoch");

            //recuperar os valores
            long locationId = cursor.getLong(indexLocationId);
            // locationId and deviceId are read without isNull checks; a NULL reads as 0 from an
            // SQLite cursor.
            int deviceId = cursor.getInt(indexDeviceId);

            //o row event number não tem que ter necessariamente um número inteiro associado
            Integer rawEventNumber = null;
            // Nullable columns are tested with isNull so a database NULL stays null instead of
            // becoming 0.
            if (!cursor.isNull(indexRawEventNumber)) {
                rawEventNumber = cursor.getInt(indexRawEventNumber);
            }

            String naturalDate = null;
            if (!cursor.isNull(indexNaturalDate)) {
                naturalDate = cursor.getString(indexNaturalDate);
            }

            String locationDateAsString = null;
            if (!cursor.isNull(indexLocationDateAsString)) {
                locationDateAsString = cursor.getString(indexLocationDateAsString);
            }

            Double latitude = null;
            if (!cursor.isNull(indexLatitude)) {
                latitude = cursor.getDouble(indexLatitude);
            }

            Double longitude = null;
            if (!cursor.isNull(indexLongitude)) {
                longitude = cursor.getDouble(indexLongitude);
            }

            String deviceName = null;
            if (!cursor.isNull(indexDeviceName)) {
                deviceName = cursor.getString(indexDeviceName);
            }

            Integer geoObjectId = null;
            if (!cursor.isNull(indexGeoObjectId)) {
                geoObjectId = cursor.getInt(indexGeoObjectId);
            }

            Integer geoAreaId = null;
            if (!cursor.isNull(indexGeoAreaId)) {
                geoAreaId = cursor.getInt(indexGeoAreaId);
            }

            Integer eventTypeId = null;
            if (!cursor.isNull(indexEventTypeId)) {
                eventTypeId = cursor.getInt(indexEventTypeId);
            }

            String eventTypeDescription = null;
            if (!cursor.isNull(indexEventTypeDescription)) {
                eventTypeDescription = cursor.getString(indexEventTypeDescription);
            }

            Integer eventId = null;
            if (!cursor.isNull(indexEventId)) {
                eventId = cursor.getInt(indexEventId);
            }

            String eventDescription = null;
            if (!cursor.isNull(indexEventDescription)) {
                eventDescription = cursor.getString(indexEventDescription);
            }

            String userName = null;
            if (!cursor.isNull(indexUserName)) {
                userName = cursor.getString(indexUserName);
            }

            String deviceTrackedObjectType = null;
            if (!cursor.isNull(indexDeviceTrackedObjectType)) {
                deviceTrackedObjectType = cursor.getString(indexDeviceTrackedObjectType);
            }

            String nearestGeoObjectName = null;
            if (!cursor.isNull(indexNearestGeoObjectName)) {
                nearestGeoObjectName = cursor.getString(indexNearestGeoObjectName);
            }

            String cityAddress = null;
            if (!cursor.isNull(indexCityAddress)) {
                cityAddress = cursor.getString(indexCityAddress);
            }

            String locationAddress = null;
            if (!cursor.isNull(indexLocationAddress)) {
                locationAddress = cursor.getString(indexLocationAddress);
            }

            // heading is a primitive read without a null check, while speed below keeps NULL as
            // null.
            float heading = cursor.getFloat(indexHeading);

            Float speed = null;
            if (!cursor.isNull(indexSpeed)) {
                speed = cursor.getFloat(indexSpeed);
            }

            // Only the value 1 means a photo is present; NULL or any other number gives false.
            boolean hasPhoto = cursor.getInt(indexHasPhoto) == 1;

            Long geoObjectPhoto = null;
            if (!cursor.isNull(indexGeoObjectPhoto)) {
                geoObjectPhoto = cursor.getLong(indexGeoObjectPhoto);
            }

            String googleStaticMapUrl = null;
            if (!cursor.isNull(indexGoogleStaticMapUrl)) {
                googleStaticMapUrl = cursor.getString(indexGoogleStaticMapUrl);
            }

            String googleStaticStreetViewUrl = null;
            if (!cursor.isNull(indexGoogleStaticStreetViewUrl)) {
                googleStaticStreetViewUrl = cursor.getString(indexGoogleStaticStreetViewUrl);
            }

            // Read without a null check, so a NULL epoch becomes 0.
            long locationDateEpoch = cursor.getLong(indexLocationDateEpoch);

            // Arguments are positional and must follow the MosaicEvent constructor's parameter
            // order exactly.
            return new MosaicEvent(locationId, deviceId, rawEventNumber, naturalDate, locationDateAsString, latitude, longitude, deviceName, geoObjectId, geoAreaId, eventTypeId, eventTypeDescription, eventId, eventDescription, userName, deviceTrackedObjectType, nearestGeoObjectName, cityAddress, locationAddress, heading, speed, hasPhoto, geoObjectPhoto, googleStaticMapUrl, googleStaticStreetViewUrl, locationDateEpoch);
        }


    }

}
