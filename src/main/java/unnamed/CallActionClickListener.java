/*
 * Handles clicks on call rows after CallRecordAdapter has converted the adapter position into a
 * record index. It picks an action from the clicked view's id: open the dialer, toggle and store
 * the favorite flag, or open the detail screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.ui.activities.CallDetailActivity;
import com.talrono.callrecorder.ui.activities.HomeActivity;

final class CallActionClickListener implements ItemClickListener {
  private final CallRecordAdapter adapter;

  CallActionClickListener(CallRecordAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(View view, int position) {
    // Out-of-range indices are ignored, including -1 when the holder no longer has a position.
    if (!adapter.records.isEmpty() && position < adapter.records.size() && position >= 0) {
      CallRecord cr = adapter.records.get(position);

      switch (view.getId()) {
        case R.id.action_call:
          String callNumber = cr.number;
          // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
          Intent callIntent = new Intent(Intent.ACTION_DIAL);
          callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          callIntent.setData(Uri.parse("tel:" + callNumber));
          adapter.context.startActivity(callIntent);
          break;
        case R.id.action_fav:
          if (!cr.isFav) {
            cr.isFav = true;
          } else {
            cr.isFav = false;
          }
          // Writes the changed record back through the adapter's ObjectBox box so the favorite
          // flag persists.
          adapter.callBox.put(cr);
          adapter.notifyDataSetChanged();
          HomeActivity homeActivity = null;
          // The favorites callback runs only when the adapter's context is a HomeActivity.
          if(adapter.context instanceof HomeActivity){
            homeActivity = (HomeActivity) adapter.context;
          }
          if(homeActivity!=null){
            homeActivity.onFavoritesChanged();
          }
          break;
        case R.id.det_container:
          Intent detailIntent = new Intent(adapter.context, CallDetailActivity.class);
          detailIntent.putExtra("KEY_CR_ID", cr.id);
          // The context must be an Activity, because the cast fails for any other context.
          Activity currentActivity = (Activity) adapter.context;
          currentActivity.startActivityForResult(detailIntent,
              HomeActivity.REQUEST_CALL_DETAIL);
          // The ad hook is optional and is skipped when no listener has been set.
          if (adapter.detailListener != null) {
            adapter.detailListener.showAd();
          }
        default:
          break;
      }
    }
  }
}
