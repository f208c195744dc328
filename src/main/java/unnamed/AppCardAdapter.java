/*
 * Binds a list of AdvertiseLink entries to marketing cards showing a name, a description, a logo
 * thumbnail and a banner image. Each image URL is handed to the shared ImageLoader with two
 * callback objects: the first hides that image's progress bar, and the second sets the delivered
 * bitmap. A null or empty URL skips the loader and shows a placeholder drawable instead. Clicks on
 * the install button and on the banner go to listener objects that capture this adapter, the bound
 * position and the holder, and read apps and activity directly.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrono.callrecorder.R;

import java.util.ArrayList;

public final class AppCardAdapter extends RecyclerView.Adapter {
  /**
   * Package-private so the click listeners can pass it when opening an entry's URL.
   */
  Activity activity;
  /**
   * The constructor replaces this initial list, so the adapter reads the caller's list and sees
   * later changes made to it.
   */
  ArrayList<AdvertiseLink> apps = new ArrayList<>();
  private ImageLoader imageLoader;

  public AppCardAdapter(Activity activity, ImageLoader imageLoader,
      ArrayList<AdvertiseLink> apps) {
    this.activity = activity;
    this.imageLoader = imageLoader;
    this.apps = apps;
    StringBuilder sb = new StringBuilder();
    sb.append("App List Size :");
    sb.append(apps.size());
  }

  @Override
  public final int getItemCount() {
    return apps.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final AppCardViewHolder h = (AppCardViewHolder) holder;

    AdvertiseLink advertiseLink = apps.get(position);
    h.nameText.setText(advertiseLink.getName());
    h.subDetailText.setText(advertiseLink.getAppDescription());
    // Holders are recycled, so the spinner is shown again on every bind; otherwise a spinner
    // hidden for an earlier row would stay hidden while this row's image loads.
    h.logoProgress.setVisibility(View.VISIBLE);
    // A null or zero-length thumbnail URL takes the else branch, which shows a placeholder without
    // calling the loader.
    if (advertiseLink.getAppLogoThumbnailImg() != null && advertiseLink.getAppLogoThumbnailImg()
        .length() != 0) {
      imageLoader.loadImage(advertiseLink.getAppLogoThumbnailImg(), new hn<Bitmap>() {
        @Override
        public final boolean a() {
          // Both methods of this callback hide the logo spinner and return false.
          h.logoProgress.setVisibility(View.GONE);
          return false;
        }

        @Override
        public final boolean b() {
          h.logoProgress.setVisibility(View.GONE);
          return false;
        }
      }, new hx() {
        @Override
        public final void a(Object resource) {
          // The loader delivers the resource as Object, so it is cast to Bitmap here; any failure
          // while setting it is printed, and the bind is not aborted.
          Bitmap bitmap = (Bitmap) resource;
          try {
            h.appLogo.setImageBitmap(bitmap);
          } catch (Throwable th2) {
            th2.printStackTrace();
          }
        }
      });
    } else {
      h.logoProgress.setVisibility(View.GONE);
      h.appLogo.setImageResource(R.drawable.app_img_loader);
    }
    // The banner follows the same steps as the logo, using its own spinner and image view.
    h.bannerProgress.setVisibility(View.VISIBLE);
    if (advertiseLink.getCompressedImg() != null && advertiseLink.getCompressedImg().length()
        != 0) {
      imageLoader.loadImage(advertiseLink.getCompressedImg(), new hn<Bitmap>() {
        @Override
        public final boolean a() {
          h.bannerProgress.setVisibility(View.GONE);
          return false;
        }

        @Override
        public final boolean b() {
          h.bannerProgress.setVisibility(View.GONE);
          return false;
        }
      }, new hx() {
        @Override
        public final void a(Object resource) {
          Bitmap bitmap = (Bitmap) resource;
          try {
            h.bannerImage.setImageBitmap(bitmap);
          } catch (Throwable th2) {
            th2.printStackTrace();
          }
        }
      });
    } else {
      h.bannerProgress.setVisibility(View.GONE);
      h.bannerImage.setImageResource(R.drawable.app_img_loader);
    }

    // Both listeners use the position captured at this bind to index apps when clicked.
    h.installButton.setOnClickListener(new AppInstallClickListener(this, position, h));
    h.bannerImage.setOnClickListener(new AppImageClickListener(this, position, h));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view is inflated with attachToRoot false because RecyclerView attaches the item view
    // itself.
    return new AppCardViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_marketing_card, parent, false));
  }

  /**
   * Caches the card's views once per inflated layout so that binding does not repeat the lookups.
   */
  final class AppCardViewHolder extends RecyclerView.ViewHolder {
    ProgressBar logoProgress;
    ProgressBar bannerProgress;
    ImageView appLogo;
    ImageView bannerImage;
    private TextView nameText;
    private TextView subDetailText;
    private TextView installButton;

    public AppCardViewHolder(View itemView) {
      super(itemView);
      logoProgress = (ProgressBar) itemView.findViewById(com.google.android.gms.R.id.progressBar);
      bannerProgress = (ProgressBar) itemView.findViewById(R.id.progressBar2);
      appLogo = (ImageView) itemView.findViewById(R.id.curveAppImageView);
      bannerImage = (ImageView) itemView.findViewById(R.id.imgBanner);
      nameText = (TextView) itemView.findViewById(R.id.txtAppName);
      subDetailText = (TextView) itemView.findViewById(R.id.txtAppSubDetail);
      installButton = (TextView) itemView.findViewById(R.id.btnInstall);
    }
  }
}
