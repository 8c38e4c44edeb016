/*
 * Decodes an image file into a bitmap scaled down to fit the current screen. decodeFile opens a
 * read-only descriptor and passes it to decodeFromDescriptor, which first reads only the image
 * bounds through NativeBitmapLoader, picks a sample size via calculateSampleSize with a pixel
 * budget of twice the screen area, then decodes fully, retrying with a coarser sample size after
 * out-of-memory errors.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class BitmapDecoder {

	public static int calculateSampleSize(
			BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Raw sizes up to 8 round up to a power of two, so 3 becomes 4 and 5 becomes 8; larger
		// ones round up to a multiple of 8, so 13 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Any exception is logged and yields null. The descriptor opened here is closed by
	 * decodeFromDescriptor.
	 */
	public static Bitmap decodeFile(String localPath) {
		Bitmap b = null;
		try {
            b = decodeFromDescriptor(localPath,openDescriptor(localPath));
		}catch(Exception e){
			Log.e("SocialSdk-Single","got exception decoding bitmap ",e);
			e.printStackTrace();
		}
		return b;
	}
    private static Bitmap decodeFromDescriptor(String path, ParcelFileDescriptor fd){
        Bitmap b = null;
        // A null or empty path, a missing file, a directory or a hidden file all yield null, and
        // the descriptor is closed when the file checks fail.
        if (path != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file == null || !file.exists() || file.isDirectory() || file.isHidden()){
                BitmapDecoder.closeQuietly(fd);
                return b;
            }
        }else{
            return b;
        }

        try {
            // A null descriptor gets one more open attempt here; if that also fails, null is
            // returned.
            if(fd == null){
                fd = openDescriptor(path);
            }
            if (fd == null) {
                return b;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor sfd = fd.getFileDescriptor();
            // The first pass only fills outWidth and outHeight for the sample size calculation; -1
            // in either means the header could not be read.
            options.inJustDecodeBounds = true;

            NativeBitmapLoader.getInstance().decodeFileDescriptor(sfd, options);

            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return b;
            }
            // For a 1080x1920 screen the budget is 4,147,200 pixels, so a 4000x3000 image gives
            // sqrt(12,000,000 / 4,147,200), about 1.70, which rounds up to a sample size of 2.
            options.inSampleSize = BitmapDecoder.calculateSampleSize(options, -1, AppUtils.getCurrentScreenWidth()* AppUtils.getCurrentScreenHeight()*2);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Each out-of-memory error clears the image cache, requests garbage collection and
            // raises the sample size by one before retrying; when it equals 8 the loop gives up
            // with b still null.
            while (true) {
                try {
                    b = NativeBitmapLoader.getInstance().decodeFileDescriptor(sfd, options);
                    break;
                } catch (OutOfMemoryError e) {
                    ImageLoader.getInstance().clearMemory();
                    System.gc();
                    if(options.inSampleSize!=8) {
                        options.inSampleSize++;
                    }else{
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Any other throwable is printed and whatever was decoded so far, null on failure, is
            // returned after the descriptor is closed.
            e.printStackTrace();
        }finally {
            BitmapDecoder.closeQuietly(fd);
        }
        return b;
    }


    private static  ParcelFileDescriptor openDescriptor(String path){
        ParcelFileDescriptor fd = null;
        if (path != null && !TextUtils.isEmpty(path)) {
            try {
                fd = ParcelFileDescriptor.open(new File(path),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (FileNotFoundException e) {
            }
        }
        return fd;
    }
	public static void closeQuietly(ParcelFileDescriptor fd){
		if (fd != null) {
			try {
				fd.close();
			} catch (Throwable t) {
			}
        }
	}



	private static int computeRawSampleSize(
			BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize;
		double w = options.outWidth;
		double h = options.outHeight;
		// With no pixel limit the size starts at 1; otherwise it is the ceiling of the square root
		// of the image area over the limit, the linear shrink factor that fits the budget.
		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		}

		int mins;
		// With no side-length limit mins is fixed at 128 and only serves as the threshold in the
		// comparison below.
		if (minSideLength == -1) {
			mins = 128;
		} else {
			mins = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}

		// A pixel-based size above mins wins outright; otherwise both limits unset give 1, a pixel
		// limit alone gives its own size, and a side limit gives mins.
		if (mins < initialSize) {
			return initialSize;
		}

		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return initialSize;
		} else {
			return mins;
		}
	}

}
