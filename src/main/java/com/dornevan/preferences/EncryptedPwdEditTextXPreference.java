/*
 * Password variant of the encrypted preference. It hides typed characters in the dialog, and it
 * reports a fixed mask as its summary instead of any stored summary text.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.common.base.Optional;

public
class EncryptedPwdEditTextXPreference extends EncryptedEditTextXPreference
{
	public EncryptedPwdEditTextXPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public EncryptedPwdEditTextXPreference(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	public EncryptedPwdEditTextXPreference(Context context, AttributeSet attrs) { super(context, attrs); }

	public EncryptedPwdEditTextXPreference(Context context) { super(context); }

	@Override
	public void onBindEditText(EditText pEditText) {
		super.onBindEditText(pEditText);

		pEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Selection is set again after the transformation change, so the caret stays at the end.
		pEditText.setSelection(pEditText.getText().length());
	}

	@Override
	public CharSequence getSummary()
	{
		final CharSequence lStoredSummary = super.getSummary();
		// A non-null summary such as "abc" becomes "******", and a null summary becomes "".
		return Optional.fromNullable(lStoredSummary).transform(charSequence -> "******").or("");
	}
}
