package com.talroro.professional.utils;

import android.os.Handler;

import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.ui.expense.ExpensesHelper;
import com.talroro.professional.ui.expense.ExpensesLoaderActivity;
import com.talroro.professional.ui.expense.IActionsExpenseFilter;
import com.talroro.professional.ui.expense.QuatenusMonthProvider;
import com.talroro.professional.ui.expense.QuatenusQuarterProvider;
import com.talroro.professional.ui.expense.QuatenusYearProvider;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe singleton para carregar informações e gráficos.
 * Não aparece interface de suporte, apenas um alerta de que os dados estão a ser carregados.
 * Assim que os dados estiverem prontos é chamado o método implementado pelo ExpensesLoaderActivity
 */

public class GraphicLoader implements
        IActionsExpenseFilter,
        QuatenusWSUtils.onWebServiceResult

{

    /**
     * Process-wide state, shared by every caller of getInstance. A new actionExpensesGraph call
     * replaces the callback, calendar and data of any earlier one.
     */
    private ArrayList<QuatenusOperationalDocumentTypes> types;
    // lista das entidades possíveis de aparecer nos gastos.
    private ArrayList<QuatenusOperationalDocumentClasses> classes;

    private CharSequence[] typesOptions;
    private boolean[] typesSelections;
    private CharSequence[] classesOptions;
    private boolean[] classesSelections;
    private String[] stateOptions;
    private boolean[] stateSelections;
    private Calendar currentCalendar;
    private int currentMonth;
    private int currentYear;
    private ExpensesLoaderActivity expensesLoaderCallback;
    private static GraphicLoader loader;

    private ExpensesHelper actionExpenseHelper;
    private QuatenusMonthProvider monthProvider;
    private QuatenusQuarterProvider quarterProvider;
    private QuatenusYearProvider yearProvider;
    // Runnable para carregar informação sobre despesas.
    private Runnable loadInformationGraph = new Runnable() {
        // Runs on a background thread. The result is handed to the UI thread by posting to
        // finalLoadHandler.
        public void run() {
            actionExpenseHelper.loadTotals(currentCalendar, null, GraphicLoader.this);
            types = actionExpenseHelper.getTypes();
            classes = actionExpenseHelper.getClasses();
            // Must run after types and classes are fetched, because it sizes the filter arrays
            // from them.
            loadInformation();
            // os totais são carregados depois das despesas.
            loadTotals();
            // Posts through a Handler created with the implicit Looper when the singleton is
            // constructed. It must be first created on the main thread for the callback to land
            // there.
            finalLoadHandler.post(finalLoadInformationGraph);
        }
    };

    // invocado no final do load de informação de despesas (iniciado em actionExpensesGraph)
    private final Runnable finalLoadInformationGraph = new Runnable() {
        public void run() {
            finishInformationGraph();
        }
    };

    // handler para disparar o runnable para mostrar o gráfico
    private Handler finalLoadHandler = new Handler();

    private GraphicLoader() {
    }

    /**
     * Singleton do loader.
     *
     * @return this loader.
     */
    public static GraphicLoader getInstance() {
        // Lazy creation is not synchronized. It assumes all callers are on one thread.
        if (loader == null)
            loader = new GraphicLoader();
        return loader;
    }

    /**
     * Inicia a criação do gráfico desta classe.
     * @param expensesLoaderCallback a classe encapsuladora onde serão apresentados os dados.
     * @param currentCalendar data attribuída ao calendário.
     */
    public void actionExpensesGraph(ExpensesLoaderActivity expensesLoaderCallback, Calendar currentCalendar) {
        this.expensesLoaderCallback = expensesLoaderCallback;
        // A null calendar means "now". Month is 0-based as in Calendar, so January is 0.
        this.currentCalendar = (currentCalendar == null ? Calendar.getInstance() : currentCalendar);
        this.currentMonth = this.currentCalendar.get(Calendar.MONTH);
        this.currentYear = this.currentCalendar.get(Calendar.YEAR);
        // vamos inicializar a Actions expenses helper
        actionExpenseHelper = new ExpensesHelper(expensesLoaderCallback.getContext());
        // vamos despoletar o carregamento da informação
        loadGraphData();

    }

    /** Devolve o calendário atual, ou um novo se ainda não existir.
     *
     * @return the current calendar.
     */
    public Calendar getCurrentCalendar() {
        return (currentCalendar == null ? Calendar.getInstance() : currentCalendar);
    }

    /**
     * Shows the progress dialog before starting the loader thread. finishInformationGraph is
     * expected to end it through the callback.
     */
    private void loadGraphData() {
        expensesLoaderCallback.beginProgressDialog(expensesLoaderCallback.getContext().getString(R.string.generic_expenses));
        Thread t = new Thread(loadInformationGraph, "loadInformationThread");
        t.start();
    }

    @Override
    public boolean isClassSelectedToShow(String classDescription) {
        // An empty or null class always passes the filter. Unknown non-empty classes are hidden.
        if (classDescription == null || classDescription.isEmpty())
            return true;
        // temos de ir ao mapa buscar o estado pretendido
        for (int i = 0; i < classesOptions.length; i++) {
            if (classDescription.equals(classesOptions[i]))
                return classesSelections[i];
        }
        return false;
    }

    @Override
    public boolean isTypeSelectedToShow(String typeDescription) {
        // Same rule as for classes: a blank type is shown, and an unknown type is hidden.
        if (typeDescription == null || typeDescription.isEmpty())
            return true;
        // temos de ir ao mapa buscar o estado pretendido
        for (int i = 0; i < typesOptions.length; i++) {
            if (typeDescription.equals(typesOptions[i]))
                return typesSelections[i];
        }
        return false;
    }

    @Override
    public boolean isStateSelectedToShow(String state) {
        // por omissão, todos os gastos são abertos.
        if (state == null || state.equals("")) {
            // A blank state is treated as "O", which the method's comment calls the default open
            // state.
            state = "O";
        }
        // temos de ir ao mapa buscar o estado pretendido
        for (int i = 0; i < stateOptions.length; i++) {
            if (state.equals(stateOptions[i]))
                return stateSelections[i];
        }
        return false;
    }

    /**
     * Invocado no final do load de informação de gastos e classes e tipos proprietários do objeto gastos.
     */
    protected void finishInformationGraph() {
        expensesLoaderCallback.onExpensesLoadFinish(monthProvider, quarterProvider, yearProvider, actionExpenseHelper, GraphicLoader.this);
    }

    /**
     * Prepara os fornecedores de totais mensais, trimestrais e anuais.
     */
    private void loadTotals() {
        // primeiro, iniciamos as bases de dados
        actionExpenseHelper.startDatabaseAccess();

        // lista de hashmaps de totais
        ArrayList quartersHMs = new ArrayList<>();
        // Three maps, one per month of the quarter. Index 2 is the current month and index 0 is
        // two months back.
        for (int i = 0; i < 3; i++)
            quartersHMs.add(new HashMap());

        // recuar dois meses
        int start = currentMonth - 2;

        // fechamos já a base de dados
        actionExpenseHelper.stopDatabaseAccess();

        monthProvider = new QuatenusMonthProvider(expensesLoaderCallback.getContext());
        monthProvider.setMonth(currentMonth, currentYear);
        // The month provider gets only the current-month map. The quarter provider gets all three.
        monthProvider.setData((Map) quartersHMs.get(2), classes);

        quarterProvider = new QuatenusQuarterProvider(expensesLoaderCallback.getContext());
        quarterProvider.setMonth(currentMonth, currentYear);
        quarterProvider.setData(quartersHMs, classes);

        yearProvider = new QuatenusYearProvider(expensesLoaderCallback.getContext());
        yearProvider.setMonth(currentMonth, currentYear);
        yearProvider.setClasses(classes);
    }

    @Override
    public void onFinish(boolean error, String msg) {

    }

    @Override
    public void onInformationReport(String report) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public String getIssueToInform() {
        return null;
    }

    @Override
    public void secureConnectFinished() {

    }

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void informSecurityIssue(String message) {

    }

    @Override
    public boolean hasIssueToInform() {
        return false;
    }

    @Override
    public void clearListener() {

    }

    /**
     * Every type, class and state starts selected, so nothing is filtered out until the user
     * changes a selection. Options and flags are parallel arrays.
     */
    private void loadInformation() {
        classesOptions = new CharSequence[classes.size()];
        classesSelections = new boolean[classesOptions.length];
        typesOptions = new CharSequence[types.size()];
        typesSelections = new boolean[typesOptions.length];
        stateOptions = expensesLoaderCallback.getContext().getResources().getStringArray(R.array.expenses_states);
        stateSelections = new boolean[stateOptions.length];
        int pos = 0;
        for (QuatenusOperationalDocumentTypes type : types) {
            typesOptions[pos] = type.getOperationDocumentTypeDescription();
            typesSelections[pos] = true;
            pos++;
        }
        pos = 0;
        for (QuatenusOperationalDocumentClasses clas : classes) {
            classesOptions[pos] = clas.getOperationDocumentClassDescription();
            classesSelections[pos] = true;
            pos++;
        }
        Arrays.fill(stateSelections, true);
    }
}
