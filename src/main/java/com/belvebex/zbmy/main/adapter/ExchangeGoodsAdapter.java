package com.belvebex.zbmy.main.adapter;

import android.content.Context;

import com.belvebex.zbmy.main.model.Commodity;

import java.util.List;

/**
 * Rows of the game shop: the commodity rows, with how the prize is exchanged and collected.
 */
public class ExchangeGoodsAdapter extends CommodityListAdapter {

    public ExchangeGoodsAdapter(List<Commodity> list, Context context) {
        super(list, context);
    }

    @Override
    protected String goldText(Commodity c) {
        return "兑换需 " + c.fa_gold + " 小绵羊";
    }

    @Override
    protected String infoText(Commodity c) {
        return (c.fa_exchange_text == null ? "" : c.fa_exchange_text) + (c.fa_way_text == null ? "" : "  " + c.fa_way_text);
    }
}
