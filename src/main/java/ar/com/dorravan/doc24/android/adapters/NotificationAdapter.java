/*
 * RecyclerView adapter for a list of notifications that can end with a "load more" footer. The
 * footer is not a separate flag: addAll appends a null entry, getItemViewType maps null to the
 * footer type, onCreateViewHolder inflates the paging footer layout for it, and onBindViewHolder
 * wires its button to pagingListener.more(). Real entries get their text, formatted time, an icon
 * and a click listener chosen by type, and a background chosen by their state flag. Callers refill
 * the adapter through addAll or empty it through clear.
 */
package ar.com.dorravan.doc24.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSPager;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.interfaces.ObjectSelected;
import ar.com.dorravan.doc24commons.interfaces.PagingListener;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    @Override
    public int getItemViewType(int position) {

        // Null entries are the paging footer appended by addAll.
        if (notifications.get(position) == null)
            return VIEW_TYPES.Footer;

        return VIEW_TYPES.Normal;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Every row and the footer share this holder, so each view here may be absent from the
         * layout actually inflated and left null by the optional lookups in the binder.
         */
        @BindView(R.id.notificationIcon) IconTextView icon;
        @BindView(R.id.notificationText) PSTextView notificationText;
        @BindView(R.id.notificationTime) PSTextView notificationTime;
        @BindView(R.id.item) LinearLayout item;
        @BindView(R.id.moreBtt) PSPager moreBtt;

        public ViewHolder(View v) {

            super(v);
            ButterKnife.bind(this, v);
        }
    }


    private class VIEW_TYPES {

        /**
         * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        public final static int Normal      = 2,
                                Footer      = 3;
    }

    private Context                 context;
    private ArrayList<Notification> notifications = new ArrayList<>();
    private int                     res,
                                    totalNotification;
    private ObjectSelected listenerChat,
                           listenerVc;
    private final PagingListener pagingListener;

    public NotificationAdapter(Context context, int res, ArrayList<Notification> notifications, ObjectSelected listenerVc, ObjectSelected listenerChat, PagingListener pagingListener, int totalNotification) {
        super();

        this.context = context;
        // The caller's list is kept as given, not copied.
        this.notifications = notifications;
        // Layout used for every normal row.
        this.res = res;
        this.listenerVc = listenerVc;
        this.listenerChat = listenerChat;
        this.pagingListener = pagingListener;
        // Compared with the loaded count in addAll to decide whether a footer is needed.
        this.totalNotification = totalNotification;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        switch (viewType) {
            case VIEW_TYPES.Footer:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paging_footer, parent, false);
                break;
            default:
                // Any type other than Footer gets the row layout passed to the constructor.
                v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        }

        return new ViewHolder(v);
    }

    public void addAll(ArrayList<Notification> notifs) {

        // The given list is adopted, and the footer null is appended to that same list, so the
        // caller's list gains the null as well.
        notifications = notifs;

        int numElements = notifications.size();
        // Example: 10 loaded of 25 total gives 11 entries with the footer last; 25 of 25 adds
        // nothing; an empty list or a null pagingListener never gets a footer.
        if (numElements > 0 && numElements < totalNotification && pagingListener != null) {

            notifications.add(null);
        }

        notifyDataSetChanged();
    }

    public void clear() {

        notifications = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Notification notif = notifications.get(position);

        if (notif == null) {

            // Only the button is bound for the footer; the row views are not touched.
            holder.moreBtt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (pagingListener != null)
                        pagingListener.more();
                }
            });
        }
        else {

            holder.notificationText.setText(notif.text);
            // The time is formatted with the pattern held in the date_time_format string resource.
            holder.notificationTime.setText(Utils.DateFormatter(notif.time, context.getResources().getString(R.string.date_time_format)));

            // Types are compared ignoring case; a type matching neither chat nor VC gets no icon
            // text or click listener set here.
            if (notif.type.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_CHAT)) {

                holder.icon.setText(Notification.ICON_TYPE_CHAT);

                holder.item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (listenerChat != null)
                            listenerChat.select(notif);
                    }
                });
            }
            else if (notif.type.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_VC)) {

                holder.icon.setText(Notification.ICON_TYPE_VC);

                holder.item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (listenerVc != null)
                            listenerVc.select(notif);
                    }
                });
            }

            // A true state gives the white background and false the light gray one, set on every
            // bind so a recycled row never keeps the previous look.
            if (notif.state)
                holder.item.setBackgroundResource(R.drawable.white_button_background);
            else
                holder.item.setBackgroundResource(R.drawable.light_gray_medium_background);
        }
    }

    @Override
    public int getItemCount() {

        // The count includes the footer null when present.
        return notifications.size();
    }

    public ArrayList<Notification> getNotifications() {

        // Returns the live list, footer null included.
        return notifications;
    }
}
