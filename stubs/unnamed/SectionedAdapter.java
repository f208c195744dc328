// Stand-in for the sectioned list adapter that CallRecordAdapter extends (its library is not
// known): a RecyclerView.Adapter over getContentItemCount() items, with a header row above the
// first item and after every item i for which hasHeaderAfter(i) is true. Headers and items are
// bound by item index.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;

public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /** headerLookup.isHeader(adapterPosition) tells whether the row at that position is a header. */
    public final HeaderLookup headerLookup = new HeaderLookup();

    /** The number of items, headers not counted. */
    public abstract int getContentItemCount();

    /** Whether a header follows item i (asked for every item but the last). */
    public abstract boolean hasHeaderAfter(int i);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    /** Binds the header that stands above item i. */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i);

    public final class HeaderLookup {
        public boolean isHeader(int position) {
            return rows()[position] < 0;
        }
    }

    /** Each row's item index; a header above item i is -1 - i. */
    private int[] rows() {
        int count = getContentItemCount();
        int[] rows = new int[2 * count];
        int row = 0;
        for (int i = 0; i < count; i++) {
            if (i == 0 || hasHeaderAfter(i - 1)) {
                rows[row++] = -1 - i;
            }
            rows[row++] = i;
        }
        return Arrays.copyOf(rows, row);
    }

    @Override
    public int getItemCount() {
        return rows().length;
    }

    @Override
    public int getItemViewType(int position) {
        return headerLookup.isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent) : onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = rows()[position];
        if (index < 0) {
            onBindHeaderViewHolder(holder, -1 - index);
        } else {
            onBindItemViewHolder(holder, index);
        }
    }
}
