/*
 * Lists the current user's chat consultations, loaded from the backend on every resume, and marks
 * the rows whose consultation id has an unread chat notification in the local store. A tap marks
 * that chat's notification read, places the chat in ChatConsultationDetailActivity.CHAT and opens
 * that screen. The new action builds a ChatDoctors view inside doctorsFrame once; back and each
 * resume hide that frame first.
 */
package ar.com.dorravan.doc24commons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.controllers.DataController;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.ChatDoctors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static ar.com.dorravan.doc24commons.CommonApp.controller;

/**
 * The user's chat consultations, newest first; those with an unread chat notification stored on
 * the device are marked. A tap opens the chat; "new" shows the doctors to start one with.
 */
public class ChatConsultationsActivity extends BaseActivity {

    /**
     * Consultation ids with an unread chat notification; rebuilt on each load and read by getView.
     */
    private final Set<Integer> unread = new HashSet<>();
    private ArrayAdapter<Chat> adapter;
    private View chatsEmpty;
    private FrameLayout doctorsFrame;
    private ChatDoctors chatDoctors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_consultations);
        chatsEmpty = findViewById(R.id.chatsEmpty);
        doctorsFrame = findViewById(R.id.doctorsFrame);
        adapter = new ArrayAdapter<Chat>(this, R.layout.item_chat) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_chat, parent, false);
                Chat chat = getItem(position);
                ((TextView) v.findViewById(R.id.chatDoctor)).setText(chat.doctorName + " · " + chat.specialty);
                ((TextView) v.findViewById(R.id.chatLastMessage)).setText(chat.isOpen()
                        ? chat.lastMessage : getString(R.string.chat_closed));
                // The unread mark shows when this chat's id is in unread, so it follows the last
                // load rather than the row's data.
                v.findViewById(R.id.chatUnread).setVisibility(unread.contains(chat.chatId) ? View.VISIBLE : View.GONE);
                return v;
            }
        };
        ListView list = findViewById(R.id.chatList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
        findViewById(R.id.newChatBtt).setOnClickListener(v -> showDoctors());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the doctors frame on resume means returning from another screen always shows the
        // chat list.
        doctorsFrame.setVisibility(View.GONE);
        load();
    }

    private void load() {
        User user = controller().getCurrentUser();
        // Without a signed-in user the screen closes instead of asking the backend.
        if (user == null) {
            finish();
            return;
        }
        controller().getChats(user, (e, list) -> {
            if (isFinishing()) {
                return;
            }
            if (e instanceof MethodAuthException) {
                kickout();
                return;
            }
            if (e != null) {
                Utils.ShowSnackBarWithError(this, getString(R.string.error_generic));
                return;
            }
            DataController c = controller();
            unread.clear();
            // Reads every stored notification, from index 0 up to the count. For example, an
            // unread notification of type chat (matched ignoring case) for consultation 42 marks
            // the row whose chatId is 42.
            for (Notification n : c.getNotifications(0, c.getNotificationsCount())) {
                if (Notification.NOTIFICATION_TYPE_CHAT.equalsIgnoreCase(n.type) && n.state == Notification.NOTIFICATION_UNREAD) {
                    unread.add(n.idConsultation);
                }
            }
            adapter.clear();
            adapter.addAll((ArrayList<Chat>) list);
            // The empty label shows only when the backend returned no chats.
            chatsEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void open(Chat chat) {
        // Marking read happens before leaving, and CHAT is set before startActivity so the detail
        // screen's onCreate finds it.
        controller().setNotificationRead(controller().getChatIfExist(chat.chatId), Notification.NOTIFICATION_READ);
        ChatConsultationDetailActivity.CHAT = chat;
        startActivity(new Intent(this, ChatConsultationDetailActivity.class));
    }

    private void showDoctors() {
        // The doctors view is built and added to the frame only once, then shown again on later
        // taps.
        if (chatDoctors == null) {
            chatDoctors = new ChatDoctors(this);
            chatDoctors.init();
            doctorsFrame.addView(chatDoctors.view());
        }
        doctorsFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the doctors frame first; only a second back leaves the screen.
        if (doctorsFrame.getVisibility() == View.VISIBLE) {
            doctorsFrame.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
