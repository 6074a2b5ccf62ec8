/*
 * Receives one Picasso image load for an ImageView: on success it shows the bitmap and hides the
 * ShimmerFrameLayout loading effect. The failure and pre-load callbacks do nothing.
 */
package evtanor.messiwallpapers.utility;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CustomTarget implements Target {

    private final ImageView imageView;
    private final ShimmerFrameLayout shimmerFrameLayout;

    public CustomTarget(ImageView imageView, ShimmerFrameLayout shimmerFrameLayout) {
        this.imageView = imageView;
        this.shimmerFrameLayout = shimmerFrameLayout;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * A failed load changes neither view, so the shimmer stays visible and the ImageView keeps
     * whatever it showed before.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
