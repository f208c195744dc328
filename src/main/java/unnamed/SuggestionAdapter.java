package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrono.callrecorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for prefix suggestions from a fixed array. It shows nothing until a filter pass
 * publishes a result.
 */
public final class SuggestionAdapter extends BaseAdapter implements Filterable {

    private String[] allItems;
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Drawable icon;
    private boolean singleLine;

    public SuggestionAdapter(Context context, String[] list, Drawable icon, boolean singleLine) {
        inflater = LayoutInflater.from(context);
        // Starts empty, so getCount() is 0 until the first non-empty constraint is filtered.
        items = new ArrayList<>();
        allItems = list;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final SuggestionViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.suggest_item, parent,
                    false);
            holder = new SuggestionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) view.getTag();
        }
        String item = (String) getItem(position);
        holder.textView.setText(item);
        // Recycled views are never reset. Every view from one adapter shares the same flag, so
        // they stay consistent.
        if (singleLine) {
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {

            @Override
            protected final FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty constraint leaves values null. publishResults then keeps the
                // current list instead of clearing it.
                if (!TextUtils.isEmpty(constraint)) {
                    List<String> list = new ArrayList<>();
                    for (String key : allItems) {
                        // Case-insensitive prefix match in the default locale, e.g. "jo" matches
                        // "John". A null entry in allItems would throw here.
                        if (key.toLowerCase().startsWith(constraint.toString()
                                .toLowerCase())) {
                            list.add(key);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            protected final void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // performFiltering builds a new list each time, so this swaps the reference
                    // rather than mutating a shared list.
                    items = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    final class SuggestionViewHolder {

        TextView textView;
        ImageView iconView;

        public SuggestionViewHolder(View view) {
            textView = view.findViewById(R.id.suggestion_text);
            // iconView is looked up only when an icon was given. Otherwise it stays null.
            if (icon != null) {
                iconView = view.findViewById(R.id.suggestion_icon);
                iconView.setImageDrawable(icon);
            }
        }
    }
}
