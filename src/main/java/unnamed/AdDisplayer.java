package unnamed;

/**
 * Offers an ad when a call's detail screen is opened from a list.
 */
public interface AdDisplayer {

    void showAd();
}
