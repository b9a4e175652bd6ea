/*
 * Shows groups of checkable items in an expandable list and writes each check back into the item
 * objects. Each group keeps two lists: items, which holds every entry, and filteredItems, which
 * holds the rows actually shown. For a group with a parent, the shown rows are the children whose
 * parentId matches a chosen item of a parent group. A click on a row or a group toggle updates the
 * chosen flags, refilters the child groups, recomputes the per-group all-chosen states and
 * redraws. Date-interval groups add pairing rules, so only compatible entries stay chosen
 * together.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornevan.dal.IChoosableListItems;
import com.bravaren.R;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter for a ExpandableListChooserDialog
 */
public class ExpandableListChooserAdapter extends BaseExpandableListAdapter {

    /**
     * One flag per group, true when every shown child is chosen; it sets the checked state of the
     * group toggle.
     */
    private boolean[] states;
    private ArrayList<ChoosableGroup> groups;
    private ArrayList<ArrayList<IChoosableListItems>> items;
    /**
     * The rows shown for each group, indexed like groups and items; filterItems refills these
     * lists in place.
     */
    private ArrayList<ArrayList<IChoosableListItems>> filteredItems;
    private LayoutInflater inflater;

    public ExpandableListChooserAdapter(Context context, ArrayList<ChoosableGroup> groups,
                                        ArrayList<ArrayList<IChoosableListItems>> items) {
        super();
        this.groups = groups;
        this.items = items;
        filteredItems = new ArrayList<>();
        // Starts with a copy of each group's list, so filterItems can clear and refill a child
        // group's list without touching items.
        for (ArrayList<IChoosableListItems> groupList : items) {
            filteredItems.add(new ArrayList<>(groupList));
        }
        for (int i = 0; i < groups.size(); i++) {
            // Logs each group's child count, which at this point equals the size of the matching
            // items list.
            Log.i("MYTEAM", "" + this.getChildrenCount(i));
        }
        // Filtering runs before fillStates because the states are computed from the filtered
        // lists.
        filterParentGroups();
        states = new boolean[groups.size()];
        fillStates();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A group with no shown children gets true, because the loop finds nothing unchosen.
     */
    private void fillStates() {
        int countGroups = groups.size();
        for (int i = 0; i < countGroups; i++) {
            boolean check = true;
            for (IChoosableListItems item : filteredItems.get(i)) {
                if (!item.isChoosed()) {
                    check = false;
                    break;
                }
            }
            states[i] = check;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filteredItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, so group 2, child 5 gives 2053; ids stay distinct
        // within a group while it has fewer than 1024 children.
        return groupPosition * 1024 + childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final IChoosableListItems choosable = (IChoosableListItems) getChild(
                groupPosition, childPosition);
        // Takes the item at the same index of the full list and updates it alongside the shown
        // one.
        final IChoosableListItems mirror = items.get(groupPosition).get(childPosition);
        final ChoosableGroup group = groups.get(groupPosition);
        final ArrayList<IChoosableListItems> groupItems = items.get(groupPosition);
        View view;
        // All-uppercase names become header rows without a checkbox when the item asks for
        // headers.
        if (choosable.showUppercaseAsHeaders() && StringUtils.isAllUpperCase(choosable.getName())) {
            view = inflater.inflate(R.layout.chooselistheader, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.childname);
            if (null != textView) {
                textView.setText(choosable.getName());
            }
        } else {
            view = inflater.inflate(R.layout.chooselistrow, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.childname);
            if (null != textView) {
                textView.setText(choosable.getName());
            }
            final CheckBox checkBox = (CheckBox) view
                    .findViewById(R.id.choosableCheck);
            // The order matters: the flags are set first, the date rules may clear others, and
            // then child groups are refiltered and states rebuilt from the new lists before the
            // redraw.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosable.setChoosed(checkBox.isChecked());
                    mirror.setChoosed(checkBox.isChecked());
                    if (group.isDateIntervalList()) {
                        chekcForValidityInDateItems(checkBox, groupItems, choosable);
                    }
                    filterParentGroups(groupPosition);
                    fillStates();
                    notifyDataSetChanged();
                }
            });
            // setChecked does not fire the OnClickListener, so restoring the saved state here does
            // not rerun the click logic.
            checkBox.setChecked(choosable.isChoosed());
        }
        return view;
    }

    /**
     * Ids form the triples 2-3-4, 6-7-8, 10-11-12 and 14-15-16. The middle id goes with either
     * neighbour. An outer id goes with the middle one, and with the other outer one only while the
     * middle item is chosen. Id 0, and any id outside the triples, goes with nothing. The group
     * list is indexed by id, so ids must be valid positions in it.
     */
    private boolean canCoohabit(IChoosableListItems itemEntry,
                                ArrayList<IChoosableListItems> group, IChoosableListItems itemEntry2) {
        if (itemEntry.getId() == 0) {
            return false;
        } else if (itemEntry.getId() == 2) {
            return (itemEntry2.getId() == 3)
                    || (itemEntry2.getId() == 4 && isItemChoosed(group, 3));
        }
        if (itemEntry.getId() == 3) {
            return (itemEntry2.getId() == 2)
                    || (itemEntry2.getId() == 4);
        }
        if (itemEntry.getId() == 4) {
            return (itemEntry2.getId() == 3)
                    || (itemEntry2.getId() == 2 && isItemChoosed(group, 3));
        }
        if (itemEntry.getId() == 6) {
            return (itemEntry2.getId() == 7)
                    || (itemEntry2.getId() == 8 && isItemChoosed(group, 7));
        }
        if (itemEntry.getId() == 7) {
            return (itemEntry2.getId() == 6)
                    || (itemEntry2.getId() == 8);
        }
        if (itemEntry.getId() == 8) {
            return (itemEntry2.getId() == 7)
                    || (itemEntry2.getId() == 6 && isItemChoosed(group, 7));
        }
        if (itemEntry.getId() == 10) {
            return (itemEntry2.getId() == 11)
                    || (itemEntry2.getId() == 12 && isItemChoosed(group, 11));
        }
        if (itemEntry.getId() == 11) {
            return (itemEntry2.getId() == 10)
                    || (itemEntry2.getId() == 12);
        }
        if (itemEntry.getId() == 12) {
            return (itemEntry2.getId() == 11)
                    || (itemEntry2.getId() == 10 && isItemChoosed(group, 11));
        }
        if (itemEntry.getId() == 14) {
            return (itemEntry2.getId() == 15)
                    || (itemEntry2.getId() == 16 && isItemChoosed(group, 15));
        }
        if (itemEntry.getId() == 15) {
            return (itemEntry2.getId() == 14)
                    || (itemEntry2.getId() == 16);
        }
        if (itemEntry.getId() == 16) {
            return (itemEntry2.getId() == 15)
                    || (itemEntry2.getId() == 14 && isItemChoosed(group, 15));
        }
        return false;
    }

    /**
     * @param index index of the item in the group
     * @return true if the item at index "index" of the list group is checked
     */
    private boolean isItemChoosed(ArrayList<IChoosableListItems> group, int index) {
        // Throws IndexOutOfBoundsException when index is not a position in group.
        return group.get(index).isChoosed();
    }

    /**
     * clears all marked dates that can prevent the choice
     */
    protected void chekcForValidityInDateItems(CheckBox checkBox, ArrayList<IChoosableListItems> group,
                                               IChoosableListItems vSelected) {
        // On check, every other item that cannot pair with the new choice is cleared; checking id
        // 3 keeps 2 and 4 but clears 0, 6 and the rest.
        if (checkBox.isChecked()) {
            for (IChoosableListItems v : group) {
                if (!vSelected.getName().equals(v.getName()) && !canCoohabit(vSelected, group, v)) {
                    //not allowed in a group with vSelected
                    v.setChoosed(false);
                }
            }
        } else {
            // Unchecking a middle id while both of its neighbours are chosen clears the lower one,
            // so unchecking 3 with 2 and 4 chosen leaves only 4.
            if ((vSelected.getId() == 3 || vSelected.getId() == 7 || vSelected.getId() == 11 || vSelected
                    .getId() == 15)
                    && (isItemChoosed(group, vSelected.getId() - 1) && isItemChoosed(group, vSelected.getId() + 1))) {
                group.get(vSelected.getId() - 1).setChoosed(false);
            }
            // check if anyone else is selected
            boolean select = false;
            for (IChoosableListItems v : group) {
                if (v.isChoosed()) {
                    select = true;
                }
            }
            // If nothing is left chosen, the item at position 0 is chosen, so the group never ends
            // up empty.
            if (!select) {
                group.get(0).setChoosed(true);
            }
        }
    }

    protected void filterParentGroups() {
        for (int i = 0; i < groups.size(); i++) {
            filterParentGroups(i);
        }
    }

    /**
     * Does nothing unless this group is a parent; then every group with a parent is refiltered
     * against this group's full item list.
     */
    protected void filterParentGroups(int groupPosition) {
        if (groups.get(groupPosition).isParent()) {
            int groupIndex = 0;
            for (ChoosableGroup group : groups) {
                if (group.hasParent()) {
                    filterItems(items.get(groupPosition),
                            items.get(groupIndex), groupIndex);
                }
                groupIndex++;
            }
        }
    }

    /**
     * Keeps each child whose parentId equals the id of a chosen parent, in the children's order.
     * With parents 1 (chosen) and 2 (not) and children with parentIds 1, 2 and 1, the first and
     * third children remain. A child is added once per matching chosen parent.
     */
    private void filterItems(ArrayList<IChoosableListItems> parents,
                             ArrayList<IChoosableListItems> children, final int childrenIndex) {
        ArrayList<IChoosableListItems> filtered = filteredItems.get(childrenIndex);
        // Cleared in place rather than replaced, so filteredItems keeps holding the same list
        // object.
        filtered.clear();
        for (IChoosableListItems child : children) {
            for (IChoosableListItems parent : parents) {
                if (parent.isChoosed()) {
                    if (parent.getId() == child.getParentId()) {
                        filtered.add(child);
                    }
                }
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return filteredItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        final ArrayList<IChoosableListItems> children = filteredItems
                .get(groupPosition);
        int count = 0;
        for (IChoosableListItems child : children) {
            if (child.isChoosed()) {
                count++;
            }
        }
        // Builds a label such as "Cities (2/5)", the chosen count over the shown count; Locale.US
        // keeps the digits in Western form.
        return String.format(Locale.US, "%s (%d/%d)", groups.get(groupPosition).getName(), count,
                filteredItems.get(groupPosition).size());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition * 1024;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {

        // Reuses a view only when its toggle tag holds this group position; otherwise it inflates
        // a fresh row with its own click handler. The tag is an Integer, so equals compares
        // values.
        if (view == null || !(view.findViewById(R.id.toggleGroup).getTag().equals(groupPosition))) {
            view = inflater.inflate(R.layout.chooselistgroup, parent, false);
            ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggleGroup);
            toggle.setTag(groupPosition);
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToggleButton toggle = (ToggleButton) v;
                    // Sets every shown child of the group to the toggle state, then refilters the
                    // child groups and records the state directly.
                    for (IChoosableListItems it : filteredItems.get((int) toggle.getTag())) {
                        it.setChoosed(toggle.isChecked());
                    }
                    filterParentGroups();
                    states[(int) toggle.getTag()] = toggle.isChecked();
                    notifyDataSetChanged();
                }
            });
        }

        String title = (String) getGroup(groupPosition);
        TextView textView = (TextView) view.findViewById(R.id.childname);
        if (null != title) {
            textView.setText(title);
        }

        ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggleGroup);
        // The toggle follows states, not the recycled view's old checked value.
        toggle.setChecked(states[groupPosition]);
        // Hidden for date-interval groups, so selecting everything at once is not offered there.
        toggle.setVisibility(groups.get(groupPosition).isDateIntervalList() ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
