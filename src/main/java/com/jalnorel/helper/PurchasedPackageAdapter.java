/*
 * Binds purchased packages to rows that show the order number, dates, amounts and the level of
 * study bought. getView copies the fixed fields as received, then fills the option, topic, board,
 * class and subject views from whichever level names the purchase.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.PurchasePackModel;

import java.util.ArrayList;

public class PurchasedPackageAdapter extends ArrayAdapter<PurchasePackModel.PurchaseResponseModel> {

    private Context mContext;
    private ArrayList<PurchasePackModel.PurchaseResponseModel> packagesList;
    private ViewHolder holder;

    /**
     * The list is shared with ArrayAdapter, so its size is the row count and getView reads items
     * from it by position.
     */
    public PurchasedPackageAdapter(Context context, ArrayList<PurchasePackModel.PurchaseResponseModel> packagesList) {
        super(context, 0, packagesList);

        this.mContext = context;
        this.packagesList = new ArrayList<>();
        this.packagesList = packagesList;

    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final View view;

        // Child views are looked up only on first inflation, and recycled rows reuse the holder
        // kept in the tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_purchase_package, null);
            holder = new ViewHolder();

            holder.txtOrderNo = (TextView) view
                    .findViewById(R.id.txtOrderNo);
            holder.txtDate = (TextView) view
                    .findViewById(R.id.txtDate);
            holder.txtSelectedOption = (TextView) view
                    .findViewById(R.id.txtSelectedOption);
            holder.txtSelectedTopic = (TextView) view
                    .findViewById(R.id.txtSelectedTopic);

            holder.txtValidTillDate = (TextView) view.findViewById(R.id.txtValidTillDate);
            holder.txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            holder.txtAmountPaid = (TextView) view.findViewById(R.id.txtAmountPaid);
            holder.txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);

            holder.txtBoard = (TextView) view.findViewById(R.id.txtBoard);
            holder.txtClass = (TextView) view.findViewById(R.id.txtClass);
            holder.txtSubject = (TextView) view.findViewById(R.id.txtSubject);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only the order number gets a label. The date, validity and amount fields are shown
        // exactly as the model returns them, with no formatting.
        holder.txtOrderNo.setText("Order Number : " + packagesList.get(arg0).getOrderNo());
        holder.txtDate.setText(packagesList.get(arg0).getPurchaseDate());
        holder.txtValidTillDate.setText(packagesList.get(arg0).getValidTill());
        holder.txtAmount.setText(packagesList.get(arg0).getAmount());
        holder.txtAmountPaid.setText(packagesList.get(arg0).getPaidAmt());
        holder.txtDiscount.setText(packagesList.get(arg0).getDiscount());


        // The most specific non-null field wins, checked as chapter, then subject, then class,
        // then board. That field fills the topic view and names the option. Levels below the
        // chosen one are blanked. If all four are null, all five views are blanked on this
        // bind.
        if (packagesList.get(arg0).getChapter() != null) {
            // With a chapter present, board, class and subject are still copied as received, so
            // any of them may be null here, and TextView shows a null text as empty.
            holder.txtSelectedOption.setText("Chapter");
            holder.txtSelectedTopic.setText(packagesList.get(arg0).getChapter());
            holder.txtBoard.setText(packagesList.get(arg0).getBoard());
            holder.txtClass.setText(packagesList.get(arg0).getClassName());
            holder.txtSubject.setText(packagesList.get(arg0).getSubject());
        } else if (packagesList.get(arg0).getSubject() != null) {
            // In this branch the subject appears in both the topic view and the subject view.
            holder.txtSelectedOption.setText("Subject");
            holder.txtSelectedTopic.setText(packagesList.get(arg0).getSubject());
            holder.txtBoard.setText(packagesList.get(arg0).getBoard());
            holder.txtClass.setText(packagesList.get(arg0).getClassName());
            holder.txtSubject.setText(packagesList.get(arg0).getSubject());
        } else if (packagesList.get(arg0).getClassName() != null) {
            // Example: chapter and subject are null, class and board are set. The option reads
            // "Class", the topic and class views both show the class, the board view shows the
            // board, and the subject is blanked.
            holder.txtSelectedOption.setText("Class");
            holder.txtSelectedTopic.setText(packagesList.get(arg0).getClassName());
            holder.txtBoard.setText(packagesList.get(arg0).getBoard());
            holder.txtClass.setText(packagesList.get(arg0).getClassName());
            holder.txtSubject.setText("");
        } else if (packagesList.get(arg0).getBoard() != null) {
            holder.txtSelectedOption.setText("Board");
            holder.txtSelectedTopic.setText(packagesList.get(arg0).getBoard());
            holder.txtBoard.setText(packagesList.get(arg0).getBoard());
            holder.txtClass.setText("");
            holder.txtSubject.setText("");
        } else {
            // Every branch writes all five views, so a recycled row never keeps the level text of
            // the item it showed before.
            holder.txtSelectedOption.setText("");
            holder.txtSelectedTopic.setText("");
            holder.txtBoard.setText("");
            holder.txtClass.setText("");
            holder.txtSubject.setText("");
        }


        return view;
    }

    /**
     * Holds one row's child views between binds, so rebinding skips findViewById.
     */
    static class ViewHolder {

        public TextView txtOrderNo;
        public TextView txtDate;
        public TextView txtSelectedOption;
        public TextView txtSelectedTopic;
        public TextView txtValidTillDate;
        public TextView txtAmount;
        public TextView txtAmountPaid;
        public TextView txtDiscount;
        public TextView txtBoard;
        public TextView txtClass;
        public TextView txtSubject;
    }
}
