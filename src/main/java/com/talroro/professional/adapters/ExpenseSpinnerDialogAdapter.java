/*
 * Spinner adapter whose entries come from the expense_status string array. Closed rows show only
 * the label, while dropdown rows also take a background from expense_color_status at the same
 * index. Both views reuse inflated rows through a holder kept in the view tag.
 */
package com.talroro.professional.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenverio.R;

public class ExpenseSpinnerDialogAdapter extends ArrayAdapter<String> {

        /**
         * Field initializers run after the super call, so getContext() is already set here.
         */
        private String[] expenseStatus = getContext().getResources().getStringArray(R.array.expense_status);
        /**
         * Read in parallel with expenseStatus, so it needs at least as many entries or dropdown
         * rows will go out of bounds.
         */
        private int[] spinnerStateColor = getContext().getResources().getIntArray(R.array.expense_color_status);
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        public ExpenseSpinnerDialogAdapter(Context ctx) {
            super(ctx, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.expense_spinner_dialog, parent, false);
                holder = new MyViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.tvState.setText(expenseStatus[position]);

            return convertView;
        }

        @Override
        public int getCount() {
            // The count comes from the resource array, not from items added to the base adapter.
            return expenseStatus.length;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.expense_spinner_dialog, parent, false);
                holder = new MyViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.tvState.setText(expenseStatus[position]);
            // Only the dropdown row is coloured; getView leaves the background untouched.
            holder.tvState.setBackgroundColor(spinnerStateColor[position]);

            return convertView;
        }

        private class MyViewHolder {
            private TextView tvState;

            public MyViewHolder(View convertView) {
                tvState = (TextView) convertView.findViewById(R.id.tv_state);
            }
        }
    }
