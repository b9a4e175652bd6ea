/*
 * Builds a two-row search widget in code: a white bar with a menu/back button, a logo text, a
 * hidden text field, a loading wheel and clear and voice buttons, with a suggestion list beneath.
 * State lives in searchOpen, isLoading and voiceActivity. openSearch and closeSearch swap logo and
 * field and turn the menu arrow, and updateButtons works out from those flags and the field's text
 * which side buttons show. Suggestions are not fetched here: the owner supplies SearchResult
 * entries through addSearchable and calls updateResults, and search() reports a chosen term
 * through onSearch before closing.
 */
package com.bravaren.widget.searchbar;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Search bar for map screens. Closed, it shows a menu button and a logo text; a tap on the logo
 * opens it into a text field with a back arrow, a clear button, a voice button and a loading
 * wheel, and a list of suggestions below. The owner fills the suggestions (addSearchable, then
 * updateResults) from the term it is told about; picking one, or the keyboard's search key, calls
 * onSearch and closes the bar.
 */
public class SearchBox extends LinearLayout {

    /** Request code of the voice search; the activity's onActivityResult reads the spoken text. */
    public static final int VOICE_RECOGNITION_CODE = 1234;
    /**
     * Cap on suggestion rows shown after duplicates are dropped.
     */
    private static final int MAX_RESULTS = 10;

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged();

        void onSearch(String result);
    }

    private final ImageButton menuButton;
    /**
     * Drawer-arrow drawable; progress 0 shows the menu lines, 1 the back arrow.
     */
    private final DrawerArrowDrawable menuArrow;
    private final TextView logo;
    private final EditText searchField;
    private final ProgressBar loading;
    private final ImageButton micButton;
    private final ImageButton clearButton;
    private final ListView resultsView;

    /**
     * All suggestions the owner supplied; resultList is the filtered subset the list shows.
     */
    private final List<SearchResult> searchables = new ArrayList<>();
    private final List<SearchResult> resultList = new ArrayList<>();
    /**
     * Backed directly by resultList, so changes to that list show only after notifyDataSetChanged.
     */
    private final ArrayAdapter<SearchResult> resultsAdapter;

    private MenuListener menuListener;
    private SearchListener searchListener;
    /**
     * Non-null only once a speech recognizer was found; it also decides whether the voice button
     * may show.
     */
    private Activity voiceActivity;
    private boolean searchOpen;
    private boolean isLoading;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setElevation(dp(4));
        bar.setMinimumHeight(dp(52));

        menuArrow = new DrawerArrowDrawable(context);
        menuArrow.setColor(Color.DKGRAY);
        menuButton = iconButton(menuArrow);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the bar is open the button acts as back and closes it; closed, it reports
                // a menu click.
                if (searchOpen) {
                    closeSearch();
                } else if (menuListener != null) {
                    menuListener.onMenuClick();
                }
            }
        });

        logo = new TextView(context);
        logo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        logo.setSingleLine(true);
        logo.setEllipsize(TextUtils.TruncateAt.END);
        logo.setGravity(Gravity.CENTER_VERTICAL);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        searchField = new EditText(context);
        searchField.setSingleLine(true);
        searchField.setBackground(new ColorDrawable(Color.TRANSPARENT));
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setVisibility(GONE);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setSearchString and the clear button, re-evaluates the
                // buttons and notifies the owner.
                updateButtons();
                if (searchListener != null) {
                    searchListener.onSearchTermChanged();
                }
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action and also a hardware Enter key, which comes
                // with an event and may carry another action id.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The field's text is searched as it stands, even when empty.
                    search(getSearchText());
                    return true;
                }
                return false;
            }
        });

        loading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.setVisibility(GONE);

        micButton = iconButton(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_voice_search_api_material));
        micButton.setVisibility(GONE);
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognition();
            }
        });

        clearButton = iconButton(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_clear_material));
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchString("");
                if (searchListener != null) {
                    searchListener.onSearchCleared();
                }
            }
        });

        int icon = dp(48);
        bar.addView(menuButton, new LayoutParams(icon, icon));
        // Logo and field share the flexible width through weight 1; only one of them is visible at
        // a time.
        bar.addView(logo, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(searchField, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(loading, new LayoutParams(dp(24), dp(24)));
        bar.addView(clearButton, new LayoutParams(icon, icon));
        bar.addView(micButton, new LayoutParams(icon, icon));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows use the platform one-line layout, whose text ArrayAdapter takes from each item's
        // toString; getView then adds the item's icon at the start.
        resultsAdapter = new ArrayAdapter<SearchResult>(context, android.R.layout.simple_list_item_1, resultList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // A null icon clears the compound drawable, so a recycled row does not keep an
                // earlier icon.
                Drawable resultIcon = getItem(position).icon;
                row.setCompoundDrawablesWithIntrinsicBounds(resultIcon, null, null, null);
                row.setCompoundDrawablePadding(dp(8));
                return row;
            }
        };
        resultsView = new ListView(context);
        resultsView.setBackgroundColor(Color.WHITE);
        resultsView.setElevation(dp(4));
        resultsView.setAdapter(resultsAdapter);
        resultsView.setVisibility(GONE);
        resultsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searches the picked suggestion's title, not the typed text.
                search(resultList.get(position).title);
            }
        });
        addView(resultsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ImageButton iconButton(Drawable drawable) {
        ImageButton button = new ImageButton(getContext());
        button.setImageDrawable(drawable);
        button.setBackground(new ColorDrawable(Color.TRANSPARENT));
        return button;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setLogoText(String text) {
        logo.setText(text);
    }

    public void setLogoTextColor(int color) {
        logo.setTextColor(color);
    }

    /**
     * Shows the voice button when the device has a speech recognizer; the spoken text comes back
     * to the activity's onActivityResult with request code 1234.
     */
    public void enableVoiceRecognition(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // resolveActivity gives null when no activity handles speech recognition, and the voice
        // button then stays hidden.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            voiceActivity = activity;
        }
        updateButtons();
    }

    private void startVoiceRecognition() {
        if (voiceActivity == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // The spoken text comes back to voiceActivity's onActivityResult, not to this view.
            voiceActivity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
        } catch (ActivityNotFoundException e) {
            // If no recognizer starts after all, voice input is switched off and the button
            // hidden.
            voiceActivity = null;
            updateButtons();
        }
    }

    /**
     * A short turn of the menu icon, the sign that an action of the menu was taken.
     */
    public void menuTouchAnimation() {
        // Always turns from 0 to 360 degrees, so the icon ends at its starting angle.
        ObjectAnimator.ofFloat(menuButton, View.ROTATION, 0f, 360f).setDuration(400).start();
    }

    public void openIfClosed() {
        if (!searchOpen) {
            openSearch();
        }
    }

    private void openSearch() {
        searchOpen = true;
        logo.setVisibility(GONE);
        searchField.setVisibility(VISIBLE);
        // The back arrow matches the button's role as close while the bar is open.
        menuArrow.setProgress(1f);
        updateButtons();
        // Focus is requested first because showSoftInput works on the focused view.
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        }
        if (searchListener != null) {
            searchListener.onSearchOpened();
        }
    }

    private void closeSearch() {
        // Cleared first so that updateButtons below sees the closed state.
        searchOpen = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token and runs before the field becomes GONE.
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
        searchField.setVisibility(GONE);
        logo.setVisibility(VISIBLE);
        menuArrow.setProgress(0f);
        // Empties the shown list but keeps the searchables, so the next updateResults can use them
        // again.
        clearResults();
        updateButtons();
        if (searchListener != null) {
            searchListener.onSearchClosed();
        }
    }

    /**
     * The logo shows the term while onSearch runs (the owner may set it back), then the bar closes.
     */
    private void search(String text) {
        logo.setText(text);
        if (searchListener != null) {
            searchListener.onSearch(text);
        }
        // Closing, and with it onSearchClosed, happens only if the bar is open; while it is
        // closed, search only sets the logo and reports the term.
        if (searchOpen) {
            closeSearch();
        }
    }

    public void setSearchString(String text) {
        searchField.setText(text);
        // Moves the cursor to the end; setText has already triggered the text watcher.
        searchField.setSelection(searchField.getText().length());
    }

    public String getSearchText() {
        return searchField.getText().toString();
    }

    public void showLoading(boolean show) {
        isLoading = show;
        updateButtons();
    }

    public void addSearchable(SearchResult searchable) {
        searchables.add(searchable);
    }

    public void clearSearchable() {
        searchables.clear();
    }

    public void clearResults() {
        resultList.clear();
        resultsAdapter.notifyDataSetChanged();
        resultsView.setVisibility(GONE);
    }

    /**
     * Shows the suggestions that contain the typed text (any case); when none does, all of them,
     * as a lookup may answer with a different spelling. Each text shows once, at most ten.
     */
    public void updateResults() {
        // Term and titles are both lower-cased in the default locale, so case is ignored; an empty
        // term is contained in every title, so all suggestions match.
        String term = getSearchText().toLowerCase(Locale.getDefault());
        Set<String> shown = new LinkedHashSet<>();
        List<SearchResult> matching = new ArrayList<>();
        for (SearchResult searchable : searchables) {
            if (searchable.title != null && searchable.title.toLowerCase(Locale.getDefault()).contains(term)
                    && shown.add(searchable.title)) {
                matching.add(searchable);
            }
        }
        // Fallback: typing "xyz" with suggestions "Oslo" and "Bergen" shows both; shown is still
        // empty here because nothing matched.
        if (matching.isEmpty()) {
            for (SearchResult searchable : searchables) {
                if (searchable.title != null && shown.add(searchable.title)) {
                    matching.add(searchable);
                }
            }
        }
        resultList.clear();
        // addAll copies from the subList view: 14 matches keep the first 10.
        resultList.addAll(matching.subList(0, Math.min(MAX_RESULTS, matching.size())));
        resultsAdapter.notifyDataSetChanged();
        // The list appears only while the bar is open, so results arriving after closing stay
        // hidden.
        resultsView.setVisibility(searchOpen && !resultList.isEmpty() ? VISIBLE : GONE);
    }

    private void updateButtons() {
        boolean empty = getSearchText().length() == 0;
        loading.setVisibility(isLoading ? VISIBLE : GONE);
        // Clear shows only for an open bar with text and no loading wheel.
        clearButton.setVisibility(searchOpen && !empty && !isLoading ? VISIBLE : GONE);
        // Voice shows when available and not loading; in the open bar, only while the field is
        // empty. While loading, the wheel replaces both buttons.
        micButton.setVisibility(voiceActivity != null && !isLoading && (!searchOpen || empty) ? VISIBLE : GONE);
    }
}
