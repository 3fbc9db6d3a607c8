/*
 * Shows the "name" field of each JSON task object in an exchange_task row.
 */
package com.bramenix.cutmusic.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;

import java.util.List;

import org.json.JSONObject;

public class ExchangeTaskAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public ExchangeTaskAdapter(List<JSONObject> data) {
        super(R.layout.exchange_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // A missing "name" key makes getString throw JSONException; it is printed, and the text
        // view keeps whatever it last showed.
        try {
            Log.d("cyj", "ExchangeTaskAdapter: " + item);
            helper.setText(R.id.task_list_name, item.getString("name"));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
