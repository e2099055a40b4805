/*
 * Backs a two-level expandable list of categories, with parent categories as groups and their
 * subcategories as children. Group count and titles come from the parent list. Child counts come
 * from a map keyed by each parent's category name, while child titles are read from the parent's
 * own child list. The two sources must hold the same children in the same order. Each parent name
 * must also be a key in the map, or counting fails on a null map entry.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetCategoryModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends BaseExpandableListAdapter {
	private Context mcontext;
	private ArrayList<GetCategoryModel.ParentCategoryResponseModel> mListParentCategory;
	private HashMap<String, ArrayList<GetCategoryModel.ChildCategoryResponseModel>> mListChildCategory;
	
	public CategoryAdapter(Context context,ArrayList<GetCategoryModel.ParentCategoryResponseModel> listParentCategory,HashMap<String, ArrayList<GetCategoryModel.ChildCategoryResponseModel>> listDataChildCategory){
		this.mcontext = context;
		this.mListParentCategory = listParentCategory;
		this.mListChildCategory = listDataChildCategory;
	}
	
	
	
	@Override
	public int getGroupCount() {
		return mListParentCategory.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.mListChildCategory.get(this.mListParentCategory.get(groupPosition).getCategory_name()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the parent's child category list rather than the parent object itself.
		return this.mListParentCategory.get(groupPosition).getChild_category();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.mListChildCategory.get(this.mListParentCategory.get(groupPosition).getCategory_name()).get(childPosition).getCategory_name();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions and hasStableIds is false, so the list cannot track rows by id
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_category_header,
					null);
		}

		ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView2);
		// The count arrives as a string. A null count, or one that parses to 0, hides the
		// indicator with INVISIBLE and keeps its space; "3" shows it. A non-numeric value makes
		// parseInt throw NumberFormatException.
		if(mListParentCategory.get(groupPosition).getCount() != null){

			if(!(Integer.parseInt(mListParentCategory.get(groupPosition).getCount())==0)){
				imageView.setVisibility(View.VISIBLE);

			}
			else
			{
				imageView.setVisibility(View.INVISIBLE);

			}

		}
		else
		{
			imageView.setVisibility(View.INVISIBLE);
		}


		TextView txtparentCategoryName = (TextView)convertView.findViewById(R.id.txtparentCategoryName);
		txtparentCategoryName.setText(mListParentCategory.get(groupPosition).getCategory_name());
		
		return convertView;	
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_child_category,null);
		}
		TextView txtchildCategory = (TextView)convertView.findViewById(R.id.txtchildCategory);

		// Reads the title from the parent's getChild_category list, not from the map that
		// getChildrenCount uses.
		txtchildCategory.setText(this.mListParentCategory.get(groupPosition).getChild_category().get(childPosition).getCategory_name());
		
		 return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
