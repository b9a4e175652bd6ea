/*
 * Supplies a stacked bar chart of expense totals for a run of consecutive months, three by
 * default, ending at the month set by setMonth. loadData asks the ExpensesHelper for one totals
 * map per month, records the first currency code it can resolve, and hands the list of maps to
 * setData. setData uses the union of keys across all months as the data sets and builds their
 * titles and colours. It also builds a label for each month column and fills a column-by-data-set
 * value matrix, with zero where a month lacks a key. setExpenseHelper and setMonth must be called
 * before loadData.
 */
package com.talroro.professional.ui.expense;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.provider.BaseChartProvider;
import com.github.mikephil.charting.provider.IStackBarProvider;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ColorUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.zenverio.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class QuatenusQuarterProvider extends BaseChartProvider implements IStackBarProvider, QuatenusWSUtils.onWebServiceResult {

    private int                      month;
    private int                      year;
    protected ArrayList<QuatenusOperationalDocumentClasses> classes;
    /**
     * One totals map per column, oldest month first; its size is the column count.
     */
    private ArrayList<Map<String, Float>> data;
    private ExpensesHelper           actionExpenseHelper;
    private IActionsExpenseFilter    filter;
    /**
     * Number of monthly columns that loadData produces; it is protected and not final.
     */
    protected int                    months = 3;

    private SimpleDateFormat         sdf          = new SimpleDateFormat("MMM yy");
    private ArrayList<QuatenusCurrency>  currencies   = new ArrayList<QuatenusCurrency>();
    private String                   currencyCode = "";

    private Context                  context      = null;

    private ValueFormatter           formatter    = new ValueFormatter() {

                                                      private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0.0");

                                                      @Override
                                                      public String getFormattedValue(float value) {
                                                          return String.format("%s %s", mFormat.format(value), currencyCode);
                                                      }
                                                  };

    /**
     * Indexed as [column][data set]; dataSets, dataSetsTitles and dataSetsColors are parallel
     * along the second index.
     */
    float[][]                        dataArray    = null;                            // values of the chart
    private String[]                 dataSets     = null;                            // distinct data keys of all columns
    private String[]                 dataLabels   = null;                            // partial labels
    private String[]                 dataSetsTitles = null;
    private int[]                    dataSetsColors = null;                            // partial colors


    public QuatenusQuarterProvider(Context context) {
        this.context = context;
    }


    @Override
    public int getColumnsCount() {
        // Returns 0 before any data has been set; buildDataLabels also uses this value to size its
        // array.
        return data == null ? 0 : data.size();
    }

    @Override
    public String[] getColumnsLabels() {
        return dataLabels;
    }


    @Override
    public int getDataSetsCount() {
        // Requires setData to have run, because dataSetsTitles is null until then.
        return dataSetsTitles.length;
    }


    @Override
    public String[] getDataSetsLabels() {
        return dataSetsTitles;
    }


    @Override
    public int[] getDataSetsColors() {
        return dataSetsColors;
    }


    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }


    @Override
    public float[][] getValues() {
        return dataArray;
    }


    @Override
    public String getChartTitle() {
        // Uses the first and last column labels, so at least one column is needed; with three
        // columns ending in June, the range runs from the April label to the June label.
        return String.format(context.getResources().getString(R.string.expenses_title_interval), new Object[] { dataLabels[0], dataLabels[dataLabels.length - 1] });
    }


    public void setMonth(int month, int year) {
        this.month = month;
        this.year = year;
    }


    /**
     * The key union is gathered in a HashSet, so the order of data sets is unspecified but fixed
     * for all the arrays built in this call.
     */
    public synchronized void setData(ArrayList<Map<String, Float>> data,  ArrayList<QuatenusOperationalDocumentClasses> classes) {
        this.classes = classes;
        this.data = data;
        Set<String> dataSets = new HashSet<String>();
        for (Map<String, Float> dataMap : data) {
            for (String key : dataMap.keySet()) {
                dataSets.add(key);
            }
        }

        // One row per month and one column per distinct key, filled with zeros by Java.
        dataArray = new float[data.size()][dataSets.size()];
        this.dataSets = dataSets.toArray(new String[dataSets.size()]);
        // this.data and this.dataSets must be assigned before these calls: buildDataSets reads
        // dataSets, and buildDataLabels sizes its array through getColumnsCount, which reads data.
        buildDataSets();
        buildDataLabels();

        // put the values in the arrays
        Map<String, Float> dataMap;

        for (int i = 0; i < this.dataSets.length; i++) {
            int j = 0;
            for (Iterator<Map<String, Float>> iterator = data.iterator(); iterator.hasNext(); j++) {
                dataMap = (Map<String, Float>) iterator.next();
                // For a month without this key, get returns null and unboxing it throws a
                // NullPointerException, which is caught to store 0; a class with spending only in
                // the last month gets 0, 0 and its total.
                try {
                    dataArray[j][i] = dataMap.get(this.dataSets[i]);
                } catch (Exception e) {
                    dataArray[j][i] = 0f;
                }

            }
        }

    }


    /**
     * Labels the columns from last to first, starting at the selected month and stepping back one
     * month for each column.
     */
    private void buildDataLabels() {
        int month = this.month;
        int year = this.year;

        dataLabels = new String[getColumnsCount()];

        for (int i = getColumnsCount(); i > 0; i--) {
            // add the column's label
            if (month == 0) {
                month = 12;
                year--;
            }

            dataLabels[i - 1] = sdf.format(new Date(year, month, 1));
            month--;
        }
    }


    /**
     * Uses the same label and colour rules as the month provider's buildDataSets, applied to each
     * distinct key.
     */
    private void buildDataSets() {
        Random rnd = new Random();
        ArrayList<String> colors = ColorUtils.getSafeColor();
        int classIndex;
        dataSetsTitles = new String[dataSets.length];
        dataSetsColors = new int[dataSets.length];

        for (int i = 0; i < dataSets.length; i++) {
            // add the dataSet's label
            dataSetsTitles[i] = ExpensesUtils.getClassDescriptionFromKey(dataSets[i]);
            if(dataSetsTitles[i].isEmpty()){
                dataSetsTitles[i] = context.getString(R.string.unknown_oper_class);
            }
            classIndex = OperationDocumentClassesHelper.findTypeItemByString(dataSetsTitles[i], classes);

            if (classIndex != -1) {
                if (classes.get(classIndex).getOperationDocumentClassColor() == null) {
                    // A random pick among indices 0 to 214 of the safe colour list, so the colour
                    // can differ between loads.
                    dataSetsColors[i] = Color.parseColor(colors.get(rnd.nextInt(215)));
                } else {
                    // A missing leading '#' is added because Color.parseColor requires it.
                    if(classes.get(classIndex).getOperationDocumentClassColor().toString().startsWith("#")){
                        dataSetsColors[i] = Color.parseColor(classes.get(classIndex).getOperationDocumentClassColor());
                    }else{
                        dataSetsColors[i] = Color.parseColor("#" + classes.get(classIndex).getOperationDocumentClassColor());
                    }

                }

            } else {
                // Every title that matches no class shares the theme's reference colour.
                dataSetsColors[i] = context.getResources().getColor(R.color.cyanea_primary_reference);
            }

        }
    }


    @Override
    public void loadData(AsyncLoader task) {

        QuatenusCurrenciesTicketLoader currenciesLoader = new QuatenusCurrenciesTicketLoader();

        // Currencies are reloaded on each call so that getCurrencyCode can resolve the ids held in
        // the keys.
        currencies = currenciesLoader.load(context, ApplicationPreferences.getInstance(), null);

        if (task.isCancelled())
            return;

        actionExpenseHelper.startDatabaseAccess();
        // One empty map per month, filled in place by getTotalsWithFilter.
        ArrayList<Map<String, Float>> data = new ArrayList<Map<String, Float>>();
        // initialize the map array
        for (int i = 0; i < months; i++) {
            data.add(new HashMap<String, Float>());
        }
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, 1);
        // Starts months before the selected month because each loop step adds one month before
        // querying; for month 5 (June, zero-based) and three months, the queries cover April, May
        // and June.
        date.add(Calendar.MONTH, -months);
        String code = "";

        for (int i = 0; i < months; i++) {
            // Database access is stopped before returning on cancellation.
            if (task.isCancelled()) {
                actionExpenseHelper.stopDatabaseAccess();
                return;
            }
            // add a month to query for the next month
            date.add(Calendar.MONTH, 1);

            actionExpenseHelper.loadTotals(date, filter, this);
            actionExpenseHelper.getTotalsWithFilter(filter, data.get(i));
            // The code comes from the first month with a resolvable key, and later months do not
            // overwrite it.
            if (code.equals("")) {
                for (String key : data.get(i).keySet()) {
                    code = getCurrencyCode(key);
                    if (!code.equals(""))
                        break;
                }
            }
        }
        // Stopped once after all months are done, before the final cancellation check, so access
        // is closed on both paths.
        actionExpenseHelper.stopDatabaseAccess();

        if (task.isCancelled())
            return;

        // Assigned only after a load that was not cancelled, so a cancelled load leaves the
        // previous code in the formatter; if no key resolves, the code becomes empty.
        currencyCode = code;
        // classes is the list kept from the previous setData call.
        setData(data, classes);

    }


    public void setExpenseHelper(ExpensesHelper helper) {
        this.actionExpenseHelper = helper;
    }


    public IActionsExpenseFilter getFilter() {
        return filter;
    }


    public void setFilter(IActionsExpenseFilter filter) {
        this.filter = filter;
    }


    /**
     * Returns an empty string when the key has no currency id (-1) or when the id is not in the
     * loaded currencies.
     */
    private String getCurrencyCode(String dataKey) {
        String currencyCode = "";

        int currencyId = ExpensesUtils.getCurrencyIdFromKey(dataKey);
        if (currencyId != -1) {
            int currencyIndex = CurrencyHelper.findCurrencyItemById(currencyId, currencies);
            if (currencyIndex != -1) {
                currencyCode = currencies.get(currencyIndex).getAlphaCode();
            }
        }

        return currencyCode;
    }


    @Override
    public boolean validate() {
        return true;
    }


    /**
     * These connection and web-service callbacks have empty bodies, so listener events raised
     * during loadTotals are ignored.
     */
    @Override
    public void secureConnectStarted() {
    }


    @Override
    public void secureConnectFinished() {
    }


    @Override
    public void clearListener() {
    }


    @Override
    public String getIssueToInform() {
        return null;
    }


    @Override
    public void onError(String message) {
    }


    @Override
    public boolean hasIssueToInform() {
        return false;
    }


    @Override
    public void informSecurityIssue(String message) {
    }


    @Override
    public void onFinish(boolean hasErrors, String message) {
    }


    @Override
    public void onInformationReport(String message) {
    }

}
