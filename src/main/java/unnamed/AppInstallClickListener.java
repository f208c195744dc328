package unnamed;

import android.view.View;

/**
 * Opens the bound app's URL when the install button is tapped.
 */
final class AppInstallClickListener implements View.OnClickListener {
  private final AppCardAdapter adapter;
  private final int position;
  private final AppCardAdapter.AppCardViewHolder holder;

  AppInstallClickListener(AppCardAdapter adapter, int position,
      AppCardAdapter.AppCardViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    AppCardAdapter adapter = this.adapter;
    int position = this.position;
    AppCardAdapter.AppCardViewHolder holder = this.holder;
    // Acts only on a non-empty list whose entry at the captured position has a URL longer than one
    // character, and opens that entry's URL.
    if (adapter.apps != null && (adapter.apps == null || adapter.apps.size() != 0)
        && adapter.apps.get(position) != null && adapter.apps.get(position).getUrl() != null
        && adapter.apps.get(position).getUrl().length() > 1) {
      IntentUtils.openUrl(adapter.activity,
          adapter.apps.get(position).getUrl());
    }
  }
}
