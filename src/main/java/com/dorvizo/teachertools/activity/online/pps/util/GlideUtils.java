/*
 * Wraps Glide image loading in null-tolerant static helpers. Callers first get a RequestManager
 * from getRequestManager or getRequestManagerBycxt, which return null instead of throwing when
 * Glide cannot be bound to the context. Every load helper then does nothing when handed null, so a
 * load for a gone screen is simply skipped. Each request decodes as a Bitmap with animation off
 * and may add placeholder and error drawables, a fitCenter or centerCrop scale, a custom
 * transformation, or disabled memory and disk caching before binding to the ImageView.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

public class GlideUtils {

    public static RequestManager getRequestManager(Activity activity) {
        RequestManager manager = null;
        try {
            // Activity.isDestroyed exists only from API 17, so newer devices check it. Older
            // devices, or a destroyed activity on a newer one, fall to the isFinishing check. Any
            // exception, including one from a null activity, is swallowed and null is returned.
            if (Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
                manager = Glide.with(activity);
            } else if (!activity.isFinishing()) {
                manager = Glide.with(activity);
            }
        } catch (Exception e) {
        }
        return manager;
    }

    public static RequestManager getRequestManagerBycxt(Context activity) {
        RequestManager manager = null;
        try {
            // No lifecycle check is done here; any exception from Glide.with, such as for a null
            // context, is swallowed and the caller gets null.
            manager = Glide.with(activity);
        } catch (Exception e) {
        }
        return manager;
    }

    /**
     * @param glide
     * @param Url          图片url
     * @param imageView
     * @param errishowaId  错误显示图片id
     * @param placeHolder 默认显示图片id
     */
    public static void loadImage(RequestManager glide, String Url, ImageView imageView, int errishowaId, int placeHolder) {
        if (glide != null) {
            // The placeholder resource shows while loading and the error resource replaces it if
            // the load fails.
            glide.load(Url).asBitmap().dontAnimate().placeholder(placeHolder).error(errishowaId).into(imageView);
        }
    }

    public static void loadImage(RequestManager glide, String Url, ImageView imageView, int errishowaId, int placeHolder,
                                 int kind) {
        if (glide != null) {
            // kind 1 scales with fitCenter and kind 2 with centerCrop; any other value starts no
            // request and leaves the ImageView as it was.
            if (kind == 1) {
                glide.load(Url).asBitmap().dontAnimate().fitCenter().placeholder(placeHolder).error(errishowaId)
                        .into(imageView);
            } else if (kind == 2) {
                glide.load(Url).asBitmap().dontAnimate().centerCrop().placeholder(placeHolder).error(errishowaId)
                        .into(imageView);
            }
        }
    }

    public static void loadImage(RequestManager glide, String Url, ImageView imageView) {
        if (glide != null) {
            glide.load(Url).asBitmap().dontAnimate().into(imageView);
        }
    }

    public static void loadImageNoCache(RequestManager glide, String Url, ImageView imageView, int errishowaId,
                                        int placeHolder) {
        if (glide != null) {
            // skipMemoryCache together with DiskCacheStrategy.NONE makes every call fetch and
            // decode again, so new content behind an unchanged URL is always shown.
            glide.load(Url).asBitmap().dontAnimate().placeholder(placeHolder).error(errishowaId).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    public static void loadImageNoCache(RequestManager glide, String Url, ImageView imageView) {
        if (glide != null) {
            glide.load(Url).asBitmap().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    /**
     * Same no-cache load as the String version, but the source is a local File.
     */
    public static void loadImageNoCache(RequestManager glide, File Url, ImageView imageView, int errishowaId,
                                        int placeHolder) {
        if (glide != null) {
            glide.load(Url).asBitmap().dontAnimate().placeholder(placeHolder).error(errishowaId).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    public static void loadTransformImage(RequestManager glide, String Url, ImageView imageView, int errishowaId,
                                          int placeHolder, BitmapTransformation transformation) {
        if (glide != null) {
            // The supplied BitmapTransformation is applied to the decoded bitmap before it is
            // shown.
            glide.load(Url).asBitmap().dontAnimate().placeholder(placeHolder).error(errishowaId)
                    .transform(transformation).into(imageView);
        }
    }

    public static void loadTransformImage(RequestManager glide, String Url, ImageView imageView,
                                          BitmapTransformation transformation) {
        if (glide != null) {
            glide.load(Url).asBitmap().dontAnimate().transform(transformation).into(imageView);
        }
    }

    public static void loadTransformImageNoCache(RequestManager glide, String Url, ImageView imageView, int errishowaId,
                                                 int placeHolder, BitmapTransformation transformation) {
        if (glide != null) {
            glide.load(Url).asBitmap().dontAnimate().placeholder(placeHolder).error(errishowaId).transform(transformation)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    public static void loadTransformImageNoCache(RequestManager glide, String Url, ImageView imageView,
                                                 BitmapTransformation transformation) {
        if (glide != null) {
            glide.load(Url).asBitmap().dontAnimate().transform(transformation)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    public static BitmapRequestBuilder<String, Bitmap> getBuilder(RequestManager glide, String Url) {
        // Returns the partly built request so the caller can add options and call into itself. It
        // is null when glide is null, so callers must check before chaining.
        return glide != null ? glide.load(Url).asBitmap().dontAnimate() : null;
    }

    public static void loadImageWhitoutError(RequestManager glide, String Url, ImageView imageView) {
        if (glide != null) {
            // Behaves exactly like the three-argument loadImage: no placeholder and no error
            // drawable.
            glide.load(Url).asBitmap().dontAnimate().into(imageView);
        }
    }
    public static void loadImageImageScepleWhitoutEorr(RequestManager glide, String Url, ImageView imageView,
                                                       int kind) {
        if (glide != null) {
            // Uses the same kind rule as loadImage with kind (1 fitCenter, 2 centerCrop, otherwise
            // nothing) but sets no placeholder or error image.
            if (kind == 1) {
                glide.load(Url).asBitmap().dontAnimate().fitCenter().into(imageView);
            } else if (kind == 2) {
                glide.load(Url).asBitmap().dontAnimate().centerCrop()
                        .into(imageView);
            }
        }

    }
    public static void loadImageImageScepleWhitoutEorrNocach(RequestManager glide, String Url, ImageView imageView,
                                                             int kind) {
        if (glide != null) {
            if (kind == 1) {
                // Combines the kind-based scaling with fully disabled caching. Option order in the
                // builder does not matter here.
                glide.load(Url).asBitmap().dontAnimate().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            } else if (kind == 2) {
                glide.load(Url).asBitmap().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .into(imageView);
            }
        }

    }


}
