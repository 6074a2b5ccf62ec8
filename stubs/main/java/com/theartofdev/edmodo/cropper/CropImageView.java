/*
 * Stand-in for the image cropper library's CropImageView, which no registry here serves. It is an
 * ImageView with no crop window to drag: the crop is the part of the bitmap that the view shows.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** The part of the shown bitmap inside the view's bounds. */
    public Bitmap getCroppedImage() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix viewToBitmap = new Matrix();
        getImageMatrix().invert(viewToBitmap);
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        viewToBitmap.mapRect(shown);
        Rect crop = new Rect();
        shown.round(crop);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
