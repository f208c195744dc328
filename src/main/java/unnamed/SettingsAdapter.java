/*
 * Shows StringPair items as rows with a title and a subtitle. The listener given to the
 * constructor is passed into each holder, which reports clicks with the row view and the adapter
 * position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrono.callrecorder.R;

import java.util.List;

public final class SettingsAdapter extends RecyclerView.Adapter {

  private ItemClickListener clickListener;
  private List<StringPair> items;

  public SettingsAdapter(ItemClickListener itemClickListener, List<StringPair> items) {
    this.clickListener = itemClickListener;
    this.items = items;
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SettingViewHolder h = (SettingViewHolder) holder;
    // first fills the title and second fills the subtitle.
    StringPair sp = items.get(position);
    h.titleText.setText(sp.first);
    h.subtitleText.setText(sp.second);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SettingViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings, parent, false),
        clickListener);
  }

  public final class SettingViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {
    private TextView titleText;
    private TextView subtitleText;
    private ItemClickListener listener;

    SettingViewHolder(View itemView, ItemClickListener listener) {
      super(itemView);
      this.titleText = itemView.findViewById(R.id.setting_title);
      this.subtitleText = itemView.findViewById(R.id.setting_subtitle);
      this.listener = listener;
      itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
      // The reported position may be -1 when the holder is no longer bound to an adapter position.
      listener.onItemClick(this.itemView, getAdapterPosition());
    }
  }
}
