/*
 * Renders feedback entries as rows with a masked phone number, a creation time, the opinion text,
 * and a reply section that appears only when a reply exists. The adapter keeps the list passed to
 * its constructor, not a copy. updateData and addData therefore change that same list and then
 * redraw every row.
 */
package com.bramenix.cutmusic.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.component.JustifyTextView;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<FeedBackBean> mList;

    private String TAG = "FeedBackListAdapter";


    private int currentPosition = -1;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * list must be non-null, since size() is called on it for logging.
     */
    public FeedBackListAdapter(Activity activity, List<FeedBackBean> list) {
        Log.d("TAG--", "" + list.size());
        mActivity = activity;
        mList = list;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent gives the item root's layout_ attributes no parent to
        // resolve against, so they are ignored.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Any exception during binding is printed, and the holder keeps the views' previous
        // content.
        try {
            FeedBackBean feedBackBean = mList.get(position);
            holder.phone_txt.setText(getPhoneString(feedBackBean.getPhone()));
            holder.create_time_txt.setText(feedBackBean.getCreateTime());
            holder.opinion_txt.setText(feedBackBean.getOpinion());
            // The GONE branch is needed because holders are recycled and may still show a reply
            // from an earlier row.
            if (EmptyUtils.isNotEmpty(feedBackBean.getReply())) {
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(feedBackBean.getReply());
            } else {
                holder.reply_container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout opinion_container;
        private LinearLayout reply_container;

        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(View view) {
            super(view);
            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Replaces the contents; dataList must not be mList itself, or clear() would empty it before
     * the copy.
     */
    public void updateData(List<FeedBackBean> dataList) {
        mList.clear();
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addData(List<FeedBackBean> dataList) {
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Masks phone numbers of at least 6 characters: "12345678901" becomes "123******01", and
     * "123456" becomes "123******56". Shorter values, and values that EmptyUtils.isNotEmpty
     * rejects, are returned unchanged.
     */
    private String getPhoneString(String phone) {
        if (EmptyUtils.isNotEmpty(phone)) {
            if (phone.length() >= 6) {
                phone = phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2);
            }
        }
        return phone;
    }
}
