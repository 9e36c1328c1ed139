/*
 * Image helpers for artist pictures: loadLocalOrRemote decodes a local path with a power-of-two
 * downsample from decodeSampledBitmap and falls back to Picasso through loadImage. An empty value
 * or any thrown error shows the default artist image.
 */
package myzone.mp3.music.downloader.free.app.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import myzone.mp3.music.downloader.free.app.R;

public class PicassoHelper {

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // A zero requested width or height turns sampling off, so the file decodes at full size.
        if (reqWidth != 0 && reqHeight != 0) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Doubles while the half-size image still covers both targets: 2000x1000 for
                // 300x300 gives halves 1000x500; sizes 1 and 2 pass, 4 gives 250 < 300, so 2 is
                // used and 1000x500 is decoded.
                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Returns null when the path cannot be decoded, which loadLocalOrRemote treats as a cue to
        // try Picasso.
        return BitmapFactory.decodeFile(path, options);
    }

    public static void loadImage(ImageView view, String url, int width, int height) {
        try {
            if (TextUtils.isEmpty(url)) {
                view.setImageResource(R.mipmap.default_artist);
            } else {
                // The default artist image serves as placeholder while loading and on error;
                // resize scales to exactly width by height.
                Picasso.get()
                        .load(url)
                        .error(R.mipmap.default_artist)
                        .placeholder(R.mipmap.default_artist)
                        .resize(width, height)
                        .into(view);
            }
        } catch (Throwable e) {
            view.setImageResource(R.mipmap.default_artist);
        }
    }

    /**
     * Values without "http" (other than "<unknown>") are decoded as local files first;
     * everything else, and local files that fail to decode, go through Picasso.
     */
    public static void loadLocalOrRemote(ImageView view, String url, int width, int height) {
        try {
            if (TextUtils.isEmpty(url)) {
                view.setImageResource(R.mipmap.default_artist);
            } else if (!url.contains("http")) {
                // "<unknown>" skips the file decode and goes straight to Picasso.
                if (!url.equals("<unknown>")) {
                    Bitmap bitmap = decodeSampledBitmap(url, width, height);
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    } else {
                        loadImage(view, url, width, height);
                    }
                } else {
                    loadImage(view, url, width, height);
                }
            } else {
                loadImage(view, url, width, height);
            }
        } catch (Throwable e) {
            view.setImageResource(R.mipmap.default_artist);
        }
    }
}
