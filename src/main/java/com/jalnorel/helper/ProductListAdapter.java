/*
 * Shows each product as a row with its name and an image that Picasso loads from the item's image
 * string.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.ProductListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends ArrayAdapter<ProductListModel.ProductListResponseModel> {

    private Context mContext;
    private List<ProductListModel.ProductListResponseModel> productList;
    private ViewHolder holder;

    /**
     * Keeps the same list ArrayAdapter is given, so the row count and getView read one list.
     */
    public ProductListAdapter(Context context, List<ProductListModel.ProductListResponseModel> productList) {
        super(context, 0, productList);

        this.mContext = context;
        this.productList = new ArrayList<>();
        this.productList = productList;

    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_product_list, null);

            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.txtproduct_list);
            holder.img = (ImageView) view.findViewById(R.id.product_image);

            // The holder is stored in the tag so findViewById runs only when a row is first
            // inflated.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.txtTitle.setText(productList.get(arg0).getName());
        // An empty image string means no image. The pending Picasso load for this view is
        // cancelled so that an image requested while the row showed another item cannot arrive
        // later, and the old image is cleared.
        if (!productList.get(arg0).getCategory_image().equalsIgnoreCase("")) {
            Picasso.with(mContext).load(productList.get(arg0).getCategory_image()).into(holder.img);
        } else {
            Picasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }
        return view;
    }

    static class ViewHolder {

        public TextView txtTitle;
        public ImageView img;

    }
}
