package ar.com.dorravan.doc24.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.activities.MainActivity;
import ar.com.dorravan.doc24.android.adapters.NotificationAdapter;
import ar.com.dorravan.doc24.android.databinding.FragmentNotificationBinding;
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity;
import ar.com.dorravan.doc24commons.interfaces.PagingListener;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Notification;

import java.util.ArrayList;

/**
 * The notifications panel of the main screen: the notifications stored on the device, newest
 * first, a page at a time; read-all and swipe to refresh. A chat notification opens its chat, a
 * video-call one the waiting room of the active consultation.
 */
public class NotificationFragment extends Fragment implements PagingListener {

    public static final int PAGE_SIZE = 20;

    private FragmentNotificationBinding binding;
    private NotificationAdapter adapter;
    private int page;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotificationBinding.inflate(inflater, container, false);
        binding.notificationContent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.readAllNot.setOnClickListener(v -> {
            App.controller().markAllNotificationsRead();
            refresh();
        });
        binding.swipeContainer.setOnRefreshListener(this::refresh);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the first page, and the unread count of the main screen. */
    public void refresh() {
        page = 0;
        adapter = new NotificationAdapter(getContext(), R.layout.item_notification, new ArrayList<>(),
                this::openVc, this::openChat, this, App.controller().getNotificationsCount());
        adapter.addAll(App.controller().getNotifications(0, PAGE_SIZE));
        binding.notificationContent.setAdapter(adapter);
        binding.swipeContainer.setRefreshing(false);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).redrawView();
    }

    /** The footer's more: the next page goes after the rows shown, in place of the footer. */
    @Override
    public void more() {
        ArrayList<Notification> list = adapter.getNotifications();
        list.remove(null);
        list.addAll(App.controller().getNotifications(++page, PAGE_SIZE));
        adapter.addAll(list);
    }

    private void openChat(Object notification) {
        Notification n = (Notification) notification;
        App.controller().setNotificationRead(n.id, Notification.NOTIFICATION_READ);
        Chat chat = new Chat();
        chat.chatId = n.idConsultation;
        ChatConsultationDetailActivity.CHAT = chat;
        startActivity(new Intent(getActivity(), ChatConsultationDetailActivity.class));
    }

    private void openVc(Object notification) {
        App.controller().setNotificationRead(((Notification) notification).id, Notification.NOTIFICATION_READ);
        refresh();
        ((MainActivity) requireActivity()).enterActiveConsultation();
    }
}
