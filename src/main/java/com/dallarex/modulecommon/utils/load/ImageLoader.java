package com.dallarex.modulecommon.utils.load;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * 从网络加载图片
     *
     * @param url            图片的链接
     * @param iv             需要加载图片的ImageView
     * @param placeholderRes 此图片需要加载的占位图，为资源id
     */
    public static void loadImageWithPlaceholder(String url, ImageView iv, int placeholderRes) {
        // A null or empty url does nothing, and the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions();
            options.error(placeholderRes);//加载错误/不存在的占位图
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
        }
    }

    /**
     * 从网络加载图片，并设置错误图片和默认图片
     *
     * @param url            图片的链接
     * @param iv             需要加载图片的ImageView
     * @param placeholderRes 此图片加载之前与加载错误的默认ID，为资源id
     */
    public static void loadImageWithFallback(String url, ImageView iv, int placeholderRes) {
        // Unlike loadImageWithPlaceholder, an empty url here still loads placeholderRes into the
        // view, so the view never keeps an old image.
        RequestOptions options = RequestOptions.fitCenterTransform();
        options = options.placeholder(placeholderRes);//默认的占位图
        options = options.error(placeholderRes);//加载错误/不存在的占位图
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
        } else {
            Glide.with(iv.getContext())
                    .load(Integer.valueOf(placeholderRes))
                    .apply(options)
                    .into(iv);
        }
    }

    /**
     * 从网络加载图片
     *
     * @param url 图片的链接
     * @param iv  需要加载图片的ImageView
     */
    public static void loadImage(String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // url is passed on without any empty check.
        Glide.with(iv.getContext())
                .load(url) //加载的图片
                .apply(options)
                .into(iv);
    }

    /**
     * 从资源文件加载
     *
     * @param imgRes         资源文件中的ID
     * @param iv             需要加载图片的ImageView
     * @param placeholderRes 此图片需要加载的占位图，为资源id
     */
    public static void loadResourceWithPlaceholder(int imgRes, ImageView iv, int placeholderRes) {
        // This differs from loadResource only in building options with
        // RequestOptions.fitCenterTransform() instead of new RequestOptions().
        RequestOptions options = RequestOptions.fitCenterTransform();
        options = options.error(placeholderRes);//加载错误/不存在的占位图
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(iv.getContext())
                .load(Integer.valueOf(imgRes)) //加载的图片
                .apply(options)
                .into(iv);
    }

    /**
     * 从资源文件加载
     *
     * @param imgRes         资源文件中的ID
     * @param iv             需要加载图片的ImageView
     * @param placeholderRes 此图片需要加载的占位图，为资源id
     */
    public static void loadResource(int imgRes, ImageView iv, int placeholderRes) {
        RequestOptions options = new RequestOptions();
        options.error(placeholderRes);//加载错误/不存在的占位图
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(iv.getContext())
                .load(Integer.valueOf(imgRes)) //加载的图片
                .apply(options)
                .into(iv);
    }
}
