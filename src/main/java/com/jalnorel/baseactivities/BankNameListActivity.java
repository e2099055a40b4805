/*
 * Loads the user's bank list from the web service when the screen is created and shows it as an
 * expandable list whose groups are kept expanded, with a SearchView to narrow it. The server
 * response fills bankName, which holds the unfiltered sections. Each search builds a fresh adapter
 * from a filtered copy, so bankName itself is never changed. Volley calls back into onResponse or
 * onErrorResponse with the request code, and the error path offers a retry dialog that sends the
 * same call again. Tapping a bank starts the details screen with its name, IFSC and id, then
 * closes this one.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.adapter.BankNameExpandedListAdapter;
import com.jalnorel.helper.Attributes.Webservices.GetTutorInfoWS;
import com.jalnorel.model.GetBankNameExpandModel;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BankNameListActivity extends Activity implements Response.ErrorListener,Response.Listener,SearchView.OnQueryTextListener,SearchView.OnCloseListener {

    /**
     * Replaced on each load and on each search; expandall and the child click listener always read
     * whichever adapter is current.
     */
    private BankNameExpandedListAdapter adapter;
    private ExpandableListView lvBankName;
    private PreferenceUtils pref;
    /**
     * Unfiltered sections from the last response. It stays null until the first response arrives,
     * and the search callbacks check for that before filtering.
     */
    private ArrayList<GetBankNameExpandModel.SectionsResponseModel> bankName;


    /**
     * The search listeners are attached before the request is sent, but they do nothing until
     * bankName is filled. Any exception during setup is printed and swallowed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);

            pref = new PreferenceUtils(this);
            setContentView(R.layout.activity_bank_name_list);

            lvBankName = (ExpandableListView) findViewById(R.id.lvBankName);


            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) findViewById(R.id.search);
            // Ties the SearchView to the searchable configuration that the system holds for this
            // activity.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getResources().getString(R.string.search_here));

            // Keeps the search field open rather than collapsed to an icon.
            searchView.setIconifiedByDefault(false);

            searchView.setOnQueryTextListener(BankNameListActivity.this);
            searchView.setOnCloseListener(this);

            callGetBankName();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Expands every group of the list
    private void expandall() {
        // Needs adapter to be set. It is called after each adapter swap because a newly set
        // adapter starts with its groups collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++){
           lvBankName.expandGroup(i);

        }
    }


    /**
     * Posts the bank list request. When NetworkUtils reports the device is offline, nothing is
     * sent and no message is shown. The progress dialog opened here is closed in onResponse or
     * onErrorResponse.
     */
    private void callGetBankName() {

        Map<String, String> requestParams = new HashMap<>();
        // Request code KEY_BANK_NAMEID ties this call to the matching branch in onResponse and in the retry
        // dialog.
        requestParams.put(GetTutorInfoWS.KEY_GETINFO_REQTYPE, "BankList");
        requestParams.put("user_id", pref.getUserId());

        Log.e("GetBankName", requestParams.toString());

        if (NetworkUtils.isOnline(this)) {
            try{
                EntityRequest<GetBankNameExpandModel> request = new EntityRequest<GetBankNameExpandModel>(
                        Request.Method.POST,
                        GetTutorInfoWS.KEY_SERVICE_URL,
                        this,
                        this, Attributes.Webservices.ServiceCodes.KEY_BANK_NAMEID,
                        GetBankNameExpandModel.class);
                request.setShouldCache(false);
                request.setParams(requestParams);
                // The first timeout is 30 s, with up to 3 retries. With a backoff multiplier of
                // 1.0, Volley doubles the timeout on each retry, giving 30, 60, 120 and 240 s.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes the progress dialog and shows a retry dialog whose text depends on the error class.
     * The isFinishing check keeps a dialog off an activity that is closing. NoConnectionError is
     * tested before NetworkError because in Volley it is a subclass of NetworkError; swapping the
     * two checks would give it the generic network message.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        error.printStackTrace();
        if (!isFinishing()) {
            CommonUtils.closeProgressDialog();
            if (error instanceof TimeoutError) {
                AlertRetry(getResources().getString(R.string.timeout_error), this, requestCode);
            } else if (error instanceof NoConnectionError) {
                AlertRetry(getResources().getString(R.string.no_connection), this, requestCode);
            } else if (error instanceof AuthFailureError) {
                AlertRetry(getResources().getString(R.string.auth_failure), this, requestCode);
            } else if (error instanceof ServerError) {
                AlertRetry(getResources().getString(R.string.server_eror), this, requestCode);
            } else if (error instanceof NetworkError) {
                AlertRetry(getResources().getString(R.string.netowork_error), this, requestCode);
            } else {
                AlertRetry(getResources().getString(R.string.webservice_error), this, requestCode);
            }
        }
    }

        /**
         * Builds a cancelable alert with a single Retry button. Cancelling with back or an outside
         * tap just closes it and sends nothing.
         */
        private void AlertRetry (String message, final Activity activity,
        int requestcode){
            AlertDialog alertDialog = new AlertDialog.Builder(activity,
                    AlertDialog.THEME_HOLO_LIGHT).setMessage(message)
                    .setTitle("Alert !").setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(true)
                    .setNeutralButton(R.string.retry,
                            (dialog, which) -> {
                                // Only code KEY_BANK_NAMEID sends the request again; any other code just
                                // dismisses the dialog.
                                if (requestcode == Attributes.Webservices.ServiceCodes.KEY_BANK_NAMEID) {
                                    callGetBankName();
                                }
                                dialog.dismiss();
                            }).show();

        }

    /**
     * Only code KEY_BANK_NAMEID is handled. For a null response or any other code, the list is
     * left as it is and the progress dialog is still closed at the end.
     */
    @Override
    public void onResponse(Object response, int requestCode) {

        try{
            if (requestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_NAMEID) {
                if (response != null) {

                    GetBankNameExpandModel model = (GetBankNameExpandModel) response;
                    // A new list is built each time so a reload does not append to earlier
                    // sections; filterdata reads this list as its source.
                    bankName = new ArrayList<GetBankNameExpandModel.SectionsResponseModel>();
                    bankName.addAll(model.getSection_list());
                    adapter = new BankNameExpandedListAdapter(BankNameListActivity.this, bankName);

                    lvBankName.setAdapter(adapter);
                    lvBankName.setTextFilterEnabled(true);
                    CommonUtils.closeProgressDialog();

                    expandall();

                    lvBankName.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

                        // Reads from the current adapter, so after a search the positions refer to
                        // the filtered list.
                        String sBankData = adapter.getChild(groupPosition, childPosition).toString();

                        // child text holds "name:ifsc"
                        String[] arrBankData = sBankData.split(":");

                        Intent intent = new Intent(BankNameListActivity.this, BankDetailsActivity.class);

                        // Index 0 of the split text is the bank name and index 1 is the IFSC.
                        intent.putExtra("bankName", arrBankData[0]);
                        intent.putExtra("ifsc", arrBankData[1] != null ?
                                arrBankData[1] : "");


                        // The adapter's child id becomes the bank id and is sent as a String.
                        String id_bankName = String.valueOf(
                                adapter.getChildId(groupPosition, childPosition));

                        intent.putExtra("bankID", id_bankName);
                        startActivity(intent);
                        // finish removes this list from the back stack, so pressing back on the
                        // details screen does not return here.
                        finish();
                        return true;
                    });

                    // group clicks are consumed so the groups stay expanded
                    lvBankName.setOnGroupClickListener((groupView, v, groupPosition, id) -> {

                        return true;
                    });

                }
            }
            // Closed again here so the dialog also goes away when no list was built.
            CommonUtils.closeProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed cast or a null section list while building the list still closes the
            // dialog.
            CommonUtils.closeProgressDialog();
        }
    }


    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }


    /**
     * Home goes back and finishes this screen; any other item gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closing the search restores the full list. Returning false lets the SearchView run its
     * default close behaviour of clearing the text.
     */
    @Override
    public boolean onClose() {
        filterdata("");
        expandall();
        return false;
    }

    /**
     * Returns false so the SearchView keeps its default submit handling. Before the first
     * response, bankName is null and nothing is filtered.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (bankName == null) {
            return false;
        }
        expandall();

        filterdata(query);
        return false;
    }

    /**
     * Filters on every keystroke, using the same rules as submit.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (bankName == null) {
            return false;
        }
        filterdata(newText);
        expandall();
        return false;
    }


    /**
     * Keeps only sections whose first character equals the query's first character, and within
     * those only banks whose name contains the whole query. The query is upper-cased and trimmed,
     * and contains is case-sensitive, so a name matches only where it holds the upper-case text.
     * Example: " sbi" becomes "SBI", so only sections starting with S are scanned; a bank named
     * "SBI BANK" is kept, while "Sbi Bank" is not.
     */
    public void filterdata(String filter) {
        try{

            String str_title = filter.toUpperCase().trim();

            // An empty or blank query shows the unfiltered bankName again.
            if (!str_title.isEmpty()) {

                ArrayList<GetBankNameExpandModel.SectionsResponseModel> arrayList2 =new ArrayList<>();
                ArrayList<GetBankNameExpandModel.SectionsResponseModel.ChildResponseModel> arrayList3 =new ArrayList<>();

                for (GetBankNameExpandModel.SectionsResponseModel c : bankName) {

                    String items = c.section.substring(0, 1);

                    if (items.equals(str_title.substring(0, 1))) {

                        for (int i =0; i < c.getBank_list().size(); i ++) {

                            if(c.getBank_list().get(i).getName().contains(str_title)) {

                                arrayList3.add(c.getBank_list().get(i));
                            }

                        }

                        if (arrayList3.size() > 0) {
                            arrayList2.add(new GetBankNameExpandModel.SectionsResponseModel(c.getSection(),arrayList3));
                        }

                    }
                }

                // A fresh adapter is set rather than changing the existing one, so a search never
                // alters bankName.
                adapter = new BankNameExpandedListAdapter(this, arrayList2);
                adapter.notifyDataSetChanged();
                lvBankName.setAdapter(adapter);
                expandall();


            } else {
                adapter = new BankNameExpandedListAdapter(this, bankName);
                adapter.notifyDataSetChanged();
                lvBankName.setAdapter(adapter);
                expandall();

            }
        } catch (Exception e) {
            // An exception, such as substring on an empty section title, leaves the list showing
            // its previous contents.
            e.printStackTrace();
        }
    }




}
