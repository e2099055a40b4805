/*
 * Shows bank sections as groups of an expandable list, with the banks of each section as their
 * children. Every method reads straight from the section list given to the constructor. Group rows
 * show a section's name from getSection() and child rows show a bank's name. getChild and
 * getChildId expose a bank as a "name:ifsc" string and a numeric id. Row views are reused when the
 * list view passes one back, so each get...View call rewrites the label.
 */
package com.jalnorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.model.GetBankNameExpandModel;
import com.jalnorel.utils.PreferenceUtils;

import java.util.ArrayList;

public class BankNameExpandedListAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    private ArrayList<GetBankNameExpandModel.SectionsResponseModel> mlistOfBanksinitial;
    private ArrayList<GetBankNameExpandModel.SectionsResponseModel> originalList;
    ArrayList<GetBankNameExpandModel.SectionsResponseModel.ChildResponseModel> banklist;
    PreferenceUtils pref;

    /**
     * The same list is stored in both fields, so they refer to one object, and changes the caller
     * makes to it show up here.
     */
    public BankNameExpandedListAdapter(Context context, ArrayList<GetBankNameExpandModel.SectionsResponseModel> mlistOfBanksinitial) {
        mcontext = context;
        this.mlistOfBanksinitial = mlistOfBanksinitial;
        this.originalList = mlistOfBanksinitial;
        pref = new PreferenceUtils(mcontext);

    }

    /**
     * Returns the section's bank list rather than the section itself, so the caller gets the
     * children of that group.
     */
    public Object getGroup(int groupPosition) {

        return mlistOfBanksinitial.get(groupPosition).getBank_list();
    }

    public int getGroupCount() {
        // A null section list counts as no groups, so the list view shows nothing instead of
        // failing.
        if (mlistOfBanksinitial != null) {
            return mlistOfBanksinitial.size();
        }
        return 0;
    }
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A row is only inflated when the list view has none to recycle; a recycled row keeps its
        // layout and just gets new text.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_section_list, null);

        }
        TextView tv_section_name = (TextView) convertView.findViewById(R.id.bank_name);

        tv_section_name.setText(mlistOfBanksinitial.get(groupPosition).getSection());

        return convertView;
    }

    /**
     * Joins the bank's name and IFSC with a colon, so a bank with name N and IFSC C yields "N:C".
     */
    public Object getChild(int groupPosition, int childPosition) {

        return mlistOfBanksinitial.get(groupPosition).getBank_list().get(childPosition).getName() + ":" + mlistOfBanksinitial.get(groupPosition).getBank_list().get(childPosition).getIfsc();
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The placeholder id "other" maps to 0; every other id must be a decimal number, or
        // Long.parseLong throws NumberFormatException.
        String childId = mlistOfBanksinitial.get(groupPosition).getBank_list().get(childPosition).getId();
        if (childId.equals("other"))
            childId = "0";
        return Long.parseLong(childId);
    }
    /**
     * False tells the list view not to rely on these ids to match rows across data changes, which
     * fits because group ids are just positions.
     */
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return mlistOfBanksinitial.get(groupPosition).getBank_list().size();
    }
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_bank_list, null);

        }


        TextView tv_bank_name = (TextView) convertView.findViewById(R.id.bank_name);
        tv_bank_name.setText(mlistOfBanksinitial.get(groupPosition).getBank_list().get(childPosition).getName());
        return convertView;
    }

    /**
     * Every bank row can be selected, so child click handling applies to each one.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
