/*
 * A preference row whose widget area holds an expandable list with one group and three fixed
 * items, each drawn as an edit-text preference row. Every bind looks up the list in the bound
 * view, rebuilds the titles and items, and sets a fresh ExpandableListAdapter. The adapter keys
 * its children by group title in a HashMap. It builds group rows from a category preference and
 * child rows from EditTextPreference objects created on the spot, passing the recycled view on to
 * their getView.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zenverio.R;
import com.bravaren.QuatenusPreferenceCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvencedPreference extends Preference {

    /**
     * Refreshed on every bind, so it always refers to the list in the view bound last.
     */
    private ExpandableListView expandableListView;

    public AdvencedPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setContentView();
    }

    public AdvencedPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView();
    }

    public AdvencedPreference(Context context, AttributeSet attrs) {
        // Without a given style, the category style attribute is used as the default.
        this(context, attrs, android.R.attr.preferenceCategoryStyle);
        setContentView();
    }

    public AdvencedPreference(Context context) {
        this(context, null);
        setContentView();
    }

    private void setContentView() {
        // The widget layout must contain list_view, which onBindView looks up and fills.
        setWidgetLayoutResource(R.layout.preference_advanced);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        expandableListView = view.findViewById(R.id.list_view);

        // Each group title must equal a key of the items map, since children are found by looking
        // the title up there.
        ArrayList<String> groupTitle = new ArrayList<>();
        groupTitle.add("Preferencias Avan\u00c3\u00a7adas");

        ArrayList<ExpandableItem> expandableItems = new ArrayList<>();
        ExpandableItem url = new ExpandableItem("URL", "teste");
        expandableItems.add(url);

        ExpandableItem urlServiceCommunication = new ExpandableItem("URL do Servidor de Comunica\u00c3\u00a7\u00c3\u00b5es", "teste");
        expandableItems.add(urlServiceCommunication);

        ExpandableItem port = new ExpandableItem("Porta", "30500");
        expandableItems.add(port);

        HashMap<String, ArrayList<ExpandableItem>> items = new HashMap<>();
        items.put("Preferencias Avan\u00c3\u00a7adas", expandableItems);

        ExpandableListAdapter expandableListAdapter =
                new ExpandableListAdapter(getContext(), groupTitle, items);
        expandableListView.setAdapter(expandableListAdapter);
    }

    private class ExpandableItem {
        public String title;
        public String subTitle;

        public ExpandableItem(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }
    }

    /**
     * Serves groups in list order and children from the map entry under each group's title.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        private final Context context;
        private final ArrayList<String> groupTitles;
        private final HashMap<String, ArrayList<ExpandableItem>> items;

        public ExpandableListAdapter(Context context, ArrayList<String> groupTitles,
                                     HashMap<String, ArrayList<ExpandableItem>> items) {

            this.context = context;
            this.groupTitles = groupTitles;
            this.items = items;
        }

        @Override
        public int getGroupCount() {
            return groupTitles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws a NullPointerException if a title has no map entry.
            return items.get(groupTitles.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.items.get(groupTitles.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // With n = 1 the id is groupPosition + childPosition, so group 1 child 2 gives 3;
            // hasStableIds returns false.
            final int n = 1;
            return groupPosition + childPosition * n;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            // A new category preference is created per call; its getView reuses view when the list
            // hands one back.
            QuatenusPreferenceCategory quatenusPreferenceCategory = new QuatenusPreferenceCategory(context);
            quatenusPreferenceCategory.setTitle(groupTitles.get(groupPosition));
            View convertView = quatenusPreferenceCategory.getView(view, parent);
            // The minimum height is in pixels, not dp.
            convertView.setMinimumHeight(56);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            // A new EditTextPreference per call only renders the row from the item; it is not
            // added to any preference screen.
            EditTextPreference editTextPreference = new EditTextPreference(context);
            ExpandableItem object = (ExpandableItem) getChild(groupPosition, childPosition);
            editTextPreference.setTitle(object.title);
            editTextPreference.setSummary(object.subTitle);
            editTextPreference.setDialogTitle(object.title);

            return editTextPreference.getView(view, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
