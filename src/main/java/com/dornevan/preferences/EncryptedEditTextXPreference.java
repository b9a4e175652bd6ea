/*
 * Keeps an EditTextPreference's stored value encrypted with QuatenusCrypt while giving callers and
 * the dialog the plain text. setText encrypts before handing the value to the base class, which
 * stores it, and getText decrypts what was stored. onSetInitialValue calls the base setText
 * directly. A value restored from storage, which is already encrypted, is therefore not encrypted
 * a second time. The instance registers itself as the bind listener for its own edit field.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedEditTextXPreference extends EditTextPreference implements EditTextPreference.OnBindEditTextListener
{
	public EncryptedEditTextXPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public EncryptedEditTextXPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	public EncryptedEditTextXPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public EncryptedEditTextXPreference(Context context)
	{
		super(context);
		init();
	}

	/**
	 * Every constructor ends here, so the edit-field setup runs however the preference is
	 * inflated.
	 */
	private void init() {	setOnBindEditTextListener(this); }

	/** Returns the stored text decrypted */
	@Override
	public String getText() {
		final String t = super.getText();
		// Null or blank stored values are returned as they are, without a decode attempt.
		if (t!= null && t.trim().length() > 0)
		{
			try { return QuatenusCrypt.getInstance().decode(getContext(), t); }
			catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException pE)
			{
				LogUtils.d(getClass().toString(), pE.toString());
				// Decoding failure is logged and shows as an empty value, so callers never see the
				// raw ciphertext.
				return "";
			}
		}
		return t;
	}

	/** Sets the initial value without encrypting it again */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		// The base setText stores the string unchanged, both a restored value and a default.
		super.setText(restoreValue ? getPersistedString(null) : (String) defaultValue);
	}

	/** Stores the text encrypted */
	@Override
	public void setText(String text) {
		// Null or blank input is stored as null rather than as an encrypted empty string.
		if (text!= null && text.trim().length() != 0)
		{
			{
				try { super.setText(QuatenusCrypt.getInstance().encrypt(getContext(), text)); }
				catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException
						| UnsupportedEncodingException | ArithmeticException | InvalidAlgorithmParameterException pE)
				{
					LogUtils.d(getClass().toString(), pE.toString());
				}
				// If encryption fails, the previous stored value stays in place, because the
				// return skips the null store below.
				return;
			}
		}
		super.setText(null);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		// Looks up the view with the platform edit id inside the bound row. If the row has none,
		// nothing changes.
		final TextView lSummary = ((TextView) holder.findViewById(android.R.id.edit));
		if (lSummary != null)
		{
			lSummary.setSingleLine(true);
			lSummary.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	public void onBindEditText(EditText pEditText)
	{
		pEditText.setSingleLine(true);
		// Puts the caret after the existing text when the dialog opens.
		pEditText.setSelection(pEditText.getText().length());
	}
}
