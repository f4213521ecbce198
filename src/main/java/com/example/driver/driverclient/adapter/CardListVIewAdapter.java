/*
 * Adapts CardInfo items to rows of bank name, holder name and masked card number. update() swaps
 * the backing list and redraws. getView recycles rows through a ViewHolder stored in the view tag,
 * and the holder's setters do the per-field formatting.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CardInfo;

import java.util.List;

/**
 * Bank card rows: bank, holder and the card number with all but the last 4 digits hidden.
 * Like CardInfoActivity, card_name is shown as the bank and card_cardname as the holder.
 */
public class CardListVIewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced wholesale by update, and read directly by getCount and getItem, so it must not be
     * null.
     */
    private List<CardInfo> cardInfos;

    public CardListVIewAdapter(Context context, List<CardInfo> cardInfos) {
        this.context = context;
        this.cardInfos = cardInfos;
    }

    /**
     * Keeps the passed list itself and redraws.
     */
    public void update(List<CardInfo> cardInfos) {
        this.cardInfos = cardInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardInfos.size();
    }

    @Override
    public CardInfo getItem(int position) {
        return cardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which identifies a row only within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardInfo info = getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            // Inflated only when no recycled view is offered; the new holder is then attached as
            // the view's tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setCardName(info.getCard_name());
        holder.setCardPerson(info.getCard_cardname());
        holder.setCardNum(info.getCard_number());

        return convertView;
    }

    class ViewHolder {
        TextView cardName;
        TextView cardPerson;
        TextView cardNum;

        public ViewHolder(View root) {
            cardName = (TextView) root.findViewById(R.id.card_name);
            cardPerson = (TextView) root.findViewById(R.id.card_person);
            cardNum = (TextView) root.findViewById(R.id.card_num);
        }

        void setCardName(String name) {
            cardName.setText(name);
        }

        void setCardPerson(String person) {
            cardPerson.setText(person);
        }

        /**
         * The placeholder card of CardManagerActivity has no number, so null shows nothing.
         */
        void setCardNum(String number) {
            // A number longer than 4 characters keeps only its last four; for example,
            // "6222021234567890" becomes "**** **** **** 7890". A number of 4 characters or fewer,
            // such as "1234", is shown unmasked, and the prefix is always three groups whatever
            // the real length.
            if (number != null && number.length() > 4) {
                number = "**** **** **** " + number.substring(number.length() - 4);
            }
            cardNum.setText(number);
        }
    }
}
