// Stand-in for the sectioned list adapter that CallRecordAdapter extends (its library is not
// known): a RecyclerView.Adapter over a() items, with a header row above the first item and after
// every item i for which a(i) is true. Headers and items are bound by item index.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;

public abstract class tn extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /** f.a(adapterPosition) tells whether the row at that position is a header. */
    public final HeaderLookup f = new HeaderLookup();

    /** The number of items, headers not counted. */
    public abstract int a();

    /** Whether a header follows item i (asked for every item but the last). */
    public abstract boolean a(int i);

    public abstract RecyclerView.ViewHolder a(ViewGroup parent);

    /** Binds the header that stands above item i. */
    public abstract void a(RecyclerView.ViewHolder holder, int i);

    public abstract RecyclerView.ViewHolder b(ViewGroup parent);

    public abstract void b(RecyclerView.ViewHolder holder, int i);

    public final class HeaderLookup {
        public boolean a(int position) {
            return rows()[position] < 0;
        }
    }

    /** Each row's item index; a header above item i is -1 - i. */
    private int[] rows() {
        int count = a();
        int[] rows = new int[2 * count];
        int row = 0;
        for (int i = 0; i < count; i++) {
            if (i == 0 || a(i - 1)) {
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
        return f.a(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? a(parent) : b(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = rows()[position];
        if (index < 0) {
            a(holder, -1 - index);
        } else {
            b(holder, index);
        }
    }
}
