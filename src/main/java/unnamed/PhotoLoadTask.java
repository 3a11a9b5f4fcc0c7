/*
 * Decodes the clipboard image file off the main thread at a size suited to the screen, then fades
 * it into the fragment's image view or reports failure. loadBitmap first reads only the bounds to
 * pick a sample size, then decodes with larger sample sizes whenever memory runs out. It shrinks
 * the image further while it is 1024 pixels wide or more and finally applies the file's rotation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.fenratix.pasteasy.PhotoFragment;
import com.fenratix.pasteasy.core.utility.Utils;

public final class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap>
{
    final PhotoFragment fragment;

    private PhotoLoadTask(PhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    // accessor-style constructor; the byte argument is ignored
    PhotoLoadTask(PhotoFragment fragment, byte unused)
    {
        this(fragment);
    }

    @Override
    protected final Bitmap doInBackground(Void... params)
    {
        return loadBitmap();
    }

    @Override
    protected final void onPostExecute(Bitmap image)
    {
        // A null bitmap means the file could not be decoded, even at the coarsest sample size
        // tried, so the listener is told the load failed.
        if (image != null)
        {
            PhotoFragment.getImageView(fragment).setImageBitmap(image);

            // Alpha is set to 0 first so the new image fades in from invisible; setListener(null)
            // removes any listener set earlier on the view's animator.
            PhotoFragment.getImageView(fragment).setAlpha(0f);

            PhotoFragment.getImageView(fragment).animate()
                    .alpha(1f)
                    .setDuration(PhotoFragment.getAnimDuration(fragment))
                    .setListener(null);
        }
        else
        {
            PhotoFragment.getListener(fragment).onPhotoLoadFailed();
        }
    }


    private Bitmap loadBitmap()
    {
        Bitmap result = null;
        final BitmapFactory.Options opt = new BitmapFactory.Options();

        // Bounds-only pass: the decoder fills outWidth and outHeight without allocating pixels,
        // and calculateSampleSize needs those values.
        opt.inJustDecodeBounds = true;
        final String fileName = PhotoFragment.getClipboardData(fragment).getContent();
        BitmapFactory.decodeFile(fileName, opt);
        opt.inSampleSize = calculateSampleSize(opt, PhotoFragment.getScreenWidth(fragment), PhotoFragment.getScreenHeight(fragment));
        opt.inJustDecodeBounds = false;

        // retry with a coarser sample size while decoding runs out of memory
        while (result == null && opt.inSampleSize <= 16)
        {
            try
            {
                result = BitmapFactory.decodeFile(fileName, opt);
                if (result == null)
                {
                    break;
                }
            }
            catch (OutOfMemoryError e)
            {
                System.gc();
                opt.inSampleSize *= 2;
            }
        }

        if (result != null)
        {
            // Each pass doubles the sample size and decodes again; for example, a result 2000
            // pixels wide at sample 2 is decoded again at sample 4, about 1000 pixels wide, which
            // ends the loop.
            while (result.getWidth() >= 1024)
            {
                try
                {
                    result.recycle();
                    System.gc();
                    opt.inSampleSize *= 2;
                    result = BitmapFactory.decodeFile(fileName, opt);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
            }

            final float angle = Utils.getImageRotation(fileName);
            // Only a positive angle rotates the image; the rotated copy replaces the original,
            // which is recycled, and if createBitmap returns null the unrotated bitmap is kept.
            if (angle > 0)
            {
                final Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                final Bitmap temp = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                if (temp != null)
                {
                    result.recycle();
                    result = temp;
                }
            }
        }

        return result;
    }


    /**
     * Doubles from 1 while both half-dimensions divided by the current size still exceed the
     * request. Example: a 4000x3000 image with a request 720 wide and 1280 high has halves 2000
     * and 1500; at 1 both exceed, so the size becomes 2; at 2 the height half is 750, not above
     * 1280, so 2 is returned.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int sampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // An image within the requested size in both dimensions keeps sample size 1 and is decoded
        // at full size.
        if (height > reqHeight || width > reqWidth)
        {
            final int midHeight = height / 2;
            final int midWidth = width / 2;

            while (midHeight / sampleSize > reqHeight && midWidth / sampleSize > reqWidth)
            {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }
}
