/*
 * Supplies a pie chart with one month's expense totals, one slice per data key. loadData runs on
 * an AsyncLoader: it loads the currency list, has the ExpensesHelper produce totals for the month
 * chosen by setMonth under the current filter, and passes the resulting map to setData. setData
 * builds parallel key, value, label and colour arrays, and the chart getters return those arrays.
 * The alpha code of the first key that resolves to a known currency is kept and appended by the
 * value formatter. setExpenseHelper and setMonth must be called before loadData, and the array
 * getters expect setData to have run.
 */
package com.talroro.professional.ui.expense;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.provider.BaseChartProvider;
import com.github.mikephil.charting.provider.IPieChartProvider;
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
import java.util.Map;
import java.util.Random;

public class QuatenusMonthProvider extends BaseChartProvider implements IPieChartProvider,
                                                                        QuatenusWSUtils.onWebServiceResult  {

    private int month;
    private int year;
    /**
     * Classes used to pick each slice's colour by its label; replaced on every setData call.
     */
    private ArrayList<QuatenusOperationalDocumentClasses> classes;

    private ExpensesHelper actionExpenseHelper;
    private IActionsExpenseFilter filter;

    private SimpleDateFormat       sdf        = new SimpleDateFormat("MMM yy");
    private ArrayList<QuatenusCurrency> currencies = new ArrayList<QuatenusCurrency>();
    /**
     * Read by the formatter below and set at the end of loadData; while it is empty, values are
     * shown with only a trailing space after the number.
     */
    private String                  currencyCode = "";

    /**
     * dataKeys, dataArray, dataLabels and dataColors are parallel: index i in each of them
     * describes the same slice.
     */
    private String[]                dataKeys   = null;                                  // data items
    private String[]                dataLabels = null;                                  // partial labels
    private int[]                   dataColors = null;                                  // partial colors
    private Context                 context    = null;

    float[]                         dataArray  = null;                                  // values of the chart

    private ValueFormatter          formatter  = new ValueFormatter() {

                                                   // Grouped digits with one decimal place; for example
                                                   // 1234.56 becomes 1,234.6 in an English locale, and
                                                   // the currency code is then appended.
                                                   private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0.0");

                                                   @Override
                                                   public String getFormattedValue(float value) {
                                                       return String.format("%s %s", mFormat.format(value), currencyCode);
                                                   }
                                               };

    public QuatenusMonthProvider(Context context) {
        this.context = context;
    }


    @Override
    public int getValuesCount() {
        // Requires setData to have run, because dataArray is null until then.
        return dataArray.length;
    }


    @Override
    public float[] getValues() {
        return dataArray;
    }


    @Override
    public int[] getColors() {
        return dataColors;
    }


    @Override
    public String[] getValuesLabels() {
        return dataLabels;
    }


    @Override
    public String getChartTitle() {
        // The month and year from setMonth are formatted with the MMM yy pattern and inserted into
        // the expenses_title_month template.
        return String.format(context.getResources().getString(R.string.expenses_title_month), sdf.format(new Date(year, month, 1)));
    }


    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }


    /**
     * month is later passed to Calendar.MONTH in loadData, so it is zero-based there.
     */
    public void setMonth(int month, int year) {
        this.month = month;
        this.year = year;
    }


    /**
     * Key order follows the map's iteration order, which is unspecified for a HashMap, but each
     * key and its value are written at the same index, so the arrays stay aligned.
     */
    public synchronized void setData(Map<String, Float> data, ArrayList<QuatenusOperationalDocumentClasses> classes) {
        this.classes = classes;
        // convert the data map to the type needed to show the pie chart
        dataKeys = new String[data.keySet().size()];
        dataArray = new float[dataKeys.length];

        int i = 0;
        for (String key : data.keySet()) {
            dataKeys[i] = key;
            dataArray[i] = data.get(key);
            i++;
        }

        // Labels and colours depend on both dataKeys and classes, so they are rebuilt only after
        // both are set.
        buildDataSets();
    }


    /**
     * For each key, takes the class description from the key as the label, with the
     * unknown_oper_class string when it is empty, then looks up the class with that label to
     * choose the slice colour.
     */
    private void buildDataSets() {

        Random rnd = new Random();
        ArrayList<String> colors = ColorUtils.getSafeColor();
        int classIndex;
        dataLabels = new String[dataKeys.length];
        dataColors = new int[dataKeys.length];

        for (int i = 0; i < dataKeys.length; i++) {
            // add the dataSet's label
            dataLabels[i] = ExpensesUtils.getClassDescriptionFromKey(dataKeys[i]);
            if(dataLabels[i].isEmpty()){
                dataLabels[i] = context.getString(R.string.unknown_oper_class);
            }
            classIndex = OperationDocumentClassesHelper.findTypeItemByString(dataLabels[i], classes);

            if (classIndex != -1) {
                if (classes.get(classIndex).getOperationDocumentClassColor() == null) {
                    // A matching class with no colour gets a random entry from indices 0 to 214 of
                    // the safe colour list, so its colour can differ between loads.
                    dataColors[i] = Color.parseColor(colors.get(rnd.nextInt(215)));
                } else {
                    // Color.parseColor needs the leading '#', so a stored value such as FF8800 is
                    // parsed as #FF8800.
                    if(classes.get(classIndex).getOperationDocumentClassColor().toString().startsWith("#")){
                        dataColors[i] = Color.parseColor(classes.get(classIndex).getOperationDocumentClassColor());
                    }else{
                        dataColors[i] = Color.parseColor("#" + classes.get(classIndex).getOperationDocumentClassColor());
                    }

                }

            } else {
                // Every label that matches no class shares the theme's reference colour.
                dataColors[i] = context.getResources().getColor(R.color.cyanea_primary_reference);
            }
        }

    }


    public int getMonth() {
        return month;
    }


    public int getYear() {
        return year;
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
    public void loadData(AsyncLoader task) {

        QuatenusCurrenciesTicketLoader currenciesLoader = new QuatenusCurrenciesTicketLoader();

        // Currencies are reloaded on each call so that getCurrencyCode can resolve the currency
        // ids held in the keys.
        currencies = currenciesLoader.load(context, ApplicationPreferences.getInstance(), null);

        // Cancellation is checked between the long steps, and each check made after
        // startDatabaseAccess also stops database access before returning.
        if (task.isCancelled())
            return;

        actionExpenseHelper.startDatabaseAccess();
        Map<String, Float> data = new HashMap<String, Float>();
        // Day 1 of the selected month and year; the time fields keep the current time.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.YEAR, year);

        if (task.isCancelled()) {
            actionExpenseHelper.stopDatabaseAccess();
            return;
        }
        // This provider is passed as the web-service listener, and its callbacks have empty
        // bodies; getTotalsWithFilter then fills data in place.
        actionExpenseHelper.loadTotals(date, filter, this);

        if (task.isCancelled()) {
            actionExpenseHelper.stopDatabaseAccess();
            return;
        }
        actionExpenseHelper.getTotalsWithFilter(filter, data);
        // Database access is stopped here, and also on each early return after
        // startDatabaseAccess.
        actionExpenseHelper.stopDatabaseAccess();

        if (task.isCancelled())
            return;
        // classes is the list kept from the previous setData call.
        setData(data, classes);

        // Keeps the code of the first key, in map order, whose currency resolves; if none resolves
        // it ends empty, and if data is empty the previous code is kept.
        for (String key : data.keySet()) {
            currencyCode = getCurrencyCode(key);
            if (!currencyCode.equals(""))
                break;
        }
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
