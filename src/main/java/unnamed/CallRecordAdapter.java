/*
 * Lists call records, and SectionedAdapter inserts a date header wherever hasHeaderAfter reports
 * that two adjacent records have different date labels. Each row shows a contact image loaded with
 * Glide, a direction icon, the favorite state, the time and the duration. Clicks on a row, or on
 * its call, favorite or details views, reach CallViewHolder.onClick, which turns the adapter
 * position into a record index by counting the headers before it. The index is then passed to
 * CallActionClickListener, which reads records, context, callBox and detailListener from this
 * adapter. Record changes are stored through an ObjectBox box taken from the application's
 * BoxStore.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;

import de.hdodenhof.circleimageview.CircleImageView;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shows call records with date header rows between them. Header and row positions passed to the
 * bind methods are record indices, not adapter positions.
 */
public class CallRecordAdapter extends SectionedAdapter {

  private final static String TAG = CallRecordAdapter.class.getSimpleName();

  /**
   * Indexed by record index, not by adapter position, both here and in CallActionClickListener.
   */
  public List<CallRecord> records;
  Context context;
  private static long createdAt;
  /**
   * Holds a reference back to this adapter so the listener can read and refresh it.
   */
  ItemClickListener clickListener = new CallActionClickListener(this);
  public AdDisplayer detailListener;
  Box<CallRecord> callBox;
  private BoxStore boxStore;

  public CallRecordAdapter(Context context, List<CallRecord> records) {
    this.context = context;
    this.records = records;
    // The field is static, so each new adapter overwrites the value for every instance.
    createdAt = Calendar.getInstance().getTimeInMillis();
    boxStore = CallRecorderApp.getInstance().boxStore;
    callBox = boxStore.boxFor(CallRecord.class);
  }

  // Number of call records (headers not included)
  @Override
  public final int getContentItemCount() {
    return records.size();
  }

  // Creates the date header view holder
  @Override
  public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_header, parent, false));
  }

  // Binds the date header shown above the record at the given position
  @Override
  public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    HeaderViewHolder h = (HeaderViewHolder) holder;
    // An empty list leaves the header text unchanged.
    if (!records.isEmpty()) {
      CallRecord current = records.get(position);
      h.dateText.setText(current.getDateLabel());
    }
  }

  // A new header goes between two records whose dates differ
  @Override
  public final boolean hasHeaderAfter(int position) {
    // position + 1 must be a valid index. For example, if records 3 and 4 have different labels, a
    // header is placed between them.
    CallRecord current = records.get(position);
    CallRecord next = records.get(position + 1);

    String currentDateRelevent = current.getDateLabel();
    String nextDateRelevent = next.getDateLabel();

    return !currentDateRelevent.equals(nextDateRelevent);
  }

  // Creates the call row view holder
  @Override
  public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
    return new CallViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_call, parent, false));
  }

  // Binds a call row
  @Override
  public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    CallViewHolder h = (CallViewHolder) holder;
    if (!records.isEmpty() && position < records.size()) {
      CallRecord current = records.get(position);
      // A null imgPath loads the default profile drawable; both branches are cast to Object so
      // they share one type for load().
      Glide.with(context).
              load(current.imgPath !=null ? (Object) Uri.parse(current.imgPath) : (Object) Integer.valueOf(R.drawable.ic_profile)).
              into(h.profileImage);
      // A seed of "OUT" gets the outgoing icon and any other value gets the incoming icon; seed
      // must not be null.
      h.seedIcon.setImageResource(
              current.seed.equals("OUT") ? R.drawable.ic_outgoing_call : R.drawable.ic_incoming_call);
      h.callButton.setImageResource(R.drawable.ic_call);
      h.favButton.setImageResource(current.isFav ? R.drawable.ic_favorite : R.drawable.ic_favorite_unfill);
      h.dateIcon.setImageResource(R.drawable.ic_time);
      h.durationIcon.setImageResource(R.drawable.ic_duration);

      h.nameText.setText(current.name);
      SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
      // timestamp is a string of epoch milliseconds, so a non-numeric value makes parseLong throw.
      String formattedDate =
              sdf.format(new Date(Long.parseLong(current.timestamp)));
      h.timeText.setText(formattedDate);

      // For example, a duration of 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as
      // "02:05". Minutes are not capped, so 61 minutes shows as "61:xx".
      long minutes = TimeUnit.MILLISECONDS.toMinutes(
              Long.parseLong(current.duration));
      long seconds = TimeUnit.MILLISECONDS.toSeconds(
              Long.parseLong(current.duration)) % 60;

      // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
      h.durationText.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
    }
  }

  final class CallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CircleImageView profileImage;
    private ImageView seedIcon;
    private TextView nameText, timeText, durationText;
    private ImageView callButton;
    private ImageView favButton;
    private ImageView dateIcon;
    private ImageView durationIcon;
    private LinearLayout detailsContainer;

    CallViewHolder(View itemView) {
      super(itemView);
      profileImage = itemView.findViewById(R.id.profile_img);
      seedIcon = itemView.findViewById(R.id.call_seed);
      nameText = itemView.findViewById(R.id.contact_name);
      timeText = itemView.findViewById(R.id.call_time);
      durationText = itemView.findViewById(R.id.call_duration);
      callButton = itemView.findViewById(R.id.action_call);
      callButton.setOnClickListener(this);
      favButton = itemView.findViewById(R.id.action_fav);
      favButton.setOnClickListener(this);
      dateIcon = itemView.findViewById(R.id.img_date);
      durationIcon = itemView.findViewById(R.id.img_duration);
      detailsContainer = itemView.findViewById(R.id.det_container);
      detailsContainer.setOnClickListener(this);
      // The whole row and three of its views share this handler; the listener tells them apart by
      // view id.
      itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
      // For example, with adapter positions 0=header, 1=record, 2=record, 3=header, 4=record, a
      // click at 4 counts the headers at 0 and 3 and reports record index 2. If there is no
      // position (-1), the loop is skipped and -1 is passed on, and the listener rejects it.
      int adapterPosition = getAdapterPosition();
      int dismissCount = 0;

      // Count the header rows before this row to map it to a record index
      for (int i = 0; i < adapterPosition; i++) {
        SectionedAdapter adapter = CallRecordAdapter.this;
        if (i < 0 || i >= adapter.getItemCount()) {
          throw new IndexOutOfBoundsException(
              "adapterPosition: " + i + ", itemCount: " + adapter.getItemCount());
        }
        if (adapter.headerLookup.isHeader(i)) {
          dismissCount++;
        }
      }

      clickListener.onItemClick(view, getAdapterPosition() - dismissCount);
    }
  }

  static final class HeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView dateText;

    HeaderViewHolder(View itemView) {
      super(itemView);
      dateText = itemView.findViewById(R.id.date);
    }
  }
}
