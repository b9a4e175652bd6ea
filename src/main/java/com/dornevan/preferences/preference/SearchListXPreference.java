package com.dornevan.preferences.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceManager;

import com.dornevan.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * SearchListXPreference is a dialog preference that lets the user pick an item from a searchable list.
 * @param <T> Must implement SearchListItemInterface either directly or indirectly
 */
public abstract class SearchListXPreference<T extends SearchListItemInterface> extends DialogPreference implements XPreferenceWithFragment
{

    /**
     * Dialog fragment that filters the host preference's items by text and persists the tapped
     * item. The host builds it once in its constructor, so one instance, and its selection, lives
     * as long as the preference.
     */
    public static class SearchListXPreferenceDialogFragmentCompat<T extends SearchListItemInterface> extends PreferenceDialogFragmentCompat implements AdapterView.OnItemClickListener, TextWatcher
    {
        /**
         * Tinted with the accent color below; the resource's own color is not what shows.
         */
        private final int IC_SEARCH_RES = R.drawable.ic_search_blue;

        /**
         * Built in initLists from the host's constructor, so it exists before onCreateDialogView
         * hands it to the list view.
         */
        private SearchListAdapter<T> adapter;
        //represents a list of elements before any user-initiated search
        private List<T> baseList;
        //list containing current search result
        private List<T> displayList;
        /**
         * Null until onCreateDialogView runs; onClick checks for this before scrolling.
         */
        private ListView listview;
        //represents index of currently selected item in the nonempty search result that is currently the displayed list
        private int selectedItemIndex = -1;
        //represents currently selected item - may not be among currently-displayed choices in displayList!
        private SearchListItemInterface selectedItem;
        /**
         * Cleared on every close and reload so the next opening starts unfiltered.
         */
        private String mSearchStr;

         /*
        views - MUST be initialized in onCreateDialogView
         */
        private EditText mEditTextSearch;

        //associate fragment with its preference
        private SearchListXPreference mPreference;

        /**
         * Create a new instance of SearchListXPreferenceDialogFragmentCompat. Or stupid way of doing it.
         *
         * @param key The key of the preference that is being displayed by this fragment
         * @return a new instance of SearchListXPreferenceDialogFragmentCompat
         */
        public static <T extends SearchListItemInterface> SearchListXPreferenceDialogFragmentCompat<T> newInstanceStupid(String key)
        {
            // Only the key goes into the arguments; the host preference itself is passed through
            // setPreference, not through the bundle.
            final SearchListXPreferenceDialogFragmentCompat<T> fragment = new SearchListXPreferenceDialogFragmentCompat<>();
            final Bundle b = new Bundle(1);
            b.putString(ARG_KEY, key);
            fragment.setArguments(b);

            return fragment;
        }

        /**
         * initialize SearchListAdapter before view is created
         * @param list base list used to populate adapter
         */
        private void initLists(final List<T> list)
        {

            // Read-only view of the caller's list, so filtering only ever rewrites displayList,
            // never the source items.
            baseList = Collections.unmodifiableList(list);
            // Separate mutable copy that the adapter holds by reference; later code must clear and
            // refill this same object, not replace it, or the adapter keeps showing the old list.
            displayList = new ArrayList<>(baseList);
            adapter = new SearchListAdapter<T>(mPreference.getContext(), displayList);
        }

        /**
         * set preference before view is created!
         * @param preference host preference
         */
        public void setPreference(SearchListXPreference preference)
        {
            // Must be called before initLists, which reads the context from this preference.
            this.mPreference = preference;
        }


        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            if (mPreference == null)
            {
                setPreference((SearchListXPreference) getPreference());
                initLists(getList());
                updateSelectedItem();
            }
        }

        @Override
        public void onActivityCreated(final Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);

            //no need to bind preference here - we are already bound
        }


        @Override
        protected void onPrepareDialogBuilder(final AlertDialog.Builder builder)
        {
            // Clearing the positive button leaves selection to a tap on a row, which closes the
            // dialog itself.
            super.onPrepareDialogBuilder(builder);

            //remove buttons
            builder.setPositiveButton(null, null);
            builder.setTitle(null);
        }

        @Override
        protected View onCreateDialogView(Context context)
        {
            //TODO: GET MATERIAL THEME COLOR!!!
            View view = LayoutInflater.from(getContext()).inflate(R.layout.preference_searchlist, null);

            // The watcher is attached here, so every keystroke refilters displayList through
            // onTextChanged.
            mEditTextSearch = view.findViewById(R.id.preference_searchlist_editText);
            mEditTextSearch.addTextChangedListener(this);

            // Refresh icon color: white while pressed, accent otherwise, so it stays visible over
            // the accent pressed background.
            final ColorStateList buttonTextColors = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_pressed},
                    },
                    new int[]{
                            ContextCompat.getColor(getContext(), R.color.white),
                            ContextCompat.getColor(getContext(), R.color.cyanea_accent),
                    }
            );
            //create a stateList
            final ColorStateList buttonTintColors = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_pressed},
                    },
                    new int[]{
                            ContextCompat.getColor(getContext(), R.color.cyanea_accent),
                            ContextCompat.getColor(getContext(), R.color.transparent),
                    }
            );


            //get search_blue icon tinted
            Drawable searchIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), IC_SEARCH_RES));
            // SRC_ATOP keeps the icon's alpha shape and fills it with the tint color.
            DrawableCompat.setTint(searchIcon, ContextCompat.getColor(getContext(), R.color.cyanea_accent));
            //Clamp source pixels into destination over the top of the background.
            DrawableCompat.setTintMode(searchIcon, PorterDuff.Mode.SRC_ATOP);

            mEditTextSearch.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);

            //get refresh icon tinted
            Drawable refreshIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_refresh_blue));
            DrawableCompat.setTintList(refreshIcon, buttonTextColors);
            DrawableCompat.setTintMode(refreshIcon, PorterDuff.Mode.SRC_ATOP);

            //get search button flat in color background
            Drawable tintedButton = ContextCompat.getDrawable(getContext(), R.drawable.myflatincolorbluebuttonrefresh_tinted_background);

            // The refresh button reloads the list from the host and drops the current search.
            ImageButton imageButtonRefresh = view.findViewById(R.id.preference_searchlist_reload);

            ViewCompat.setBackground(imageButtonRefresh, tintedButton);
            imageButtonRefresh.setImageDrawable(refreshIcon);
            imageButtonRefresh.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    reload();
                }
            });

            // The adapter is shared with initLists; filtering updates it through
            // notifyDataSetChanged.
            listview = view.findViewById(R.id.preference_searchlist_list);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);
            return view;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        protected void onBindDialogView(View view)
        {
            //nothing to bind; the view is fully set up in onCreateDialogView
        }

        @Override
        public void onDialogClosed(boolean result)
        {
            // On cancel only the search is cleared; the persisted value and selectedItem stay
            // unchanged.
            if (!result)
            {
                //he decided not to change the currently-set value
                mSearchStr = new String("");
                mEditTextSearch.setText(new String(""));
                return;
            }
            // Assumes selectedItem is set; onItemClick sets it before calling here.
            if (mPreference.shouldPersist())
            {
                //we try to do a String callback and a persistString. if it doesn't work we fall back on doing a long callback, and a persistLong.
                if (selectedItem.getItemIdString() != null)
                {
                    // A string id wins when present; the change listener can veto before anything
                    // is written.
                    if (mPreference.callChangeListener(selectedItem.getItemIdString()))
                    {
                        try
                        {
                            mPreference.persistString(selectedItem.getItemIdString());
                        }
                        catch (final ClassCastException e)
                        {
                            // If the stored value was an int, the string id has to parse as a
                            // number or valueOf throws NumberFormatException.
                            mPreference.persistInt(Integer.valueOf(selectedItem.getItemIdString()));

                        }
                    }
                }
                //otherwise, we use the item ID.
                else
                {

                    //item id
                    if (mPreference.callChangeListener(selectedItem.getItemId()))
                    {
                        try
                        {
                            // A stored int makes the long write throw, so it falls back to an int;
                            // ids beyond int range get truncated by the cast.
                            mPreference.persistLong(selectedItem.getItemId());
                        }
                        catch (final ClassCastException e)
                        {
                            mPreference.persistInt((int) selectedItem.getItemId());
                        }
                    }
                }
            }
            // Refreshes the summary, which reads selectedItem through getSummary.
            mPreference.getPreferenceFragment().setSelectedItem(selectedItem);
            mPreference.notifyChanged();
            //we must clear the search after a completed, successful user selection.
            mSearchStr = new String("");
            mEditTextSearch.setText(new String(""));


        }


        private void updateLists(final List<T> list)
        {
            baseList = Collections.unmodifiableList(list);
            // displayList is filled in place so the adapter's reference stays valid.
            displayList.clear();
            displayList.addAll(baseList);

            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }

            /*
            choose default selection if the selection was not already made
             */
            if (selectedItem == null)
            {
                // A selection the user already made survives reloads; only a missing one is
                // re-derived from storage.
                updateSelectedItem();
            }
        }

        /**
         * updates selected item from the persisted value
         */
        private void updateSelectedItem()
        {
            // Reset first so that an id with no match leaves nothing selected and no stale index.
            selectedItem = null;
            selectedItemIndex = -1;

            //if reading a string fails, the persisted value should be a long or an int
            String persistedItemIdString = null;
            Long selectedItemId = -1L;
            try
            {
                // A non-string stored value throws ClassCastException; it is swallowed and the
                // numeric branch is used instead.
                persistedItemIdString = mPreference.getPersistedString(null);
            }
            catch (final ClassCastException e)
            {
            }
            //if our item identification relies on item id string instead of item id
            if (persistedItemIdString != null)
            {
                // First item whose id string equals the stored one wins; duplicates after it are
                // ignored.
                for (int i = 0; i < baseList.size(); i++)
                {
                    if (baseList.get(i).getItemIdString() != null && baseList.get(i).getItemIdString().equals(persistedItemIdString))
                    {
                        selectedItem = baseList.get(i);
                        selectedItemIndex = i;
                        return;
                    }
                }
                //no match: the selection stays blank
                return;
            }
            else
            {
                try
                {
                    // -1 is the default when nothing is stored, so an item whose id is -1 would
                    // match an empty preference.
                    selectedItemId = mPreference.getPersistedLong(-1L);
                }
                catch (final ClassCastException e)
                {
                    final int selectedItemId2 = mPreference.getPersistedInt(-1);
                    // Widens the int to long, e.g. 7 becomes 7L, so it compares with getItemId.
                    selectedItemId = selectedItemId2 * 1L;
                }

                for (int i = 0; i < baseList.size(); i++)
                {
                    // Auto-unboxes the Long for a numeric compare, not a reference compare.
                    if (baseList.get(i).getItemId() == selectedItemId)
                    {
                        selectedItem = baseList.get(i);
                        selectedItemIndex = i;
                        break;
                    }
                }
            }

        }

        protected void onListLoad(final List<T> list)
        {
            updateLists(list);
            // The selection may have changed, so the summary is redrawn.
            mPreference.notifyChanged();
        }

        public void reload()
        {
            // Clears the query before reloading so the full new list is shown; setText also fires
            // onTextChanged.
            mSearchStr = new String("");
            if (mEditTextSearch != null)
            {
                mEditTextSearch.setText(new String(""));
            }
            // true asks the host for a fresh list, not its cached one.
            updateLists(getList(true));
        }

        public void setSelectedItem(final SearchListItemInterface selectedItem)
        {
            this.selectedItem = selectedItem;
        }
        protected List<T> getList(final boolean reload)
        {
            return ((SearchListXPreference<T>) mPreference).getList(reload);
        }

        protected List<T> getList()
        {
            return getList(false);
        }

        public void onClick()
        {
            // Before the dialog view exists there is nothing to scroll.
            if (getDialog() != null && listview != null)
            {
                // A selectedItemIndex of -1 means no selection; the index is into baseList or a
                // filtered list, so after a search it may point at a different row.
                listview.setSelection(selectedItemIndex);
            }
        }

        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l)
        {
            // i indexes the filtered displayList, which is what the adapter shows.
            selectedItem = displayList.get(i);
            selectedItemIndex = i;
            // Persists immediately, since the dialog has no OK button.
            onDialogClosed(true);
            // cancel() would otherwise close with result false; onDialogClosed has already
            // persisted the choice, so that second call only clears the search.
            getDialog().cancel();
        }

        /*
         *
         * TextWatcher methods
         */

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
        {

        }


        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
        {
            //strip diacritics and case so that the search matches loosely
            mSearchStr = s.toString();
            // NFD splits accented letters into base plus combining mark, e.g. "é" to "e" plus
            // U+0301, and the regex below drops the marks.
            String searchStr = Normalizer.normalize(mSearchStr, Normalizer.Form.NFD);
            searchStr = searchStr.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            searchStr = searchStr.toLowerCase(Locale.getDefault()).trim();
            final int searchLength = searchStr.length();

            displayList.clear();

            // An empty query matches every item, since every string contains "".
            for (int i = 0; i < baseList.size(); i++)
            {
                //if the searchTerm's length is longer than the user string's, don't even bother :-)
                if (searchLength <= baseList.get(i).toString().length())
                {
                    String baseString = Normalizer.normalize(baseList.get(i).getItemDisplayString(), Normalizer.Form.NFD);
                    baseString = baseString.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    baseString = baseString.toLowerCase(Locale.getDefault()).trim();
                    if (baseString.contains(searchStr))
                    {
                        displayList.add(baseList.get(i));
                    }
                }
            }
            // Only displayList changes; baseList stays as loaded.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(final Editable s)
        {

        }

        private class SearchListAdapter<E extends SearchListItemInterface> extends BaseAdapter
        {

            // This is the adapter class for all the items being displayed in the list.
            private LayoutInflater mInflater;
            /**
             * The same list object as displayList, so clear and addAll there show up here.
             */
            private List<E> objects;

            public SearchListAdapter(final Context context, final List<E> objects)
            {
                // Cache the LayoutInflate to avoid asking for a new one each time.
                mInflater = LayoutInflater.from(context);
                // Objects will be displayed in a list according to their getItemDisplayString() method.
                this.objects = objects;
            }

            /**
             * Returns the number of items stored in the list. Required for Adapters.
             */
            @Override
            public int getCount()
            {
                return objects.size();
            }

            /**
             * Returns the Object at the provided position. Required for Adapters.
             */
            @Override
            public E getItem(final int position)
            {
                return objects.get(position);
            }

            /**
             * Returns the id of the Object at the provided position. Required for Adapters.
             */
            @Override
            public long getItemId(final int position)
            {
                return getItem(position).getItemId();
            }

            public String getItemIdString(final int position)
            {
                return getItem(position).getItemIdString();
            }


            /**
             * Populates the view by calling the getItemDisplayString() method of its associated Object
             * in the List, and shows a check mark on the selected item.
             */
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent)
            {
                ViewHolder holder;

                // Row views are recycled; the holder saves findViewById on reuse.
                if (convertView == null)
                {
                    convertView = mInflater.inflate(R.layout.preference_searchlist_row, parent, false);
                    holder = new ViewHolder();
                    holder.title = convertView.findViewById(R.id.preference_searchlist_row_textView);
                    holder.checkMark = convertView.findViewById(R.id.preference_searchlist_row_imageView);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }

                final String title = getItem(position).getItemDisplayString();
                holder.title.setText(title);
                // The check mark follows the same rule as persisting: compare by id string when
                // the row has one, otherwise by numeric id.
                if (getItem(position).getItemIdString() != null)
                {
                    //compare item id strings
                    if (selectedItem != null && selectedItem.getItemIdString() != null && selectedItem.getItemIdString().equals(getItem(position).getItemIdString()))
                    {
                        holder.checkMark.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.checkMark.setVisibility(View.GONE);
                    }
                }
                //try to compare item IDs
                else
                {
                    if (selectedItem != null && selectedItem.getItemId() == getItem(position).getItemId())
                    {
                        holder.checkMark.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.checkMark.setVisibility(View.GONE);
                    }
                }

                return convertView;
            }

            private class ViewHolder
            {
                TextView title;
                ImageView checkMark;
            }
        }
    }

    private final SearchListXPreferenceDialogFragmentCompat<T> mFragment;


    public SearchListXPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getKey() already holds the key from attrs once super returns, so the fragment's argument
        // matches this preference.
        mFragment =  SearchListXPreferenceDialogFragmentCompat.newInstanceStupid(getKey());
        mFragment.setPreference(this);
        // Runs getList from the constructor, so subclass overrides run before the subclass's own
        // fields are set.
        mFragment.initLists(getList());
    }

    public SearchListXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFragment =  SearchListXPreferenceDialogFragmentCompat.newInstanceStupid(getKey());
        mFragment.setPreference(this);
        mFragment.initLists(getList());
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        if (mFragment.selectedItem == null) {
            mFragment.updateSelectedItem();
        }
    }

    @Override
    public SearchListXPreferenceDialogFragmentCompat getPreferenceFragment() {
        return mFragment;
    }

    @Override
    public CharSequence getSummary() {

        // Returns empty until a selection exists, never null.
        return mFragment.selectedItem != null ? mFragment.selectedItem.getItemDisplayString() : "";
    }

    /**
     * Supplies the items to display.
     *
     * @param reload force a refresh
     * @return what we have at the moment.
     */
    protected abstract List<T> getList(final boolean reload);

    protected List<T> getList() {
        return getList(false);
    }



    /**
     * Hook for subclasses that load lists asynchronously; it forwards the new list to the
     * fragment.
     */
    protected void onListLoad(final List<T> list) {
        mFragment.onListLoad(list);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Scrolls the list to the current selection if the dialog view already exists.
        mFragment.onClick();
    }
}
