/*
 * Runs a two-step password change and reports each outcome to the UI through LiveData.
 * requestPasswordChange sends the old and new passwords. On success it keeps the raw new password
 * and the server's public key, then posts a message saying where the code was sent.
 * performPasswordChange sends that key with the user's security code, and on success saves the
 * returned token and new password through AppPrefs. Each step blocks the screen before handing its
 * work to BaseAsyncTask.execSimple and unblocks it when the web call ends.
 */
package com.dornevan.security.viewmodel;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.security.R;
import com.dornevan.security.utils.Utils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.PerformPasswordChangeResult;
import com.dornevan.web.retrofit.xml.dal.RequestForPasswordChangeResult;
import com.dornevan.web.retrofit.xml.envelope.PerformPasswordChange;
import com.dornevan.web.retrofit.xml.envelope.RequestForPasswordChange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ChangePasswordViewModel extends ViewModel {

	private final MutableLiveData<Fragment> gotToNextFragment = new MutableLiveData<>();

	private final MutableLiveData<Boolean> blockScreen = new MutableLiveData<>();

	/**
	 * Each outcome channel carries a message ready to show; onError gets server text, the
	 * listener's error or a string resource.
	 */
	private final MutableLiveData<String> onRequestSuccess;
	private final MutableLiveData<String> onPerformedSuccess;
	private final MutableLiveData<String> onError;
	private final MutableLiveData<String> title;
	/**
	 * These two fields are filled only by a successful request step and read by the perform step,
	 * so the request must come first.
	 */
	private String newPassword;
	private String publicKey;

	public LiveData<Fragment> getNextFragment() {
		return gotToNextFragment;
	}

	public LiveData<String> getOnRequestSuccess() {
		return onRequestSuccess;
	}

	public LiveData<String> getOnPerformedSuccess() {
		return onPerformedSuccess;
	}

	public LiveData<String> getOnError() {
		return onError;
	}

	public LiveData<String> getTitle() {
		return title;
	}

	public LiveData<Boolean> getBlockScreen() {
		return blockScreen;
	}

	/**
	 * Uses setValue, so the view model must be built on the main thread; the other channels start
	 * with no value.
	 */
	public ChangePasswordViewModel() {
		blockScreen.setValue(Boolean.FALSE);

		onRequestSuccess = new MutableLiveData<>();
		onPerformedSuccess = new MutableLiveData<>();
		onError = new MutableLiveData<>();
		title = new MutableLiveData<>();
	}

	/**
	 * The setters use postValue, so they may be called from any thread; several posts before the
	 * main thread runs reach observers as only the last.
	 */
	public void setNextFragment(Fragment nextFragment) {
		gotToNextFragment.postValue(nextFragment);
	}

	public void setOnRequestSuccess(String onRequestSuccess) {
		this.onRequestSuccess.postValue(onRequestSuccess);
	}

	public void setOnPerformedSuccess(String onPerformedSuccess) {
		this.onPerformedSuccess.postValue(onPerformedSuccess);
	}

	public void setOnError(String onError) {
		this.onError.postValue(onError);
	}

	public void setTitle(String title) {
		this.title.postValue(title);
	}

	public void performPasswordChange(String securityCode) {
		// setValue needs the main thread and blocks the screen at once, before the async work
		// starts.
		blockScreen.setValue(Boolean.TRUE);
		BaseAsyncTask.execSimple(
				securityCode,
				this::performPasswordChangeAsync,
				null);
	}

	private Void performPasswordChangeAsync(String securityCode) {
		QuatenusWSUtils.OnWebServiceResultError callback = new QuatenusWSUtils.OnWebServiceResultError();
		BaseXMLWebServices.Executor.Builder builder = new BaseXMLWebServices.Executor.Builder();
		builder.setWSListener(callback);

		BaseXMLWebServices.Executor exec = builder.build();

		PerformPasswordChange performPasswordChange = new PerformPasswordChange(
				publicKey,
				securityCode
		);

		PerformPasswordChangeResult result = exec.exec(
				unused -> QuatenusXMLWebServices.get()
						.performPasswordChange(
								AppPrefs.get().getUrl(),
								performPasswordChange
						));

		// There are three failure paths: the listener saw an error, the call gave no result, or
		// the server returned status false with its own message.
		if (callback.isSuccess()) {
			if (result != null) {
				if (result.isStatus()) {
					// Saves the raw newPassword kept from the request step, not the encoded value
					// that was sent.
					AppPrefs.get().changeCredentials(
							result.getToken(), newPassword);

					setOnPerformedSuccess(QuatenusBaseApplication.get()
							.getString(R.string.password_change_success));
				} else {
					setOnError(result.getMessage());
				}
			} else {
				//show error screen problem
				setOnError(QuatenusBaseApplication.get()
						.getString(R.string.network_type_not_available));
			}
		} else {
			//show error screen problem
			setOnError(callback.getError());
		}

		// Every path reaches this line, so the screen is unblocked after each call.
		blockScreen.postValue(Boolean.FALSE);
		return null;
	}

	public void requestPasswordChange(String oldPassword, String newPassword) {
		blockScreen.setValue(Boolean.TRUE);
		BaseAsyncTask.execSimple(
				new Pair<>(oldPassword, newPassword),
				this::requestPasswordChangeAsync,
				null);
	}

	private Void requestPasswordChangeAsync(
			Pair<String, String> objects) {
		QuatenusWSUtils.OnWebServiceResultError callback = new QuatenusWSUtils.OnWebServiceResultError();
		BaseXMLWebServices.Executor.Builder builder = new BaseXMLWebServices.Executor.Builder();
		builder.setWSListener(callback);

		BaseXMLWebServices.Executor exec = builder.build();

		// Both passwords pass through Utils.encodeKey before going into the request envelope.
		String oldPass = Utils.encodeKey(objects.first);
		String newPass = Utils.encodeKey(objects.second);
		RequestForPasswordChange requestForPasswordChange = new RequestForPasswordChange(
				oldPass,
				newPass
		);

		RequestForPasswordChangeResult result = exec.exec(
				unused -> QuatenusXMLWebServices.get()
						.requestForPasswordChange(
								AppPrefs.get().getUrl(),
								requestForPasswordChange
						));

		if (callback.isSuccess()) {
			if (result != null) {
				// A method of "None" means the server offered no way to deliver a code, so its
				// message is shown as an error.
				if (!result.getMethod().equals("None")) {
					this.newPassword = objects.second;
					publicKey = result.getPublicKey();
					// validTo is shown as a short time in the device's default zone. It fills the
					// third placeholder, after the method and the address.
					DateFormat dateFormat
							= SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
					dateFormat.setTimeZone(TimeZone.getDefault());
					setOnRequestSuccess(
							String.format(
									Locale.getDefault(),
									QuatenusBaseApplication.get()
											.getString(R.string.password_code_message),
									result.getMethod(),
									result.getCommunicationAddress(),
									dateFormat.format(result.getValidTo())
							)
					);
				} else {
					setOnError(result.getMessage());
				}
			} else {
				//show error screen problem
				setOnError(QuatenusBaseApplication.get()
						.getString(R.string.network_type_not_available));
			}
		} else {
			//show error screen problem
			setOnError(callback.getError());
		}

		blockScreen.postValue(Boolean.FALSE);
		return null;
	}
}
