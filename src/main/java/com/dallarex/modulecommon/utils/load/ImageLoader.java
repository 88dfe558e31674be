package com.dallarex.modulecommon.utils.load;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.g;
import com.bumptech.glide.request.d;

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
            d options = new d();
            options.a(placeholderRes);//加载错误/不存在的占位图
            options.b(g.a);
            c_2.b(iv.getContext())
                    .a(url)
                    .a(options)
                    .a(iv);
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
        d options = d.a();
        options.b(placeholderRes);//默认的占位图
        options.a(placeholderRes);//加载错误/不存在的占位图
        options.b(g.a);
        if (!TextUtils.isEmpty(url)) {
            c_2.b(iv.getContext())
                    .a(url)
                    .a(options)
                    .a(iv);
        } else {
            c_2.b(iv.getContext())
                    .a(Integer.valueOf(placeholderRes))
                    .a(options)
                    .a(iv);
        }
    }

    /**
     * 从网络加载图片
     *
     * @param url 图片的链接
     * @param iv  需要加载图片的ImageView
     */
    public static void loadImage(String url, ImageView iv) {
        d options = new d();
        options.b(g.a);
        // url is passed on without any empty check.
        c_2.b(iv.getContext())
                .a(url) //加载的图片
                .a(options)
                .a(iv);
    }

    /**
     * 从资源文件加载
     *
     * @param imgRes         资源文件中的ID
     * @param iv             需要加载图片的ImageView
     * @param placeholderRes 此图片需要加载的占位图，为资源id
     */
    public static void loadResourceWithPlaceholder(int imgRes, ImageView iv, int placeholderRes) {
        // This differs from loadResource only in building options with d.a() instead of new d().
        d options = d.a();
        options.a(placeholderRes);//加载错误/不存在的占位图
        options.b(g.a);
        c_2.b(iv.getContext())
                .a(Integer.valueOf(imgRes)) //加载的图片
                .a(options)
                .a(iv);
    }

    /**
     * 从资源文件加载
     *
     * @param imgRes         资源文件中的ID
     * @param iv             需要加载图片的ImageView
     * @param placeholderRes 此图片需要加载的占位图，为资源id
     */
    public static void loadResource(int imgRes, ImageView iv, int placeholderRes) {
        d options = new d();
        options.a(placeholderRes);//加载错误/不存在的占位图
        options.b(g.a);
        c_2.b(iv.getContext())
                .a(Integer.valueOf(imgRes)) //加载的图片
                .a(options)
                .a(iv);
    }
}
