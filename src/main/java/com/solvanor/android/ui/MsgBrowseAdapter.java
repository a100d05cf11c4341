/*
 * Binds each entry of activity.msgs to a recycled item_msg_browse row. The time is always set, the
 * title and content only when non-empty, and clicks go to the activity's shared msgClickListener.
 */
package com.solvanor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.ResourceUtil;

/**
 * List adapter that reads rows straight from activity.msgs. It is kept in the activity as
 * msgAdapter.
 */
class MsgBrowseAdapter extends BaseAdapter {

    final MsgBrowseActivity activity;

    MsgBrowseAdapter(final MsgBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null msgs counts as zero rows, so getView is never asked for a row while msgs is null.
        return activity.msgs != null ? activity.msgs.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        // Rows carry no item or id, so callers must read activity.msgs by position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MsgItemViewHolder holder;
        // A new row is inflated and its views are cached in a MsgItemViewHolder set as the tag.
        // Recycled rows reuse that tag and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_msg_browse, null);
            holder = new MsgItemViewHolder();
            holder.timeText = convertView.findViewById(R.id.tv_msg_time);
            holder.iconImage = convertView.findViewById(R.id.iv_msg_icon);
            holder.titleText = convertView.findViewById(R.id.tv_msg_title);
            holder.msgImage = convertView.findViewById(R.id.iv_msg_image);
            holder.contentText = convertView.findViewById(R.id.tv_msg_content);
            holder.msgLayout = convertView.findViewById(R.id.ll_msg);
            convertView.setTag(holder);
        } else {
            holder = (MsgItemViewHolder) convertView.getTag();
        }

        holder.timeText.setText(activity.msgs.get(position).getMsgTime());

        String msgTitle = activity.msgs.get(position).getMsgTitle();
        if (ResourceUtil.isEmpty(msgTitle)) {
            // Visibility is set in both branches, because a recycled row may still hide or show a
            // view left over from its previous message.
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(msgTitle);
        }
        String msgContent = activity.msgs.get(position).getMsgContent();
        if (ResourceUtil.isEmpty(msgContent)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(msgContent);
        }

        // Both targets share one listener, which tells them apart by view id.
        holder.iconImage.setOnClickListener(activity.msgClickListener);
        holder.msgLayout.setOnClickListener(activity.msgClickListener);

        return convertView;
    }

}
