/*
 * Fragment counterpart of BaseActivity: onCreateView inflates the subclass layout, binds and wires
 * the title bar when needTitle() is true, then passes the inflated view to initView so subclasses
 * look up their own views from it. The title helpers are no-ops when nothing was bound, and a
 * single MyDialog_car is created on the first showDialog against the host activity and dismissed
 * in onDestroy.
 */
package com.example.driver.driverclient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.myview.MyDialog_car;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment{
    protected TextView titleTV;
    protected LinearLayout titleBackLL;
    protected LinearLayout titleOptionLL;
    protected ImageView titleOptionIV;
    protected MyDialog_car dialog_car;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned root after this
        // method returns.
        View view=inflater.inflate(getLayoutId(),null);
        if (needTitle()) {
            titleTV = (TextView) view.findViewById(R.id.title_tv);
            titleBackLL = (LinearLayout) view.findViewById(R.id.title_back);
            titleOptionLL = (LinearLayout) view.findViewById(R.id.title_option);
            titleOptionIV = (ImageView) view.findViewById(R.id.option_iv);
            // Same precondition as the activity: a title layout without title_back makes this
            // throw.
            titleBackLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myFinish();
                }
            });
        }
        initView(view);
        return view;
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    protected abstract boolean needTitle();

    protected void setTitleTV(String name){
        if(titleTV!=null){
            titleTV.setText(name);
        }
    }

    /**
     * INVISIBLE keeps layout space; both title helpers do nothing before onCreateView or when
     * needTitle() is false.
     */
    protected void isNeedTitleBack(boolean isNeed){
        if(titleBackLL!=null){
            if(isNeed){
                titleBackLL.setVisibility(View.VISIBLE);
            }else{
                titleBackLL.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void isNeedTitleOption(boolean isNeed){
        if(titleOptionLL!=null){
            if(isNeed){
                titleOptionLL.setVisibility(View.VISIBLE);
            }else{
                titleOptionLL.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置标题栏图标
     * @param drawableId 图标
     */
    protected void setOptionIV(int drawableId){
        if(titleOptionIV != null) {
            titleOptionIV.setBackgroundResource(drawableId);
        }
    }


    @Override
    public void onDestroy() {
        if (dialog_car != null) {
            dialog_car.dismiss();
            dialog_car = null;
        }
        super.onDestroy();
    }

    protected void showDialog() {
        if (dialog_car == null) {
            // Built from getActivity(), so this must be called while the fragment is attached.
            dialog_car = new MyDialog_car(getActivity());
        }
        dialog_car.show();
    }

    protected void hideDialog() {
        if (dialog_car != null) {
            // hide() keeps the dialog for the next showDialog; only onDestroy dismisses it.
            dialog_car.hide();
        }
    }

    protected void myFinish(){
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

}
