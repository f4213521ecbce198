/*
 * Shows a form for editing a bank card, with four text fields (name, number, holder and code) and
 * a change button; initView binds the views, and a click on the button is routed through onClick
 * to myChangeCard.
 */
package com.example.driver.driverclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;

public class ChangeCardActivity extends BaseActivity implements View.OnClickListener {
    private Button changeCard;
    private EditText cardName;
    private EditText cardNum;
    private EditText cardPerson;
    private EditText cardCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_card;
    }

    @Override
    protected void initView() {
        setTitleTV("银行卡修改");
        isNeedTitleOption(false);
        isNeedTitleBack(true);

        changeCard = (Button) findViewById(R.id.change);
        cardName = (EditText) findViewById(R.id.card_name);
        cardNum = (EditText) findViewById(R.id.card_num);
        cardPerson = (EditText) findViewById(R.id.card_person);
        cardCode = (EditText) findViewById(R.id.card_code);

        changeCard.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the change button has this listener, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.change:
                myChangeCard();
                break;
        }
    }

    private void myChangeCard() {

    }

}
