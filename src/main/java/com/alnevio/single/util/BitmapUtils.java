package com.alnevio.single.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * 压缩图片
     * <p/>
     * 先压缩质量，若Bitmap压缩后比kb小， 则转换为Bitmap并返回
     *
     * @param maxKb 最大值(KB)
     * @return 如果bmpOrg为null则返回null， 其他返回压缩后的Bitmap
     */
    public static Bitmap compressToKb(final Bitmap bmpOrg, final int maxKb) {
        if (bmpOrg == null) {
            return null;
        }

        // Starts at JPEG quality 100 and lowers it by 10 per pass while the output exceeds the
        // limit, down to quality 0. maxKb 200 means 204,800 bytes.
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmpOrg.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        final long MAX_BYTE_SIZE = 1024L * maxKb;
        while (baos.toByteArray().length > MAX_BYTE_SIZE && quality >= 0) { // 压缩流大小大于最大值时进行对质量压缩
            baos.reset();// 重置baos即清空baos
            bmpOrg.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // 这里压缩options%，把压缩后的数据存放到baos中
            quality -= 10;// 每次都减少10
        }
        // Decoded from the JPEG bytes, so the result is a new bitmap without alpha. bmpOrg itself
        // is not changed.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // / 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static Bitmap decodeStream(final InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    /**
     * 解码图片文件, 内存不足时增大采样率重试
     *
     * @param filePath 文件地址
     * @return 解码得到的Bitmap，失败返回null
     */
    public static Bitmap decodeFileSafely(final String filePath) {
        // The first decode with inJustDecodeBounds only fills in the size and allocates no pixels.
        // The sample size then targets twice the screen pixels: 1080 x 1920 gives 4,147,200.
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        /*
         * By setting this field to true, you are allow to query the bitmap
         * without allocating the memory for its pixels.
         *
         * 需要用到#decodeFile(String, Options)
         */
        opts.inJustDecodeBounds = true;
        // Decode only the dimensions from an input stream
        BitmapFactory.decodeFile(filePath, opts);
        // alloc memory *2 of screen.
        opts.inSampleSize = BitmapDecoder.calculateSampleSize(opts, -1,
                AppUtils.getCurrentScreenWidth() * AppUtils.getCurrentScreenHeight() * 2);
        // Switch back to a full decode. ARGB_8888 costs 4 bytes per pixel.
        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        while (true) {
            try {
                /*
                 * return an immutable bitmap from the source which content
                 * taken by #opts
                 */
                bitmap = BitmapFactory.decodeFile(filePath, opts);
            } catch (OutOfMemoryError e) {
                // clear memory.
                ImageLoader.getInstance().clearMemory();
                System.gc();
                // Each OutOfMemoryError clears the image memory cache, raises the sample size by
                // one and retries. A failure at sample size 8 ends the loop, and null is returned.
                if (opts.inSampleSize == 8) {// 采样率到8时不再重试
                    break;
                }
                opts.inSampleSize++;
                continue;
            }
            break;
        }
        return bitmap;
    }

    /**
     * 从url打开流并解码为Bitmap
     */
    public static Bitmap decodeFileStream(String url, int timeout) {
        // The stream is closed even when decoding fails, in which case null is returned.
        InputStream is = HttpUtil.openUrlStream(url, timeout);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        HttpUtil.closeQuietly(is);
        return bitmap;
    }

    /**
     * 对bitmap 进行缩放，长宽不小于要求。
     *
     * @param filePath   文件地址
     * @param reqWidth   要求低宽
     * @param reqHeight  要求低高
     * @param maxKb 最大空间
     * @return 满足要求长宽的Bitmap
     */
    public static Bitmap decodeSampledFile(final String filePath, final int reqWidth, final int reqHeight,
                                           final int maxKb) {

        int inSampleSize = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options); // 获取尺寸信息
        options.inJustDecodeBounds = false;
        // 获取比例大小
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        // Only the longer side is compared with its required size: 2000 x 1000 with reqWidth 500
        // gives 4. Square images and images already within the limit keep sample size 1.
        int wRadio = 0, hRadio = 0;
        if (outWidth > outHeight && outWidth > reqWidth) {
            wRadio = (int) (options.outWidth / (float) reqWidth);
        } else if (outWidth < outHeight && outHeight > reqHeight) {
            hRadio = (int) (options.outHeight / (float) reqHeight);
        }
        // 宽 高 比例不一样去比较大的那一个
        inSampleSize = wRadio > hRadio ? wRadio : hRadio;
        // 保证压缩倍数大于0
        if (inSampleSize <= 0) {
            // Ratios below 1 truncate to 0 and are raised to 1 here.
            inSampleSize = 1;
        }
        // 设置采样率
        options.inSampleSize = inSampleSize;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        // The sampled bitmap is then JPEG-compressed to fit under maxKb.
        return compressToKb(bm, maxKb);
    }

    /**
     * 将Bitmap对象转换为BitmapDrawalbe对象以提供给app使用<br/>
     * <p/>
     * 注意调用了{@link BitmapDrawable#setTargetDensity(int)} 以及
     * {@link BitmapDrawable#setBounds(int, int, int, int)}
     *
     * @param context 上下文对象
     * @param bmp     位图对象
     * @return Drawable对象，如果输入为null则返回null
     */
    public static Drawable toDrawable(final Context context, final Bitmap bmp) {
        BitmapDrawable rst = null;

        if (bmp != null) {
            rst = new BitmapDrawable(bmp);

            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            // Target density scales with the square of the screen density: densityDpi 480 gives
            // 480 / 240 * 480 = 960, and 240 gives 240.
            rst.setTargetDensity((int) ((1.0f * metrics.densityDpi / 240) * metrics.densityDpi));

            // Bounds take the intrinsic size after the density is applied.
            rst.setBounds(0, 0, rst.getIntrinsicWidth(), rst.getIntrinsicHeight());
        }

        return rst;
    }

    /**
     * 将Bitmap对象转换为NinePatchDrawable对象以提供给app使用<br/>
     * <p/>
     * 如果该Bitmap结构中无NinePatchChunk则通过调用{@link #toDrawable(Context, Bitmap)}实现
     * <p/>
     * 注意调用了{@link NinePatchDrawable#setTargetDensity(int)}
     *
     * @param context 上下文对象
     * @param bmp     位图对象
     * @return 如果是无NinePatchChunk则返回BitmapDrawable对象， 输入为null则返回null，其他返回NinePatchDrawable对象
     */
    public static Drawable toNinePatchDrawable(final Context context, final Bitmap bmp) {
        Drawable rst = null;

        if (bmp != null) {
            byte[] chunk = bmp.getNinePatchChunk();
            // A bitmap without a valid nine-patch chunk falls back to a plain BitmapDrawable.
            if (!NinePatch.isNinePatchChunk(chunk)) {
                rst = BitmapUtils.toDrawable(context, bmp);
            } else {
                Rect paddings = new Rect();
                NinePatchChunk ninePatchChunk = NinePatchChunk.fromBytes(chunk);
                // Padding comes from the parsed chunk. Unlike toDrawable, no bounds are set on
                // this drawable.
                rst = new NinePatchDrawable(bmp, bmp.getNinePatchChunk(), ninePatchChunk.padding, null);
                rst.getPadding(paddings);

                // Same density scaling as in toDrawable.
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getMetrics(metrics);
                ((NinePatchDrawable) rst).setTargetDensity((int) ((1.0f * metrics.densityDpi / 240) * metrics.densityDpi));
            }
        }

        return rst;
    }
}
