/*
 * Screen for entering a new expense or editing a stored one: quantity, unit price, currency,
 * document type and class, date and time, notes, document number, a geo object and photos taken
 * with the camera. In insert mode a plain thread loads the currencies and hands off to the base
 * activity's handler. In edit mode LoadExpenseAsyncTask runs loadExpense off the UI thread, and
 * onExpenseLoaded then fills the form. Sending goes through validateExpense, which builds the
 * MobileExpense from the form, then a confirmation dialog, then SendExpenseAsyncTask. That task
 * calls sendExpense, which saves locally and then writes to the server, and onExpenseSent reports
 * the outcome. The fields expense, currencies, images and result are shared between these
 * background steps and the UI-thread steps.
 */
package com.talroro.professional.ui.expense;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.MobileImage;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.filter.DecimalDigitsInputFilter;
import com.dornevan.managers.ImageManager;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.ViewUtils;
import com.dornevan.view.DateTimePicker;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.sql.ImageHelper;
import com.talroro.professional.ticket.QuatenusOperationalDocumentClassesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentTypesTicketLoader;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.talroro.professional.utils.OperationDocumentTypesHelper;
import com.talroro.professional.web.writers.QuatenusExpenseWriter;
import com.draroza.contract.GeoObjectManager;
import com.draroza.contract.IGeoObjectPicked;
import com.draroza.contract.dal.GeoObjectShort;
import com.zenverio.R;
import com.bravaren.utils.AnimUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Implements IGeoObjectPicked so the geo object picker can report the chosen object back through
 * onGeoObjectPicked.
 */
public class ActionsExpense extends QuatenusFlatActivity implements IGeoObjectPicked {
    private static final int DATE_DIALOG_ID = 0;
    /**
     * Edge length in pixels of the square thumbnails drawn into the photo views after a stored
     * expense is loaded.
     */
    private static final int THUMBNAIL_SIZE = 200;
    private Spinner currencySpinner;
    private Spinner typeSpinner;
    private Spinner classSpinner;
    private EditText notesField;
    private EditText documentNumberField;
    private EditText quantityField;
    private EditText unitPriceField;
    private TextInputLayout quantityFieldParent;
    private TextInputLayout unitPriceFieldParent;
    private EditText dateButton;
    private EditText timeButton;
	private EditText geoObjectButton;

	/**
	 * Each list backs a spinner, and a spinner position is used directly as an index into its
	 * list, so a list and its adapter must always be rebuilt together.
	 */
	private ArrayList<QuatenusOperationalDocumentClasses> classes = new ArrayList<>();
	private ArrayList<QuatenusCurrency> currencies = new ArrayList<>();

	/**
	 * Stays null until validateExpense builds it (insert) or loadExpense reads it from the
	 * database (edit); saveExpense and sendExpense assume it is set.
	 */
	private MobileExpense expense = null;
    private TextView valueField;
	/**
	 * Comes from the intent extras; only a positive id makes loadExpense read a stored expense.
	 */
	private int expenseId = 0;
	/**
	 * Filled by QuatenusExpenseWriter during a send and cleared before each send; onExpenseSent
	 * shows its details when the send fails.
	 */
	private QuatenusResultResponse result = new QuatenusResultResponse();
	
	private DateTimePicker.OnDateTimeChangedListener onDateTimeChangeListener = null;
	private DatePickerDialog mDatePickerDialog;
	private TimePickerDialog mTimePickerDialog;
    private View.OnClickListener onDateClick;
    private View.OnClickListener onTimeClick;
    private View.OnClickListener onGeoObjectClick;
	private View.OnClickListener onSendExpense;
	/**
	 * Runs on a plain worker thread, so the currency list is replaced off the UI thread and the UI
	 * part is posted back through the base handler.
	 */
	private Runnable loadCurrenciesRunnable;
	
	
	// modes de operacion
	private int operation = 0;

	private ArrayList<QuatenusOperationalDocumentTypes> types = new ArrayList<>();
	private GeoObjectShort currentGeoObject=null;
	/**
	 * Written after a send attempt and read by finish, which may run on another callback, hence
	 * volatile.
	 */
	private volatile boolean resultRefresh;

	protected boolean isExpenseSent;

	/**
	 * Builds the listeners before any view exists; initActivity attaches them once the layout has
	 * been inflated.
	 */
	public ActionsExpense(){
		photos =  new ArrayList<>();
		onDateClick = new View.OnClickListener() {
			/** Called when the user clicks the toDate button */
			@Override
			public void onClick(View v) {
				// The picker opens on currentCalendar, the same calendar that validateExpense
				// later reads as the expense date.
				showDateDialog(currentCalendar);
			}
		};
		onTimeClick = new View.OnClickListener() {
			/** Called when the user clicks the time button */
			@Override
			public void onClick(View v) {
				showTimeDialog(currentCalendar);
			}
		};

		onGeoObjectClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is passed both as the context and as the callback that receives the
				// picked object.
				GeoObjectManager manager = new GeoObjectManager();
				manager.pickGeoObject(ActionsExpense.this, ActionsExpense.this);
			}
		};

		onSendExpense = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validateExpense also fills expense, and the confirmation dialog reads
				// expense.getExpenseValue, so it must run first.
				if (!validateExpense()){
					return;
				}

				showExpenseInfoAndAskForConfirmation();
			}
		};

		loadCurrenciesRunnable = new Runnable() {
			public void run() {
				loadCurrencies();
				// Loading happens on the worker thread; the UI step is posted so it runs on the
				// handler's thread.
				finalLoadHandler.post(finalLoadResults);
			}
		};

		// The name is the current time in milliseconds plus ".jpg"; requestPhoto replaces it
		// before each capture.
		lastFileName = getTempFileName();

		// Pre-fills MAX_IMAGES empty slots so images.get(index) works for every photo slot before
		// any photo exists.
		for(int i=0;i<MAX_IMAGES;i++){
			images.add(new MobileImage());
		}

		// Both formats use the device locale: medium-length dates and short times.
		mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
	}

    @Override
    public int getLayoutId() {
        return R.layout.actionsexpense_v2018;
    }

    @Override
	public void initActivity(Bundle savedInstanceState) {

		// Only the insert branch sets this; in edit mode loadExpense loads the currencies itself.
		boolean needsCurrencyLoad=false;
		this.resultRefresh=false;

		valueField = (TextView)findViewById(R.id.actions_expense_value_field);
		dateButton = (EditText)findViewById(R.id.btn_actions_expense_change_date);
        timeButton = (EditText)findViewById(R.id.btn_actions_expense_change_time);
		geoObjectButton = (EditText)findViewById(R.id.btn_actions_expense_change_geo_object);

		notesField = (EditText)findViewById(R.id.actions_expense_notes_field);
		documentNumberField = (EditText)findViewById(R.id.actions_expense_num_doc_field);

		currencySpinner = (Spinner)findViewById(R.id.actions_expense_currency_spinner);
		quantityField = (EditText)findViewById(R.id.actions_expense_quantity_field);
        quantityField.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6,3)}); // maximo 6 digitos enteros, 3 decimales
        quantityFieldParent = findViewById(R.id.actions_expense_quantity_field_parent);
		unitPriceField = (EditText)findViewById(R.id.actions_expense_unit_price_field);
        unitPriceField.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6,3)}); // maximo 6 digitos enteros, 3 decimales
        unitPriceFieldParent = findViewById(R.id.actions_expense_unit_price_field_parent);

		operation = 0;
		// Without extras, operation stays 0 (insert) and expenseId stays 0, so no stored expense
		// is read.
		if (extras != null){
			operation = extras.getInt("_INTENT_OPERATION_TYPE");
			expenseId = extras.getInt("_EXPENSEID");
		}

		// doc types:
        typeSpinner = (Spinner)findViewById(R.id.actions_expense_type_spinner);
		QuatenusOperationalDocumentTypesTicketLoader typesLoader =
				new QuatenusOperationalDocumentTypesTicketLoader(
						ApplicationPreferences.getInstance().getCompanyId()
				);
		// Only enabled types are kept, so spinner positions line up one to one with the types
		// list.
		ArrayList<QuatenusOperationalDocumentTypes> allTypes = typesLoader.load(this, pref, this);
		if (types == null)
			types = new ArrayList<QuatenusOperationalDocumentTypes>();
		types.clear();
		for (QuatenusOperationalDocumentTypes type : allTypes) {
			if (type.isEnabled()) {
				this.types.add(type);
			}
		}
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_dropdown_item, OperationDocumentTypesHelper.loadArrayFromList(types));
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// With no enabled types the spinner gets no adapter and is disabled.
		if (types.size() == 0) {
			typeSpinner.setEnabled(false);
		} else {
			typeSpinner.setAdapter(typeAdapter);
			int defaultItemTypePosition = 0;
			if (typeAdapter.getCount() > 0) {
				// The last type id is stored by saveExpense after a successful save. Example: type
				// ids [4, 7, 9] with last id 7; the loop starts at position 2, skips 9, and stops
				// at position 1.
				int lastSelectedType = MyCarApplicationPreferences.getInstance(getApplicationContext()).getExpenseLastTypeId();
				// ends at -1 when the last used type is no longer listed
				for (defaultItemTypePosition = types.size()-1; defaultItemTypePosition >= 0
						&& types.get(defaultItemTypePosition).getOperationDocumentTypeId() != lastSelectedType;
						defaultItemTypePosition--){
				}
			}
			typeSpinner.setSelection(defaultItemTypePosition);
		}
		typeSpinner.forceLayout();


		// class:
        classSpinner = (Spinner)findViewById(R.id.actions_expense_class_spinner);
		QuatenusOperationalDocumentClassesTicketLoader classLoader =
				new QuatenusOperationalDocumentClassesTicketLoader(
						ApplicationPreferences.getInstance().getCompanyId()
				);
		// Same steps as for types: load, keep only enabled classes, and preselect the class saved
		// by the last successful save.
		ArrayList<QuatenusOperationalDocumentClasses> allClasses = classLoader.load(this, pref, this);
		if (classes == null)
			classes = new ArrayList<QuatenusOperationalDocumentClasses>();
		classes.clear();
		for (QuatenusOperationalDocumentClasses docClass : allClasses) {
			if (docClass.isEnabled()){
				this.classes.add(docClass);
			}
		}
		ArrayAdapter<String> classAdapter = new ArrayAdapter<>(
				this,
				android.R.layout.simple_spinner_dropdown_item,
				OperationDocumentClassesHelper.loadArrayFromList(classes)
		);
		classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (classes.size() == 0) {
			classSpinner.setEnabled(false);
		} else {
			classSpinner.setAdapter(classAdapter);
			int defaultItemClassPosition = 0;
			if (classAdapter.getCount() > 0) {
				int lastSelectedClass = MyCarApplicationPreferences.getInstance(getApplicationContext()).getExpenseLastClassId();
				// ends at -1 when the last used class is no longer listed
				for (defaultItemClassPosition = classes.size()-1; defaultItemClassPosition >= 0
						&& classes.get(defaultItemClassPosition).getOperationDocumentClassId() != lastSelectedClass;
						defaultItemClassPosition--){
				}
			}
			classSpinner.setSelection(defaultItemClassPosition);
		}

		// A new expense starts at the current date and time held in currentCalendar.
		setDateTextInDeviceTimeZone(currentCalendar.getTime());
        setTimeTextInDeviceTimeZone(currentCalendar.getTime());

        geoObjectButton.setOnClickListener(onGeoObjectClick);

		// The order of photos matches the order of images: position 0 pairs with
		// CONST_REQUEST_PHOTO_1 and position 1 with CONST_REQUEST_PHOTO_2.
		photos.add(new Pair<>((ImageView) findViewById(R.id.img_actions_expenses_photo1), CONST_REQUEST_PHOTO_1));
		photos.add(new Pair<>((ImageView) findViewById(R.id.img_actions_expenses_photo2), CONST_REQUEST_PHOTO_2));
		for (Pair<ImageView, Integer> photoPair : photos) {
			// Each listener carries its slot's request code, which later comes back in
			// onActivityResult.
			photoPair.first.setOnClickListener(new OnPhotoClickListener(this, photoPair.second));
		}
		// boton enviar
        Button btnSend = (Button)findViewById(R.id.btn_actions_expense_send);
        btnSend.setOnClickListener(onSendExpense);

		// Edit mode loads the stored expense on the thread pool; the date and time buttons get no
		// listeners in this branch.
		if (operation == 1){	// EDIT
			LoadExpenseAsyncTask loadExpenseAsyncTask = new LoadExpenseAsyncTask(this);
			loadExpenseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {	// INSERT
			/* eventos datos del evento */
            if (this.operation == 0){
                // Only new expenses get date and time pickers, so an edited expense keeps its
                // stored date.
                dateButton.setOnClickListener(onDateClick);
                timeButton.setOnClickListener(onTimeClick);
            }
			needsCurrencyLoad = true;
		}

		// Each keystroke recomputes the total and shows an inline error without shaking or
		// scrolling, because false is passed.
		unitPriceField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				calcExpenseTotal();
				validateUnitPrice(false);
			}
		});

		quantityField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				calcExpenseTotal();
				validateQuantity(false);
			}
		});

		// The thread is started last, after every listener is set up.
		if (needsCurrencyLoad) {
			loadThread = new Thread(loadCurrenciesRunnable, "loadCurrencies");
			loadThread.start();
		}
		// With both fields empty, parsing fails, both numbers stay 0, and the total shows "0.00 ".
		calcExpenseTotal();
	}// end initActivity


	@Override
	public boolean showWaitDialog() { return true; }

	@Override
	public void updateResultsInUi() {
		// Without any currency the form cannot be filled in, so a network error toast is shown and
		// the screen closes.
		if (currencies == null || currencies.size() <= 0){
			Toast.makeText(this, getString(R.string.networkerror_unknown), Toast.LENGTH_LONG).show();
			finish();
		} else {
			populateCurrencySpinner();
		}
	}

	/**
	 * Maps the request code to a slot (5001 to 0, 5002 to 1). An empty slot opens the camera at
	 * once; a filled one offers a popup menu.
	 */
	private void onPhotoClick(View view, int requestId) {
		int index = -1;
		if (requestId == CONST_REQUEST_PHOTO_1) {
			index = 0;
		}
		if (requestId == CONST_REQUEST_PHOTO_2) {
			index = 1;
		}
		if (requestId == -1) {
			return;
		}

		final MobileImage mobileImage = images.get(index);
		// Because && binds tighter than ||, a slot counts as empty when it is null, or when it has
		// neither a file name nor a bitmap.
		if (mobileImage == null || (mobileImage.getFileName() == null || mobileImage.getFileName().length() == 0)
				&& mobileImage.getImage() == null) {
			requestPhoto(requestId);
		} else {
			PopupMenu popup = new PopupMenu(view.getContext(), view);
			popup.inflate(R.menu.expense_photo);
			onPopupMenuSetCLickListener(popup, requestId, index);
			popup.show();
		}
	}

	/**
	 * "Open" previews the slot, "change" captures again into the same slot through the same
	 * request code, and "remove" clears it.
	 */
	private void onPopupMenuSetCLickListener(PopupMenu popup, final int requestId, final int index) {
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.menu_expense_open) {
					openPhoto(index);
					return true;
				} else if (item.getItemId() == R.id.menu_expense_change) {
					requestPhoto(requestId);
					return true;
				} else if (item.getItemId() == R.id.menu_expense_remove) {
					removePhoto(index);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Uses the in-memory bitmap when there is one; otherwise it decodes the file at up to 90% of
	 * the screen size, for example 972×1728 on a 1080×1920 display.
	 */
	private void openPhoto(int index) {
		Bitmap bmpImage = images.get(index).getImage();
		if (bmpImage == null
				&& images.get(index).getFileName() != null && images.get(index).getFileName().length() > 0) {
			int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
			int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
			bmpImage = ImageUtils.getImageFromFile(this, width, height,
					new File(images.get(index).getFileName()));
		}
		if (bmpImage != null) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			ImageView img = new ImageView(this);
			img.setImageBitmap(bmpImage);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			img.setAdjustViewBounds(true);
			img.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			b.setView(img);
			b.setCancelable(true);

			// Tapping the picture closes the preview dialog.
			final AlertDialog bitmapDialog = b.show();
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bitmapDialog != null && bitmapDialog.isShowing()) {
						bitmapDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Clears the bitmap, deletes the backing file, drops the file name and puts the camera icon
	 * back in the slot's view.
	 */
	private void removePhoto(int index) {
		images.get(index).setImage(null, false);
		File fil = new File(images.get(index).getFileName());
		if (fil.exists()) {
			fil.delete();
		}
		images.get(index).setFileName(null);
		photos.get(index).first.setImageResource(R.drawable.ic_photo_camera_black_48dp);
	}

	/**
	 * A fresh temp name is made for every capture. The FileProvider URI is granted read and write
	 * access for each activity that can handle the capture intent, because those apps cannot open
	 * the URI otherwise.
	 */
	private void requestPhoto(int requestId) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		lastFileName = getTempFileName();
		if (getTempFile() != null) {
			Uri uri = FileProvider.getUriForFile(this,
					MyCarLibDatabaseConstants.DBMainData.Provider.FileProvider.getAuthority(getApplicationContext()), getTempFile());
			List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// The request code identifies the slot when the result comes back in onActivityResult.
		startActivityForResult(cameraIntent, requestId);
	}

	/**
	 * Runs on the UI thread after loadExpense. When no expense was read, the form gets a quantity
	 * of 1.
	 */
	public void onExpenseLoaded() {
		dialog.dismiss();
		if (expense == null) {
			quantityField.setText("1");
			calcExpenseTotal();
		} else {
			// The UTC-named setters format the same way as the device-time-zone ones.
			setDateTextInUTCTimeZone(expense.getExpenseDate());
            setTimeTextInUTCTimeZone(expense.getExpenseDate());
			populateCurrencySpinner();
			// populateCurrencySpinner first selects the preferred default currency; this line
			// replaces that choice with the stored expense's currency.
			currencySpinner.setSelection(CurrencyHelper.findCurrencyItemById(expense.getCurrencyId(), currencies));
			// A result of -1 means the stored type or class is not among the enabled ones, which
			// triggers a reload of that list below.
			int newTypePosition = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
			int newClassPosition = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);
			// Reloads the enabled types and rebuilds the adapter. If the stored type is still
			// missing, position 0 is used.
			if (newTypePosition == -1) {
				QuatenusOperationalDocumentTypesTicketLoader typesLoader = new QuatenusOperationalDocumentTypesTicketLoader(
						ApplicationPreferences.getInstance().getCompanyId()
				);
				ArrayList<QuatenusOperationalDocumentTypes> allTypes = typesLoader.load(this, pref, this);
				if (types == null) {
					types = new ArrayList<>();
				}
				types.clear();
				for (QuatenusOperationalDocumentTypes type : allTypes) {
					if (type.isEnabled()) {
						this.types.add(type);
					}
				}
				newTypePosition = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
				ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this,
						android.R.layout.simple_spinner_item, OperationDocumentTypesHelper.loadArrayFromList(types));
				typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(typeAdapter);
				typeSpinner.setSelection(0);
			}
			if (newClassPosition == -1) {
				QuatenusOperationalDocumentClassesTicketLoader classesTicketLoader =
						new QuatenusOperationalDocumentClassesTicketLoader(ApplicationPreferences.getInstance().getCompanyId());
				ArrayList<QuatenusOperationalDocumentClasses> allClasses = classesTicketLoader.load(this, pref, this);
				if (classes == null){
					classes = new ArrayList<>();
				}
				classes.clear();
				for (QuatenusOperationalDocumentClasses docClass : allClasses) {
					if (docClass.isEnabled()) {
						this.classes.add(docClass);
					}
				}
				newClassPosition = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);
				ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this,
						android.R.layout.simple_spinner_item, OperationDocumentClassesHelper.loadArrayFromList(classes));
				classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				classSpinner.setAdapter(classAdapter);
				classSpinner.setSelection(0);
			}
			// The positions are looked up again because the lists may have been rebuilt above.
			typeSpinner.setSelection(newTypePosition == -1 ? 0 : OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types));
			classSpinner.setSelection(newClassPosition == -1 ? 0 : OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes));

			typeSpinner.setEnabled(types.size() > 0);
			classSpinner.setEnabled(classes.size() > 0);
			documentNumberField.setText(expense.getNumDoc());
			notesField.setText(null);
			notesField.setText(expense.getNotes());
			// Shows the stored total through the single-value overload. Setting the unit price and
			// quantity next fires the watchers, which recompute the total from those fields.
			setUIExpenseTotal(expense.getExpenseValue());
			unitPriceField.setText(String.valueOf(expense.getUnitValue()));
			quantityField.setText(String.valueOf(expense.getQuantity()));
			// currentGeoObject was read in loadExpense; a null value only gets logged by
			// setGeoObjectText.
			setGeoObjectText(currentGeoObject);

			// Slots backed only by a file are decoded at the height of their view, and every slot
			// with a bitmap gets a 200×200 thumbnail in its view.
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i) != null) {
					if (images.get(i).getImage() == null &&
							(images.get(i).getFileName() != null && !images.get(i).getFileName().equals(""))) {
						int size = photos.get(i).first.getHeight();
						images.get(i).setImage(ImageUtils.loadImage(this, images.get(i).getFileName(), size), false);
					}
					if (images.get(i).getImage() != null) {
						Bitmap thumb = ThumbnailUtils.extractThumbnail(images.get(i).getImage(), THUMBNAIL_SIZE, THUMBNAIL_SIZE);
						photos.get(i).first.setImageDrawable(
								new BitmapDrawable(thumb));
					}
				}
			}
		}
	}// end onExpenseLoaded

	/**
	 * Runs on a background thread and fills currencies, images, expense and currentGeoObject for
	 * onExpenseLoaded. It does not touch any view.
	 */
	public void loadExpense() {
		loadCurrencies();
		// Resets images to MAX_IMAGES empty slots before the stored images are copied in.
		images.clear();
		for(int i=images.size(); i < MAX_IMAGES; i++){
			images.add(new MobileImage());
		}

		if (this.expenseId > 0) {
			ExpenseHelper helper = new ExpenseHelper(this);
			expense = helper.getExpense(this.expenseId);
			helper.close();

			ImageHelper imageHelper = new ImageHelper(this);
			SQLiteDatabase dbImages = imageHelper.getWritableDatabase();
			// Stored images of table "expense" for this expense go into slots 0, 1, … in cursor
			// order.
			Cursor cursor = imageHelper.getDocument(dbImages, "expense", expense.getExpenseId());
			int i =0;
			while (cursor.moveToNext()) {
				images.set(i, imageHelper.getMobileImage(dbImages, cursor));
				i++;
			}
			cursor.close();
			dbImages.close();
			imageHelper.close();

			currentGeoObject = new GeoObjectManager().getGeoObject(this, expense.getGeoObjectId());
		}
	}

	/**
	 * The first value of results tells whether the expense was saved locally, the second whether
	 * it reached the server. A successful send shows only the "sent" message; a failure shows the
	 * writer's details or a generic message, plus a note when the expense was saved.
	 */
	public void onExpenseSent(Pair<Boolean, Boolean> results) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName());
		final boolean closeOnOk = expense != null && expense.getExpenseId() > 0;
		// Set whatever the outcome, so finish reports RESULT_OK after any send attempt.
		resultRefresh = true;
		StringBuilder msg = new StringBuilder();
		if (results.second) {
			msg.append(getString(R.string.msg_actions_expensesended));
		}else {
			// For an expense with a positive id the details are shown even when they are empty.
			if (closeOnOk) {
				msg.append(result.getDetails());
			} else if (!result.getDetails().isEmpty()){
				msg.append(result.getDetails());
			} else {
				msg.append(getString(R.string.msg_actions_expenseunsended));
			}
			// When the send fails, the message adds that the expense was kept on the
			// device, if it was saved locally.
			if (results.first) {
				msg.append("\n\n").append(getString(R.string.msg_actions_expensesaved));
			}
		}
		alertDialog.setMessage(msg.toString());

		// OK closes the screen only when the expense has a positive id; otherwise the form stays
		// open.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (closeOnOk) {
							finish();
						}
					}
				});
		alertDialog.show();
	}// end onExpenseSent


	/**
	 * Runs on a background thread. The expense is first saved locally and then written to the
	 * server only if the URL answers a ping. On success the row is marked as sent; on failure the
	 * writer's details are kept on the expense object. Offline example: the ping returns -1 and
	 * the result is (true, false).
	 */
	public Pair<Boolean, Boolean> sendExpense(){
		isExpenseSent = false;
		boolean expenseSavedLocally = false;
		// The assignment inside the condition records the save result, and short-circuiting means
		// saveExpense is not called for an invalid expense.
		if (expense.isValid() && (expenseSavedLocally = saveExpense())) {
			result.clear();
			// A value above -1 means the server answered the ping.
			if (NetworkUtils.ping(AppPrefs.get().getUrl()) > -1){
				QuatenusExpenseWriter expenseWriter = new QuatenusExpenseWriter();
				expenseWriter.write(this, pref, expense, images, this, result);
				isExpenseSent = result.isOk();
			}

			if (isExpenseSent) {
				expense.setSent(true);
				ExpenseHelper helper = new ExpenseHelper(this);
				helper.markExpenseAsSent(expense);
				helper.close();
			} else {
				expense.setResultText(result.getDetails());
				expense.setSent(false);
			}
		} // end if
		return new Pair<>(expenseSavedLocally, isExpenseSent);
	}// end sendExpense


	/**
	 * Parses with Float.valueOf, which expects a dot as the decimal separator. If the unit price
	 * fails to parse, both numbers stay 0; if only the quantity fails, the total is still 0.
	 * Example: "2.5" and "4" show "10.00 ".
	 */
	private void calcExpenseTotal(){
        float value = 0, quantity = 0;
        try {
            value = Float.valueOf(unitPriceField.getText().toString());
	        quantity = Float.valueOf(quantityField.getText().toString());
        }catch (Exception ignored){
        }
        setUIExpenseTotal(value, quantity);
    }// end calcExpenseTotal

    /**
     * Multiplying by 1 shows an already computed total unchanged.
     */
    private void setUIExpenseTotal(float total){
        setUIExpenseTotal(1, total);
    }// end setUIExpenseTotal

	private void setUIExpenseTotal(float value, float quantity){
		 // Locale.US keeps the dot as decimal separator; the total is rounded to two decimals and
		 // followed by a space.
		 valueField.setText(String.format(Locale.US, "%.2f ", value * quantity));
	}// end setUIExpenseTotal

	/**
	 * Only the year, month and day of currentCalendar are changed, so the chosen time is kept.
	 */
	private void showDateDialog(Calendar calendar) {
		mDatePickerDialog = new DatePickerDialog(
				this,
				new android.app.DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						currentCalendar.set(Calendar.YEAR, year);
						currentCalendar.set(Calendar.MONTH, monthOfYear);
						currentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						setDateTextInDeviceTimeZone(currentCalendar.getTime());
					}

				} , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		mDatePickerDialog.show();
	}

    /**
     * Opens in 24-hour mode and changes only the hour and minute, so the chosen date is kept.
     */
    private void showTimeDialog(Calendar calendar) {
        mTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                currentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                currentCalendar.set(Calendar.MINUTE, minute);
                setTimeTextInDeviceTimeZone(currentCalendar.getTime());
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        mTimePickerDialog.show();
    }

	/**
	 * Name of the current capture target. requestPhoto sets it and getTempFile reads it, so
	 * onActivityResult reads the file of the latest request.
	 */
	private String lastFileName;
	private String getTempFileName() {
		return Calendar.getInstance().getTimeInMillis() + ".jpg";
	}

	/**
	 * Places the file in a folder named after the package inside the image manager's cache
	 * directory, creating the folder when it is missing.
	 */
	private File getTempFile() {
		ImageManager imageManager = new ImageManager(getApplicationContext());
		File cache = new File(imageManager.getCacheDirectory());
		File file = new File(cache, getPackageName());
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, lastFileName);
	}// end getTempFile

    /**
     * Inserts when operation is 0 and the expense has no id yet, and updates when operation is 1.
     * The save fails if the insert returns -1 or the update touches no row. In insert mode an
     * expense that already has an id counts as saved without another write.
     */
    private boolean saveExpense() {
        ExpenseHelper helper = new ExpenseHelper(this);
        boolean isUpdated = false;
		// Se registra el evento:
        if ((operation == 0 &&
		        this.expense.getExpenseId() <= 0 &&
						helper.insert(this.expense) == -1) || (operation == 1 && helper.update(expense) <= 0)) {
            isUpdated = false;
        } else {
            isUpdated = true;
        }
        helper.close();
        if (isUpdated){
	        // Stores currency, type and class as defaults for the next entry; initActivity and
	        // populateCurrencySpinner read them.
	        MyCarApplicationPreferences.getInstance(this)
			        .setCurrencyId(expense.getCurrencyId())
			        .setExpenseLastTypeId(expense.getTypeId())
			        .setExpenseLastClassId(expense.getClassId())
	        ;
			ImageHelper imageHelper = new ImageHelper(this);
			// All images of this expense are deleted and the filled slots are inserted again,
			// numbered from 1 in slot order. Example: slot 0 empty and slot 1 filled gives image
			// number 1.
			imageHelper.deleteDocument(null, "expense", expense.getExpenseId());
			int i = 1;
			for(MobileImage image : images){
				if (image.getImage() != null || (image.getFileName() != null && !image.getFileName().equals(""))){
					image.setImage(image.getThumbnail(100), false);
					image.setParentTable("expense");
					image.setParentId(expense.getExpenseId());
					image.setImageNumber(i++);
					if (image.getImage() != null && (image.getFileName() == null || image.getFileName().equals(""))) {
						image.setRawData(image.getRawData());
					}
					imageHelper.insert(null, image);
				} else {
					// Empty slots are passed to deleteImage.
					if (image.getImage() == null) {
						imageHelper.deleteImage(null, image);
					}
				}
			}

			imageHelper.close();
	    }
	    return isUpdated;
    }// end saveExpense


    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.generic_expense);
    }// end getEntityDescription

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_actionsexpenses);
    }// end getWindowTitle

	/* ******************************************************************************************* */
	private void loadCurrencies() {
		QuatenusCurrenciesTicketLoader currenciesLoader = new QuatenusCurrenciesTicketLoader();
        currencies = currenciesLoader.load(this, pref, this);
	}

    @Override
    public void finish() {
		if (resultRefresh){
			setResult(RESULT_OK);
		}
		super.finish();
	}// end finish


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CONST_REQUEST_PHOTO_1 || requestCode == CONST_REQUEST_PHOTO_2) {
			if (resultCode != RESULT_OK) return;
			int index = -1;
			if (requestCode == CONST_REQUEST_PHOTO_1) {
				index = 0;
			}
			if (requestCode == CONST_REQUEST_PHOTO_2) {
				index = 1;
			}
			if (index < 0) return;

			File fil = getTempFile();
			Bitmap bmp;
			int rotateFile;
			if (fil != null) {
				bmp = ImageUtils.getImageFromFile(this, photos.get(index).first.getWidth(), photos.get(index).first.getWidth(), fil);
				if (bmp != null) {
					String photoFile = fil.getPath();
					rotateFile = ImageUtils.getImageRotation(photoFile);
					if (rotateFile > 0) {
						ImageUtils.rotateImage(this, photoFile, Bitmap.CompressFormat.JPEG, 70);
					}
				} else {
					rotateFile = 0;
				}
			} else {
				bmp = null;
				rotateFile = 0;
			}
			String fileName;
			// A slot filled this way keeps only the bitmap and an empty file name, which
			// onPhotoClick and saveExpense still treat as a filled slot.
			if (bmp == null && (data != null && (data.getExtras()) != null)) {
				// no usable file: fall back to the thumbnail returned in the intent
				bmp = (Bitmap) data.getExtras().get("data");
				fileName = null;
			} else {
				fileName = fil.getPath();
			}
			if (bmp == null) {
				return;
			}
			// The in-memory bitmap is rotated as well, so the preview matches the corrected file.
			if (rotateFile > 0) {
				bmp = ImageUtils.rotate(bmp, rotateFile);
			}
			MobileImage expenseImage = images.get(index);
			// A missing slot gets a new image tied to expenseId, with id -1.
			if (expenseImage == null) {
				expenseImage = new MobileImage();
				expenseImage.setParentTable("expense");
				expenseImage.setParentId(expenseId);
				expenseImage.setId(-1);
			}
			// File-backed slots keep the path and drop the bitmap; slots without a file keep the
			// bitmap.
			if (fileName == null || fileName.equals("")) {
				expenseImage.setFileName("");
				expenseImage.setImage(bmp, false);
			} else {
				expenseImage.setFileName(fileName);
				expenseImage.setImage(null, false);
			}
			images.set(index, expenseImage);
			photos.get(index).first.setImageDrawable(new BitmapDrawable(bmp));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}// end onActivityResult

	/* ****************************************************************************************** */
	private DateFormat mDateFormat;
	private DateFormat mTimeFormat;

	/**
	 * Both time-zone variants use the same DateFormat instances, which format in their default
	 * time zone.
	 */
	private void setDateTextInDeviceTimeZone(Date date) {
		setDateText(date);
	}

	private void setDateTextInUTCTimeZone(Date date) {
		setDateText(date);
	}

	private void setTimeTextInDeviceTimeZone(Date date) {
		setTimeText(date);
	}

	private void setTimeTextInUTCTimeZone(Date date) {
		setTimeText(date);
	}

	private void setTimeText(Date date) {
		timeButton.setText(mTimeFormat.format(date));
	}

	private void setDateText(Date date) {
		dateButton.setText(mDateFormat.format(date));
	}

	/**
	 * An id above 0 shows the name and keeps the object; any other id clears both. A null argument
	 * throws inside the try and is only logged, leaving the field and text as they were.
	 */
	private void setGeoObjectText(GeoObjectShort geoObject){
		try {
			if (geoObject.getGeoObjectId() > 0) {
				geoObjectButton.setText(geoObject.getName());
				currentGeoObject = geoObject;
			} else {
				geoObjectButton.setText("");
				currentGeoObject = null;
			}
		}catch(NullPointerException e){
			Log.e("TAG", "setGeoObjectText: error " + e.getMessage());
		}
	}

	@Override
	public void onGeoObjectPicked(GeoObjectShort gos) {
		setGeoObjectText(gos);
	}

	/**
	 * The collapsed view shows the currency symbol for the device locale, falling back to the
	 * alpha code when the code is null or unknown. The dropdown rows show the currency's toString.
	 */
	private void populateCurrencySpinner() {
		ArrayAdapter<QuatenusCurrency> currenciesAdapter = new ArrayAdapter<QuatenusCurrency>(this,
				R.layout.currency_simple_spinner_item, currencies){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				QuatenusCurrency currency = getItem(position);
				if (convertView == null){
					convertView = super.getView(position, convertView, parent);
				}
				String alphaCode = currency.getAlphaCode();
				try {
					alphaCode = Currency.getInstance(currency.getAlphaCode())
							.getSymbol(Locale.getDefault());
				}catch (NullPointerException | IllegalArgumentException e){
				}
				((TextView)convertView.findViewById(android.R.id.text1)).setText(alphaCode);
				return convertView;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				if (convertView == null){
					// Recycled dropdown views are relabeled here; new ones get their text from the
					// base adapter.
					convertView = super.getDropDownView(position, convertView, parent);
				} else {
					((TextView)convertView.findViewById(android.R.id.text1)).setText(getItem(position).toString());
				}
				return convertView;
			}
		};
		currenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currencySpinner.setAdapter(currenciesAdapter);
		// Preselects the currency saved by the last successful save.
		if (currenciesAdapter.getCount() > 0){
            // DEFAULT CURRENCY
			currencySpinner.setSelection(CurrencyHelper.findCurrencyItemById(
					MyCarApplicationPreferences.getInstance(this).getCurrencyId(), currencies));
		}
	}

	/**
	 * Parses with LocalizedNumber and clears the error on success. On failure it sets an inline
	 * error, and only when doFocusControl is true it shakes and scrolls to the field. Returns the
	 * validity and the parsed value, which is 0 on failure.
	 */
	private Pair<Boolean, Float> validateQuantity(boolean doFocusControl){
		float quantity = 0f;
		boolean isValid = true;
		try {
			quantity = LocalizedNumber.getInstance().readerParse(quantityField.getText().toString()).floatValue();
			quantityFieldParent.setError("");
		} catch (Exception e){
			isValid = false;
			quantityFieldParent.setError(getResources().getString(R.string.generic_value_invalid));
			if (doFocusControl) {
				AnimUtils.shakeSmall(quantityFieldParent);
				ViewUtils.scrollTo(quantityFieldParent);
			}
		}
		return new Pair<>(isValid, quantity);
	}// end validateQuantity
	/**
	 * Same pattern as validateQuantity, applied to the unit price field.
	 */
	protected Pair<Boolean, Float> validateUnitPrice(boolean doFocusControl) {
		float unitCost = 0f;
		boolean isValid = true;
		try {
			unitCost = LocalizedNumber.getInstance()
					.readerParse(unitPriceField.getText().toString()).floatValue();
			unitPriceFieldParent.setError("");
		} catch (Exception e) {
			isValid = false;
			unitPriceFieldParent.setError(getResources().getString(R.string.generic_value_invalid));
			if (doFocusControl) {
				AnimUtils.shakeSmall(unitPriceFieldParent);
				ViewUtils.scrollTo(unitPriceFieldParent);
			}
		}
		return new Pair<>(isValid, unitCost);
	}// end validateUnitPrice

	/**
	 * The unit price is checked only when the quantity is valid, so only the first bad field is
	 * shaken. A valid currency position is required next. After that the form values are copied
	 * into expense; a new MobileExpense is made only in insert mode, and only insert mode takes
	 * the date from currentCalendar.
	 */
	protected boolean validateExpense(){
		Pair<Boolean, Float> quantityPair = validateQuantity(true);
		boolean isQuantityValid = quantityPair.first;
		float quantity = quantityPair.second;
		Pair<Boolean, Float> unitPricePair = isQuantityValid ? validateUnitPrice(true) : new Pair<Boolean, Float>(false, 0f);
		boolean isUnitPriceValid = unitPricePair.first;
		float unitPrice = unitPricePair.second;

		boolean isOk = isQuantityValid && isUnitPriceValid;
		String errorMessage = "";
		if (isOk &&
				(currencySpinner.getSelectedItemPosition() < 0 || currencySpinner.getSelectedItemPosition() >= currencies.size())){
			errorMessage = getResources().getString(R.string.actions_fuel_invalid_currency);
			isOk = false;
		}

		if (isOk){
			if (operation == 0){
				if (expense == null || expense.getExpenseId() <= 0) {
					expense = new MobileExpense();
					expense.setCompanyId(pref.getCompanyId());
					expense.setDeviceId(MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId());
					expense.setExpenseDate(currentCalendar.getTime());
				} else {
					expense.setExpenseDate(currentCalendar.getTime());
				}
			}

			// Spinner positions index the lists directly, so the lists must match the adapters set
			// on the spinners.
			expense.setTypeId(types.get(typeSpinner.getSelectedItemPosition()).getOperationDocumentTypeId());
			expense.setClassId(classes.get(classSpinner.getSelectedItemPosition()).getOperationDocumentClassId());
			expense.setCurrencyId(currencies.get(currencySpinner.getSelectedItemPosition()).getCurrencyId());
			// The stored value uses the same parsed numbers as the inline checks, for example 3 ×
			// 2.5 = 7.5.
			expense.setExpenseValue(quantity * unitPrice);
			expense.setQuantity(quantity);
			expense.setUnitValue(unitPrice);
			expense.setNotes(notesField.getText().toString());
			expense.setNumDoc(documentNumberField.getText().toString());
			expense.setSentDate(null);
			// Without a chosen geo object the expense keeps the id it already had.
			if (currentGeoObject != null && currentGeoObject.getGeoObjectId() > 0){
				expense.setGeoObjectId(currentGeoObject.getGeoObjectId());
			}
		}

		// Only the currency error needs a toast, because field errors are already shown inline.
		if (!isOk && errorMessage != null && errorMessage.length() > 0){
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}

		return isOk;
	}// end validateExpense

	/**
	 * Shows the total with two decimals and the currency symbol. "Yes" starts SendExpenseAsyncTask
	 * on the thread pool; "No" only closes the dialog.
	 */
	private void showExpenseInfoAndAskForConfirmation(){
		QuatenusCurrency selectedCurrencyWrapper = (QuatenusCurrency) currencySpinner.getSelectedItem();
		// An unknown or null code falls back to the raw alpha code. validateExpense has already
		// checked that a currency is selected.
		String alphaCode = selectedCurrencyWrapper.getAlphaCode();
		try {
			alphaCode = Currency.getInstance(selectedCurrencyWrapper.getAlphaCode()).getSymbol(Locale.getDefault());
		} catch (NullPointerException | IllegalArgumentException e) {
		}
		String confirmMessage = String.format("%s\n%s: %s %s\n\n%s",
				getResources().getString(R.string.msg_expense_confirm),
				getResources().getString(R.string.generic_total),
				LocalizedNumber.getInstance().readerFormat(expense.getExpenseValue(), 2),
				alphaCode,
				getResources().getString(R.string.msg_confirm_send)
				);
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getResources().getString(R.string.expense_confirmation_title));
		ab.setMessage(confirmMessage);
		ab.setPositiveButton(getResources().getString(R.string.generic_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SendExpenseAsyncTask task = new SendExpenseAsyncTask(ActionsExpense.this);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		ab.setNegativeButton(getResources().getString(R.string.generic_no), null);
		ab.show();
	}// end showExpenseInfoAndAskForConfirmation


	@Override
	protected String getActivityTitle() {
		return getString(R.string.actions_expense_title);
	}

	/**
	 * Position 0 shows the window title, position 1 shows the current device code, and any other
	 * position gets null.
	 */
	@Override
	protected String getHeaderText(int position) {
		if (position == 0){
			return getWindowTitle();
		} else if (position == 1){
			return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		}
		return null;
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
		// The write-storage permission is requested only below Android 10 (API level Q); read
		// storage and camera are requested on every version.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
		}
		permissions.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
		permissions.add(new QuatenusPermission(this, Manifest.permission.CAMERA, true));
		return permissions;
	}


	/*
	 * Nested classes
	 */
	private class LoadExpenseAsyncTask extends AsyncTask<Void, Void, Void>{
		/**
		 * doInBackground runs loadExpense off the UI thread, and onPostExecute then runs
		 * onExpenseLoaded on the UI thread.
		 */
		private final ActionsExpense mActivity;
		private LoadExpenseAsyncTask(ActionsExpense activity) {
			mActivity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			mActivity.loadExpense();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mActivity.onExpenseLoaded();
		}
	}

	private class SendExpenseAsyncTask extends AsyncTask<Void, Void, Pair<Boolean, Boolean>>{
		private final ActionsExpense mActivity;
		/**
		 * Progress dialog shown for the whole send; it is dismissed both on completion and on
		 * cancellation.
		 */
		private ProgressDialog dialog;
		private SendExpenseAsyncTask(ActionsExpense activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An indeterminate progress dialog that the user cannot cancel, so a second send
			// cannot be started while one is running.
			dialog = ProgressDialog.show(ActionsExpense.this, "", getString(R.string.msg_actions_sendingexpense), true, false);
		}

		@Override
		protected Pair<Boolean, Boolean> doInBackground(Void... params) {
			return mActivity.sendExpense();
		}

		@Override
		protected void onPostExecute(Pair<Boolean, Boolean> aVoid) {
			super.onPostExecute(aVoid);
			// The progress dialog is closed before the result dialog opens.
			dismissDialog();
			mActivity.onExpenseSent(aVoid);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissDialog();
		}

		private void dismissDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/* rotación */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An open picker is closed and opened again for the new configuration, starting from the
		// value already stored in currentCalendar.
		if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
			mDatePickerDialog.dismiss();
			showDateDialog(currentCalendar);
		}
        if (mTimePickerDialog != null && mTimePickerDialog.isShowing()){
            mTimePickerDialog.dismiss();
            showTimeDialog(currentCalendar);
        }
	}

	/**
	 * Forwards a click on a photo view to onPhotoClick together with that view's request code.
	 */
	private class OnPhotoClickListener implements View.OnClickListener {
		private final ActionsExpense mActivity;
		private final int mRequestId;

		private OnPhotoClickListener(ActionsExpense activity, int requestId) {
			mActivity = activity;
			mRequestId = requestId;
		}

		@Override
		public void onClick(View v) {
			mActivity.onPhotoClick(v, mRequestId);
		}
	}

	/**
	 * Request codes for the two photo slots; onPhotoClick and onActivityResult map them to slots 0
	 * and 1.
	 */
	private static final int CONST_REQUEST_PHOTO_1 = 5001;
	private static final int CONST_REQUEST_PHOTO_2 = 5002;

	private static final int MAX_IMAGES = 3;
	/**
	 * Indexed like photos; onActivityResult, saveExpense and the popup menu actions all address a
	 * slot by the same index.
	 */
	private ArrayList<MobileImage> images = new ArrayList<>();

	private ArrayList<Pair<ImageView,Integer>> photos = new ArrayList<>();
	/**
	 * Date and time of a new expense; the pickers change it and validateExpense copies it into the
	 * expense.
	 */
	private Calendar currentCalendar = Calendar.getInstance();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation first, and the screen closes only when the callback receives
		// 0. super.onKeyDown is skipped, so the back press does not close the activity before the
		// user answers.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MessageBox.msgBoxYesNo(this, getString(R.string.app_name),
					getString(R.string.expense_exit_question),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								finish();
							}
						}
					});
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}// end ActionsExpense
