/*
 * Lists the card entries of an order, one row each with card number, expiry date, PIN-or-URL value
 * and price, all shown as plain text with no click handling. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.OderPlaceModel;

import java.util.ArrayList;

public class OrderDetailsAdapter extends ArrayAdapter<OderPlaceModel.CardDetailsResponseModel> {

    private Context mContext;
    private ArrayList<OderPlaceModel.CardDetailsResponseModel> cardList;
    private ViewHolder holder;

    public OrderDetailsAdapter(Context mContext, ArrayList<OderPlaceModel.CardDetailsResponseModel> cardList) {
        super(mContext, 0, cardList);
        this.mContext = mContext;
        this.cardList = new ArrayList<OderPlaceModel.CardDetailsResponseModel>();
        // Keeps the caller's own list, the same one the superclass counts.
        this.cardList = cardList;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflate and cache child views only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_card_details, null);

            holder = new ViewHolder();
            holder.card_number = (TextView) convertView.findViewById(R.id.card_number);
            holder.expiry_date = (TextView) convertView.findViewById(R.id.expiry_date);
            holder.pin = (TextView) convertView.findViewById(R.id.pin);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.card_number.setText(cardList.get(position).getCardnumber());
        holder.expiry_date.setText(cardList.get(position).getExpiry_date());
        // The pin view shows whatever the pin-or-URL field holds.
        holder.pin.setText(cardList.get(position).getPin_or_url());
        holder.amount.setText(cardList.get(position).getCard_price());


        return convertView;
    }

    /**
     * Child views of one row, looked up once per inflation.
     */
    static class ViewHolder {
        public TextView card_number;
        public TextView expiry_date;
        public TextView pin;
        public TextView amount;

    }
}
