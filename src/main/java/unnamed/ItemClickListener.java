package unnamed;

import android.view.View;

/**
 * Reports a click on a row by its view and position.
 */
public interface ItemClickListener {

    public void onItemClick(View view, int position);

}
