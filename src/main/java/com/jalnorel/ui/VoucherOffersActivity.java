/*
 * Shows a two-level list of offer categories fetched from the server, and opens the product list
 * for the category the user picks. onCreate queues one POST to the category service and attaches
 * the list listeners. onResponse recognises the reply by the KEY_CATEGORY_OFFERS request code,
 * fills parent_categoryList and listDataChild, and binds them through CategoryAdapter. The click
 * listeners then read parent_categoryList by group position, so those positions follow the
 * server's order. A tap on a parent with no children starts ProductListActivity at once. A tap on
 * a parent with children toggles it, and a tap on a child starts it; both paths pass the chosen id
 * as the category_id extra.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.CategoryAdapter;
import com.jalnorel.helper.Helper;
import com.jalnorel.helper.HelperExpandable;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetCategoryModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the success and the error listener for its own request, so replies come back to
 * onResponse and onErrorResponse below with the request code the request was queued under.
 */
public class VoucherOffersActivity extends BaseActivity implements Response.Listener,Response.ErrorListener {
    ExpandableListView explistCategories;
    CategoryAdapter adapter;
    /**
     * Category id of the last tapped group or child; it is read only to fill the category_id extra
     * sent to ProductListActivity.
     */
    String selectedCategory;
    /**
     * Children of each parent, keyed by the parent's category name as handed to CategoryAdapter;
     * two parents with the same name share one key, and the one later in the reply replaces the
     * earlier list.
     */
    HashMap<String, ArrayList<GetCategoryModel.ChildCategoryResponseModel>> listDataChild;
    /**
     * Parent categories in reply order; the group positions the listeners receive index straight
     * into it, and it stays null until a reply with a parent list arrives.
     */
    private ArrayList<GetCategoryModel.ParentCategoryResponseModel> parent_categoryList;
    private Tracker mTracker;
    PreferenceUtils pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        explistCategories = (ExpandableListView) findViewById(R.id.explist_Categories);
        getActionBar().setTitle("Offers");
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("SelectCategoryActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Only queues the request; the adapter is bound later in onResponse, not here.
        callGetCategoryWS();

        explistCategories.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the group expanded last, starting at -1 before any expansion; it lives
            // in the anonymous listener so it survives between calls.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                Log.e("groupexpand", "true");
                // Collapsing the previous group keeps one group open at a time: expanding group 2
                // after group 0 collapses 0 and records 2, while re-expanding the same group skips
                // the collapse.
                if (groupPosition != previousItem)
                    // Collapse the expanded group
                    explistCategories.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });

        explistCategories.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                                                         @Override
                                                         public void onGroupCollapse(int groupPosition) {
                                                             Log.e("groupcollapse", "true");
                                                         }
                                                     }

        );

        explistCategories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                                      @Override
                                                      public boolean onGroupClick(ExpandableListView parent,
                                                                                  final View v, final int groupPosition, long id) {
                                                          HelperExpandable.setListViewHeight(parent, groupPosition);

                                                          selectedCategory=parent_categoryList.get(groupPosition).getCategory_id();
                                                          Log.e("SELECTEDSUBJ", selectedCategory.toString());

                                                          // A null child list and an empty one both count as
                                                          // childless, so the tap opens the product list
                                                          // instead of expanding a group with nothing under
                                                          // it.
                                                          if(parent_categoryList.get(groupPosition).getChild_category()==null||parent_categoryList.get(groupPosition).getChild_category().isEmpty()){

                                                              // No sub categories: open the product list directly
                                                              selectedCategory=parent_categoryList.get(groupPosition).getCategory_id();
                                                              Intent i;
                                                              i=new Intent(VoucherOffersActivity.this, ProductListActivity.class);
                                                              i.putExtra("category_id",selectedCategory);
                                                              startActivity(i);
                                                          }else{
                                                              // The toggle is done by hand because this listener
                                                              // returns true, which tells the list the click is
                                                              // handled and stops its own expand or collapse.
                                                              if (parent.isGroupExpanded(groupPosition)) {
                                                                  parent.collapseGroup(groupPosition);
                                                              } else {
                                                                  parent.expandGroup(groupPosition);
                                                              }

                                                          }

                                                          return true;
                                                      }

                                                  }

        );

        // Listview on child click listener
        explistCategories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                                      @Override
                                                      public boolean onChildClick(ExpandableListView parent, final View view, final int groupPosition, int childPosition, long id) {

                                                          Log.e("childclick", "true");
                                                          // Reads the child from the parent model's own child
                                                          // list, not from listDataChild; for group 1, child 3
                                                          // the id sent is that of entry 3 in parent 1's child
                                                          // list.
                                                          selectedCategory=parent_categoryList.get(groupPosition).getChild_category().get(childPosition).getCategory_id();

                                                          Intent i;
                                                          i=new Intent(VoucherOffersActivity.this, ProductListActivity.class);
                                                          i.putExtra("category_id",selectedCategory);
                                                          startActivity(i);

                                                          // Returning true marks the child click as handled.
                                                          return true;
                                                      }
                                                  }
        );

    }
    /**
     * Builds the single form parameter that selects the category service and queues the POST only
     * when online; offline it shows an alert, opens no progress dialog and leaves the list
     * unfilled.
     */
    public void callGetCategoryWS() {
        try {
            Log.e("getCategoryWS", "service called");
            Map<String,String> map = new HashMap<String, String>();

            map.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "category");

            Log.e("categoryParams", map.toString());
            if (NetworkUtils.isOnline(VoucherOffersActivity.this)) {
                // KEY_CATEGORY_OFFERS is the code onResponse checks to recognise this reply, and
                // GetCategoryModel is the type onResponse casts the reply to.
                EntityRequest<GetCategoryModel> request = new EntityRequest<GetCategoryModel>(Request.Method.POST, Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL, VoucherOffersActivity.this, VoucherOffersActivity.this, Attributes.Webservices.ServiceCodes.KEY_CATEGORY_OFFERS, GetCategoryModel.class);
                request.setShouldCache(false);
                request.setParams(map);
                // A 30-second first timeout, up to 3 retries and a backoff multiplier of 1.0
                // double the timeout on each retry: 30 s, 60 s, 120 s, then 240 s, four attempts
                // at most.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, (float) 1.0));
                // The dialog opened here is closed by onErrorResponse or onResponse, so a queued
                // request ends with one of them dismissing it.
                CommonUtils.showProgressDialog(VoucherOffersActivity.this);
                VollyRequest.getRequestQueue(VoucherOffersActivity.this).add(request);

            } else {
                CommonUtils.Alert("Connect your internet ", VoucherOffersActivity.this);
            }
        }catch (Exception e) {
            e.printStackTrace();

        }



    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // A failed request only dismisses the progress dialog; no message is shown and the list
        // keeps its current contents.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        try {

            // A null reply, or a reply under another request code, skips the binding and only
            // closes the dialog.
            if (requestCode == Attributes.Webservices.ServiceCodes.KEY_CATEGORY_OFFERS && response != null) {
                Log.e("getCategoryList", response.toString());

                GetCategoryModel getCategory = (GetCategoryModel) response;

                if (getCategory.getParent_category() != null) {

                    Log.e("getCategoryList", getCategory.getParent_category().toString());

                    // Both collections are rebuilt for each reply, so a repeated call replaces the
                    // previous contents rather than appending to them.
                    parent_categoryList = new ArrayList<GetCategoryModel.ParentCategoryResponseModel>();
                    listDataChild = new HashMap<String, ArrayList<GetCategoryModel.ChildCategoryResponseModel>>();

                    for (int i = 0; i < getCategory.getParent_category().size(); i++) {
                        GetCategoryModel.ParentCategoryResponseModel getParentCategory = getCategory.getParent_category().get(i);

                        Log.e("category_name", getParentCategory.getCategory_name());

                        parent_categoryList.add(getParentCategory);

                        // A parent whose child list is null gets no key in listDataChild, while an
                        // empty but non-null list still gets a key holding an empty list.
                        if(getParentCategory.getChild_category()!=null) {
                            Log.e("child_categoryList", getParentCategory.getChild_category().toString());

                            ArrayList<GetCategoryModel.ChildCategoryResponseModel> childCatList = new ArrayList<GetCategoryModel.ChildCategoryResponseModel>();

                            for (int j = 0; j < getParentCategory.getChild_category().size(); j++) {
                                GetCategoryModel.ChildCategoryResponseModel getChildCategory = getParentCategory.getChild_category().get(j);

                                Log.e("childListName", getChildCategory.getCategory_name());

                                childCatList.add(getChildCategory);
                            }

                            listDataChild.put(getParentCategory.getCategory_name(), childCatList);
                            Log.e("finalParentCategoryList", parent_categoryList.toString());
                            Log.e("finalChildCategoryList", childCatList.toString());

                        }
                    }
                }

                // The binding runs even when the reply has no parent list; the adapter then gets
                // whatever the two fields already hold.
                adapter = new CategoryAdapter(this, parent_categoryList, listDataChild);
                explistCategories.setAdapter(adapter);
                Helper.getListViewSize(explistCategories);
            }
            CommonUtils.closeProgressDialog();

        } catch (Exception e) {
            // A parsing failure prints its trace and still dismisses the dialog.
            e.printStackTrace();
            CommonUtils.closeProgressDialog();
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
    
}
