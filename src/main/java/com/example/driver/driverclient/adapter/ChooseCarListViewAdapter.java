/*
 * Backs a single-choice list of cars, where each row shows a car type, a choose icon and, on the
 * chosen row only, a price field. Tapping an icon flips the CarInfo check flags, records the
 * chosen index in choosePosition and redraws every row through update. Typing in a price field
 * writes the parsed number straight into that row's CarInfo. Rows are reused through ViewHolder
 * tags, so getView rebinds all row state each time, and touchedPosition carries which price field
 * should hold focus across those rebinds.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CarInfo;

import java.util.List;

public class ChooseCarListViewAdapter extends BaseAdapter {
    private List<CarInfo> carInfos;
    private Context context;
    /**
     * Position whose price field last got a touch release; it starts at 0, so row 0's field asks
     * for focus until another one is touched.
     */
    private int touchedPosition;
    public ChooseCarListViewAdapter(Context context, List<CarInfo> carInfos) {
        this.context = context;
        this.carInfos = carInfos;
    }
    public void update(List<CarInfo> carInfos) {
        this.carInfos = carInfos;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return carInfos.size();
    }

    @Override
    public CarInfo getItem(int i) {
        return carInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CarInfo carInfo = getItem(position);
        ViewHolder viewHolder = null;
        // A recycled row keeps its old holder, so every setter below must overwrite what the
        // previous item left.
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_car, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setCarName(carInfo.getC_type());
        viewHolder.setCheck(carInfo.isCheck());
        viewHolder.setPrice(carInfo.getC_price());
        viewHolder.setPriceETClickListener(position);
        final ViewHolder finalViewHolder = viewHolder;
        // The state is read from the icon as drawn in this bind. Example: with choosePosition 1,
        // tapping row 2 clears item 1, checks item 2 and sets choosePosition to 2; tapping row 2
        // again clears it and sets -1.
        viewHolder.setChooseCheckListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(finalViewHolder.isCheck()) {
                    carInfos.get(position).setIsCheck(false);
                    choosePosition = -1;
                    update(carInfos);
                } else {
                    if (choosePosition >= 0) {
                        carInfos.get(choosePosition).setIsCheck(false);
                    }
                    carInfos.get(position).setIsCheck(true);
                    choosePosition = position;
                    update(carInfos);
                }
            }
        });
        // The new watcher is attached only after setPrice has filled in the text, so that setText
        // does not fire it.
        viewHolder.setPriceETListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke; text that does not parse, such as an empty field,
                // stores 0.
                carInfo.setC_price(getPrice(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return convertView;
    }
    /**
     * Any exception, as for "" or "12a", yields 0, while " 12.5 " gives 12.5.
     */
    private double getPrice(String content) {
        double price = 0;
        try {
            price = Double.valueOf(content.trim());
        } catch (Exception e) {

        }
        return price;
    }
    /**
     * Index of the checked item, or -1 for none.
     */
    private int choosePosition = -1;
    class ViewHolder {
        private TextView carName;
        private ImageView choose;
        private View root;
        private LinearLayout priceLL;
        private EditText priceET;
        /**
         * Kept so that setPrice can detach it before the row shows another item.
         */
        private TextWatcher priceWatcher;
        public ViewHolder(View root) {
            this.root = root;
            carName = (TextView) root.findViewById(R.id.car_name);
            choose = (ImageView) root.findViewById(R.id.choose);
            priceLL = (LinearLayout) root.findViewById(R.id.price_ll);
            priceET = (EditText) root.findViewById(R.id.price_bidding);
        }
        /**
         * Drawable level 1 means chosen and 2 means not chosen; isCheck reads that level back.
         */
        void setCheck(boolean isCheck) {
            choose.getDrawable().setLevel(isCheck ? 1 : 2);
            if(isCheck) {
                priceLL.setVisibility(View.VISIBLE);
            } else {
                priceLL.setVisibility(View.GONE);
            }
        }
        /**
         * Zero shows as an empty field; other values use Java's double text, so 100 becomes
         * "100.0".
         */
        void setPrice(double price) {
            // The watcher of the item this row showed before must not take this item's price.
            priceET.removeTextChangedListener(priceWatcher);
            if(price == 0) {
                priceET.setText("");
            } else {
                priceET.setText("" + price);
            }
        }
        boolean isCheck() {
            return choose.getDrawable().getLevel() == 1;
        }
        void setCarName(String carName) {
            this.carName.setText(carName);
        }
        void setEditTextFouce() {
            priceET.setFocusable(true);
            priceET.requestFocus();
        }
        void setPriceETListener(TextWatcher listener) {
            priceWatcher = listener;
            priceET.addTextChangedListener(listener);
        }
        void setChooseCheckListener(View.OnClickListener onClickListener) {
            choose.setOnClickListener(onClickListener);
        }
        /**
         * Returning false lets the EditText still handle the touch itself. Each bind gives focus
         * only to the last-touched position, so a recycled field does not keep focus meant for
         * another item.
         */
        void setPriceETClickListener(final int position) {
            priceET.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        touchedPosition = position;
                    }
                    return false;
                }
            });
            if(touchedPosition == position) {
                priceET.requestFocus();
            } else {
                priceET.clearFocus();
            }

        }
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }
}
