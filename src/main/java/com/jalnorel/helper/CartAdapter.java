/*
 * Shows the products in a shopping cart, one row each with board, class, subject, chapter and
 * prices. getView inflates or recycles a row through a ViewHolder and copies the item's fields
 * into it. The adapter also acts as a Volley listener whose response and error callbacks only
 * close the progress dialog managed by CommonUtils.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.R;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.CartModel;

import java.util.ArrayList;
import java.util.Map;

public class CartAdapter extends ArrayAdapter<CartModel.CartResponseModel> implements
		Response.ErrorListener, Response.Listener {

	private Context mContext;
	private ViewHolder holder;

	private ArrayList<CartModel.CartResponseModel> cartList;
	/**
	 * Set only when a new row is inflated, to that row's position; inside getView the pos
	 * parameter hides this field.
	 */
	int pos;
	/**
	 * Created on the first inflation and replaced on each later inflation.
	 */
	PreferenceUtils pref;

	public CartAdapter(Context context, ArrayList<CartModel.CartResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		cartList = new ArrayList<CartModel.CartResponseModel>();
		cartList = objects;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_cart_product, null);
			holder = new ViewHolder();
			pref = new PreferenceUtils(mContext);
			this.pos = pos;
			holder.txtBoard = (TextView) convertView.findViewById(R.id.txtBoard);
			holder.txtClass = (TextView) convertView.findViewById(R.id.txtClass);
			holder.txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
			holder.txtChapter = (TextView) convertView.findViewById(R.id.txtChapter);
			holder.txtOldPrice = (TextView) convertView.findViewById(R.id.txtOldPrice);
			holder.txtnewPrice = (TextView) convertView.findViewById(R.id.txtnewPrice);
			holder.imgRemoveFromCart = (ImageView) convertView.findViewById(R.id.imgRemoveFromCart);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		CartModel.CartResponseModel category = getItem(pos);
		// The board name is shown in upper case using the default locale.
		holder.txtBoard.setText(cartList.get(pos).getBoard().toUpperCase());
		holder.txtClass.setText(cartList.get(pos).getClassName());
		holder.txtSubject.setText(cartList.get(pos).getSubject());
		holder.txtChapter.setText(cartList.get(pos).getChapter());
		holder.txtOldPrice.setText(cartList.get(pos).getPrice());
		holder.txtnewPrice.setText(cartList.get(pos).getNetPrice());
		// The strike-through flag is OR-ed into the existing paint flags so the other flags stay.
		// The old price is then hidden with GONE, so only the net price shows.
		holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
		holder.txtOldPrice.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Both error and success close the progress dialog, so it goes away whichever way a
		// request ends. requestCode is not read.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		CommonUtils.closeProgressDialog();
	}

	static class ViewHolder {
		public TextView txtBoard;
		public TextView txtClass;
		public TextView txtSubject;
		public TextView txtChapter;
		public TextView txtOldPrice;
		public TextView txtnewPrice;
		public ImageView imgRemoveFromCart;


	}
}
