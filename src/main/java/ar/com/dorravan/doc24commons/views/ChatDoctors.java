/*
 * Binds the chat doctors view, loads the doctors matching filter into DocsAdapter and turns a
 * chosen doctor plus the typed question into a new chat consultation. init() must run first,
 * because it sets the user, the views and the adapter that filter and selectDoctor use. Controller
 * errors from either request go through error(), which picks sign-out, the activity's state
 * handling or a generic message. Subclasses change the first post by overriding message().
 */
package ar.com.dorravan.doc24commons.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity;
import ar.com.dorravan.doc24commons.adapters.DocsAdapter;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.fragments.SearchChatDoctorFragment;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.SearchFilter;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

import java.util.ArrayList;

/**
 * The doctors a new chat consultation can be opened with, under a filter that
 * SearchChatDoctorFragment edits. Choosing one (in the list or in the dialog's search) creates the
 * consultation with the typed question as its first post and opens it.
 */
public class ChatDoctors extends PSBindableView {

    /**
     * The same instance is given to the search dialog and sent on every load; a subclass may
     * preset fields before init, as AppointmentDoctors sets fromDate.
     */
    protected final SearchFilter filter = new SearchFilter();
    protected User user;
    private PSEditText chatMessage;
    private View doctorsEmpty;
    private DocsAdapter adapter;
    private SearchChatDoctorFragment searchDialog;

    public ChatDoctors(Activity context) {
        super(context, R.layout.view_chat_doctors);
    }

    @Override
    public void init() {
        super.init();
        user = CommonApp.controller().getCurrentUser();
        chatMessage = view().findViewById(R.id.chatMessage);
        doctorsEmpty = view().findViewById(R.id.doctorsEmpty);
        ListView list = view().findViewById(R.id.doctorsList);
        adapter = new DocsAdapter(context, R.layout.adapter_doctor_item, user, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> selectDoctor(adapter.getItem(position)));
        view().findViewById(R.id.filterBtt).setOnClickListener(v -> {
            // A new dialog is made on each tap and kept so that selectDoctor can dismiss it.
            searchDialog = SearchChatDoctorFragment.newInstance(this, filter, user);
            searchDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "search_chat_doctor");
        });
        // First load, right after the views are bound.
        filter(1);
    }

    /** Loads the doctors that match the filter (the backend answers them all on page 1). */
    public void filter(int page) {
        // On error the list is left as it was; on success the adapter gets the whole list and the
        // empty view shows only when it has no doctors.
        CommonApp.controller().getDoctors(user, filter, (e, list) -> {
            if (e != null) {
                error(e);
                return;
            }
            adapter.setDoctors((ArrayList<Doctor>) list);
            doctorsEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** The first post of the consultation; empty when the user typed nothing. */
    protected String message() {
        return chatMessage.getText().toString().trim();
    }

    public void selectDoctor(Doctor doctor) {
        if (doctor == null) {
            return;
        }
        // An empty question stops here with a hint, and no request is sent.
        String message = message();
        if (message.isEmpty()) {
            Utils.ShowSnackBarWithInfo(context, context.getString(R.string.please_write_question));
            return;
        }
        // isAdded avoids dismissing a dialog that was never shown or is already gone.
        if (searchDialog != null && searchDialog.isAdded()) {
            searchDialog.dismiss();
        }
        CommonApp.controller().createChat(user, doctor, message, (e, chat) -> {
            if (e != null) {
                error(e);
                return;
            }
            // The field is cleared only after the chat exists, so a failure keeps the typed text
            // for another try.
            chatMessage.setText("");
            // The chat is passed to the detail screen through this static field, set before the
            // activity starts.
            ChatConsultationDetailActivity.CHAT = (Chat) chat;
            context.startActivity(new Intent(context, ChatConsultationDetailActivity.class));
        });
    }

    private void error(Exception e) {
        // Auth and state errors are handled by the activity only when the context is a
        // BaseActivity; any other error, or another kind of context, gets the generic error
        // snackbar.
        if (e instanceof MethodAuthException && context instanceof BaseActivity) {
            ((BaseActivity) context).kickout();
        } else if (e instanceof StateException && context instanceof BaseActivity) {
            ((BaseActivity) context).resolveErrorComponentToShow((StateException) e, null);
        } else {
            Utils.ShowSnackBarWithError(context, context.getString(R.string.error_generic));
        }
    }
}
