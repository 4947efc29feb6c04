/*
 * Lists the IM SDK's conversations in a ListView. setupContent registers the activity as an
 * Observer of the MessageEvent singleton and fills the list, and onDestroy removes it again. Each
 * notification calls update, which reloads the whole list from TIMManager. The adapter reads the
 * shared conversations list directly and draws each row with the peer, a text summary of its last
 * message and an unread badge. Tapping a row asks the SDK to mark that conversation read and
 * redraws the rows. initView finds its views in the layout set in initParams.
 */
package com.peltebex.halomerchant.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表: the conversations the IM SDK holds, each with its last message and unread count. A new
 * message refreshes the list; opening a row marks that conversation read.
 */
public class ConversationActivity extends HaloBaseHttpAppActivity implements Observer {

    private ListView listView;
    private TextView emptyView;
    /**
     * The adapter reads this list directly, so it is refilled in place rather than replaced.
     */
    private final List<TIMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ConversationActivity.class));
        // The slide animations apply to the transition from the launching activity.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_conversation);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("消息");
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // The ListView shows tv_empty whenever the adapter count is 0.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter = new ConversationAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes conversations directly because the list has no header
                // rows. The read call passes no message and no callback, so its result is never
                // observed here; the redraw reads each unread count again.
                conversations.get(position).setReadMessage(null, null);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // Registering here and unregistering in onDestroy keeps the singleton from holding on to a
        // destroyed activity.
        MessageEvent.getInstance().addObserver(this);
        refreshConversations();
    }

    private void refreshConversations() {
        // clear and addAll keep the same list object that the adapter reads.
        conversations.clear();
        conversations.addAll(TIMManager.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshConversations();
    }

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * 最后一条消息的文字, "[消息]" for a message with no text element.
     */
    private static String summaryOf(TIMMessage message) {
        // A conversation with no last message shows empty text.
        if (message == null) {
            return "";
        }
        // The first text element wins: for a message holding an image then a text element, the
        // text is returned. The fallback string appears only when no element is text.
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                return ((TIMTextElem) elem).getText();
            }
        }
        return "[消息]";
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public TIMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every view in the row is set on each call so that no data
            // from an earlier row is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            TIMConversation conversation = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(conversation.getPeer());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(summaryOf(conversation.getLastMsg()));
            TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
            long unread = conversation.getUnreadMessageNum();
            // The badge is hidden at zero, while its text is still set each time.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            unreadView.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
