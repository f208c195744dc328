/*
 * Supplies four call-list tabs: all calls, incoming, outgoing and favorites. Each getItem call
 * builds a new fragment, and returning POSITION_NONE makes the pager treat every existing fragment
 * as removed when notified, so the fragments are rebuilt. Positions outside 0 to 3 give a null
 * fragment and a null title.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

  public TabPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public final int getCount() {
    // Must match the cases in getItem and getPageTitle, or the pager asks for a page that has no
    // fragment.
    return 4;
  }

  @Override
  public final Fragment getItem(int position) {
    Fragment fragment = null;
    switch (position) {
      case 0:
        fragment = new AllCallsFragment();
        break;
      case 1:
        fragment = new InCallsFragment();
        break;
      case 2:
        fragment = new OutCallsFragment();
        break;
      case 3:
        fragment = new FavoritesFragment();
        break;
    }

    return fragment;
  }

  @Override
  public final int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }

  @Nullable
  @Override
  public final CharSequence getPageTitle(int position) {
    String title = null;
    switch (position) {
      case 0:
        title = "ALL";
        break;
      case 1:
        title = "INCALL";
        break;
      case 2:
        title = "OUTCALL";
        break;
      case 3:
        title = "FAVORITES";
        break;
    }
    return title;
  }
}
