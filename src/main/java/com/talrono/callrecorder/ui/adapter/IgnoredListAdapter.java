package com.talrono.callrecorder.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.Contact;
import com.talrono.callrecorder.ui.interfaces.IgnoredContactsClickListener;

import java.util.List;

/**
 * Rows of a filter list: the contact's name over its number. Taps and long presses go to the
 * listener with the row's position.
 */
public class IgnoredListAdapter extends RecyclerView.Adapter<IgnoredListAdapter.ViewHolder> {

    private final Context context;
    private final List<Contact> contacts;
    private IgnoredContactsClickListener listener;

    public IgnoredListAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setIgnoredContactsClickListener(IgnoredContactsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        holder.name.setText(contact.getName());
        holder.number.setText(contact.getMobileNumber());
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView name;
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.setting_title);
            number = itemView.findViewById(R.id.setting_subtitle);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view, getAdapterPosition(), this);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onLongClick(view, getAdapterPosition(), this);
            }
            return true;
        }
    }
}
