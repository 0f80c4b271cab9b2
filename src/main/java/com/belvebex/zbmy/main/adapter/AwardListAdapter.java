package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvebex.zbmy.main.activity.NXDHSWActivity;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.ocean.util.TranTool;

import java.util.List;

/**
 * Rows of the prizes still to collect: the prize rows with the collection deadline and, while the
 * prize can still be collected (AwardStruct.isCanGet), a button that opens the claim screen.
 */
public class AwardListAdapter extends AwardAdapter {

    public AwardListAdapter(List<AwardStruct> list, Context context) {
        super(list, context);
    }

    @Override
    protected String stateText(AwardStruct award) {
        return text(award.frig_end_info);
    }

    @Override
    protected void bindButton(Button button, final AwardStruct award) {
        button.setVisibility(award.isCanGet() ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("awardStruct", award);
                TranTool.toAct(context, NXDHSWActivity.class, bundle);
            }
        });
    }
}
