/*
 * Defines the binding for the dialog_qmessage_async_voice layout. It exposes that layout's views
 * as final fields and holds four bindable inputs: audio availability, the message, a text string
 * and a date format. Callers get an instance from inflate or bind, then push data through the
 * abstract setters. DialogQmessageAsyncVoiceBindingImpl turns those values into view updates. Each
 * getter returns the last value stored by its setter, so it returns null until that setter has
 * run.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.DateFormat;

public abstract class DialogQmessageAsyncVoiceBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and is non-null, so callers can use it
   * without checks; the subclass writes the message's date text into date.
   */
  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View playSoundButton;

  @NonNull
  public final ImageView playSoundImage;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView seekBarTime;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Boxed, so it can be null; the subclass unboxes null as false, which passes true to errorText's
   * visibility and false to the audio container's.
   */
  @Bindable
  protected Boolean mAudioAvailable;

  @Bindable
  protected QMessageAsync mMessage;

  @Bindable
  protected String mText;

  @Bindable
  protected DateFormat mDateFormat;

  /**
   * Receives views the subclass has already located in the inflated layout; the subclass passes 0
   * for _localFieldCount because it observes no fields.
   */
  protected DialogQmessageAsyncVoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView date, AppCompatTextView errorText,
      AppCompatImageView image, View playSoundButton, ImageView playSoundImage,
      AppCompatSeekBar seekBar, TextView seekBarTime, AppCompatTextView text, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.errorText = errorText;
    this.image = image;
    this.playSoundButton = playSoundButton;
    this.playSoundImage = playSoundImage;
    this.seekBar = seekBar;
    this.seekBarTime = seekBarTime;
    this.text = text;
    this.toolbar = toolbar;
  }

  public Boolean getAudioAvailable() {
    return mAudioAvailable;
  }

  public QMessageAsync getMessage() {
    return mMessage;
  }

  public String getText() {
    return mText;
  }

  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  /**
   * Each implementation stores the value, sets its dirty bit, notifies property listeners and
   * requests a rebind, so the views change in the next executeBindings pass rather than inside the
   * setter.
   */
  public abstract void setAudioAvailable(Boolean audioAvailable);

  public abstract void setMessage(QMessageAsync message);

  public abstract void setText(String text);

  public abstract void setDateFormat(DateFormat dateFormat);

  /**
   * Uses the default DataBindingComponent; with attachToParent false, the caller must add the
   * returned root to a parent itself.
   */
  @NonNull
  public static DialogQmessageAsyncVoiceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQmessageAsyncVoiceBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageAsyncVoiceBinding>inflateInternal(inflater, R.layout.dialog_qmessage_async_voice, parent, attachToParent, component);
  }

  @NonNull
  public static DialogQmessageAsyncVoiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent, the root gets no layout params from a container until it is added to one.
   */
  @Deprecated
  @NonNull
  public static DialogQmessageAsyncVoiceBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageAsyncVoiceBinding>inflateInternal(inflater, R.layout.dialog_qmessage_async_voice, null, false, component);
  }

  public static DialogQmessageAsyncVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from dialog_qmessage_async_voice, because
   * ViewDataBinding.bind chooses the binding class by that layout id.
   */
  @Deprecated
  public static DialogQmessageAsyncVoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogQmessageAsyncVoiceBinding)bind(component, view, R.layout.dialog_qmessage_async_voice);
  }
}
