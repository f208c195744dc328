/*
 * Single shared ItemClickListener that ignores every click, used as a default so callers need no
 * null check.
 */
package unnamed;

import android.view.View;

final class NoOpClickListener implements ItemClickListener {
  static final ItemClickListener INSTANCE = new NoOpClickListener();

  private NoOpClickListener() {
  }

  @Override
  public final void onItemClick(View view, int position) {
  }
}
