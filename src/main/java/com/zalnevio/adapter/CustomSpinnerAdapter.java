/*
 * Shows state or city beans in a spinner, for both the collapsed view and the dropdown list,
 * reading each row's text from whichever bean type sits at that position. Every call inflates a
 * fresh row layout and never reuses the convert view. Any item that is not a StateModel.DataBean
 * is cast to CityModel.DataBean, so the list must hold only those two types.
 */
package com.zalnevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalnevio.R;
import com.zalnevio.models.CityModel;
import com.zalnevio.models.StateModel;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context mContext;
    private ArrayList<?> items;
    /**
     * Set by getDropDownView to the state bean of the dropdown row drawn most recently, which is
     * not necessarily the row the user selected.
     */
    public StateModel.DataBean statemodel;
    public CityModel.DataBean citymodel = null;

    public CustomSpinnerAdapter(Context context, ArrayList<?> items) {

        this.items = items;
        this.mContext = context;

    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The row id is simply the position, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

        LayoutInflater inflater = LayoutInflater.from(prnt.getContext());
        // The parent is passed only for layout parameters; attachToRoot is false because the
        // spinner adds the returned view itself.
        View layout = inflater.inflate(R.layout.row_spinner_item, prnt, false);

        TextView main_text = layout.findViewById(R.id.tvtitle);
        // Remembers the last bound item of each type
        if (items.get(position) instanceof StateModel.DataBean) {
            statemodel = (StateModel.DataBean) items.get(position);
            main_text.setText(statemodel.getState_name());
        } else {
            citymodel = (CityModel.DataBean) items.get(position);
            main_text.setText(citymodel.getCity_name());
        }
        return layout;
    }


    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {

        LayoutInflater inflater = LayoutInflater.from(prnt.getContext());
        // The collapsed spinner uses a different layout than the dropdown rows, but both must
        // contain a TextView with id tvtitle.
        View mySpinner = inflater.inflate(R.layout.row_spinner_item_view, prnt, false);
        TextView main_text = mySpinner.findViewById(R.id.tvtitle);
        if (items.get(pos) instanceof StateModel.DataBean) {
            main_text.setText(((StateModel.DataBean) items.get(pos)).getState_name());
        } else {
            main_text.setText(((CityModel.DataBean) items.get(pos)).getCity_name());
        }
        return mySpinner;
    }

    public void onClickState(StateModel.DataBean model) {

    }

    public void onClickCity(CityModel.DataBean model) {

    }


}
