/*
 * Shows each contact's name, or the mobile number when the name is null, in a filter row. Row
 * clicks are forwarded with the adapter position to the listener set through setItemClickListener.
 * Until a listener is set, the shared no-op listener drops the clicks.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.Contact;

import java.util.List;

public final class ContactAdapter extends RecyclerView.Adapter {

  private List<Contact> contacts;
  private ItemClickListener itemClickListener;
  private Context context;

  public ContactAdapter(List<Contact> contacts, Context context) {
    // Starts with the no-op listener so onClick never has to check for null.
    this.itemClickListener = NoOpClickListener.INSTANCE;
    this.contacts = contacts;
    this.context = context;
  }

  public final void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public final int getItemCount() {
    return contacts.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ContactViewHolder h = (ContactViewHolder) holder;
    // Positions outside the list leave the row unbound rather than throwing.
    if (!contacts.isEmpty() && position < contacts.size()) {
      Contact contact = contacts.get(position);
      // The checkbox is not set here, so its state comes from the layout or from a recycled view.
      h.nameText.setText(contact.name != null ? contact.name : contact.mobileNumber);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ContactViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.filter_item, parent, false));
  }

  public final class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView nameText;
    private CheckBox checkBox;

    public ContactViewHolder(final View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.contact_name);
      checkBox = itemView.findViewById(R.id.check);
      itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
      // Passes the row view, not the clicked view, and the position may be -1 while the adapter is
      // changing.
      itemClickListener.onItemClick(this.itemView, this.getAdapterPosition());
    }
  }
}
