package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.UserAddress;

import java.util.List;

/**
 * The address rows in edit mode: every row shows the default mark as a choice; choosing one makes
 * it the default of the list shown and reports its position.
 */
public class AddressEditAdapter extends AddressAdapter {

    public interface AddressEditListener {
        void onEditSelected(int position);
    }

    private AddressEditListener editListener;

    public AddressEditAdapter(List<UserAddress> list, Context context) {
        super(list, context);
    }

    public void setEditListener(AddressEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    protected void bindDefault(TextView mark, final int position) {
        mark.setVisibility(View.VISIBLE);
        mark.setSelected(list.get(position).is_default);
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).is_default = i == position;
                }
                notifyDataSetChanged();
                if (editListener != null) {
                    editListener.onEditSelected(position);
                }
            }
        });
    }
}
