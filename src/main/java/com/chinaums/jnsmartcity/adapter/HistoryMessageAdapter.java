/*
 * Shows stored history messages with time, title, content and an unread dot, and keeps read state
 * in the LitePal database. Binding a row marks a message without a URL as read and saves it at
 * once, so only messages with a URL can stay unread. Tapping such a row's content saves the read
 * flag, updates the list, redraws and opens the URL in HelpWebActivity.
 */
package com.chinaums.jnsmartcity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.model.dbmodel.HistoryMessage;

import java.util.List;

import org.litepal.LitePal;

public class HistoryMessageAdapter extends RecyclerView.Adapter<HistoryMessageAdapter.ViewHolder> {
    /**
     * List shared with the caller, since it is stored as passed in; it must not be null because
     * getItemCount reads its size.
     */
    private List<HistoryMessage> messageList;
    private Context context;


    /**
     * Swaps in a new list and redraws every row, which marks its URL-less messages read again.
     */
    public void refreshMessage(List<HistoryMessage> data){
        this.messageList=data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View messageView;
        TextView time;
        TextView title;
        TextView content;
        ImageView spot;

        public ViewHolder(View view) {
            super(view);
            messageView = view;
            time = view.findViewById(R.id.tv_message_time);
            title = view.findViewById(R.id.tv_message_title);
            content = view.findViewById(R.id.tv_message_content);
            spot = view.findViewById(R.id.iv_history_message_unread_logo);
        }
    }

    public HistoryMessageAdapter(List<HistoryMessage> messageList,Context context) {
        this.messageList = messageList;
        this.context=context;
    }

    @Override
    public HistoryMessageAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_message_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and looks up the position only at click time,
        // so it stays right after the holder is rebound.
        holder.content.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // getAdapterPosition gives -1 while the item is being removed or layout is pending;
            // such clicks are ignored.
            if (position>=0) {
                HistoryMessage h = LitePal.find(HistoryMessage.class, messageList.get(position).getId());
                h.setIsRead("1");
                h.save();
                messageList.get(position).setIsRead("1");
                // A full redraw hides the unread dot of the tapped row.
                notifyDataSetChanged();
                if (!Common.isNullOrEmpty(h.getUrl())) {
                    Intent intent = new Intent(HistoryMessageAdapter.this.context, HelpWebActivity.class);
                    intent.putExtra("url", h.getUrl());
                    intent.putExtra("helpCode", 124);
                    HistoryMessageAdapter.this.context.startActivity(intent);
                }

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMessage message = messageList.get(position);
        holder.time.setText(message.getTime());
        holder.title.setText(message.getTitle());
        holder.content.setText(message.getContent());
        if (!Common.isNullOrEmpty(message.getUrl())){//需要打开网页的Item追加点击查看
            holder.content.append(" 点击查看>>");
        }else {
            // A message with nothing to open counts as read as soon as it is shown.
            message.setIsRead("1");
            message.save();
        }

        // Example: isRead "0" with a URL shows the dot; isRead "1" or an empty URL hides it.
        holder.spot.setVisibility(!"1".equals(messageList.get(position).getIsRead())&&!Common.isNullOrEmpty(message.getUrl())?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * @return 返回Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
