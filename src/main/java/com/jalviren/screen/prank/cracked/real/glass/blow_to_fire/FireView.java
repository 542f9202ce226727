/*
 * Animates a flame sprite whose size and opacity follow BlowToFireActivity.fireLevel. On
 * construction it decodes the drawables iv_fire1 to iv_fire41 and shrinks each one with
 * reduceBitmap to fit the AppState screen box. A Handler bound to the constructing thread's Looper
 * then ticks every 100 ms. On each tick it moves to the next frame, derives a scale and an alpha
 * from the fire level, rebuilds mMatrix and the paint alpha, queues the next tick and invalidates
 * the view, and onDraw paints the chosen frame. Detaching the view clears the queued ticks, which
 * ends the loop.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import com.jalviren.screen.prank.cracked.real.glass.AppState;

import java.io.ByteArrayOutputStream;

@SuppressLint("AppCompatCustomView")
public final class FireView extends ImageView {
    /**
     * Normalised fire level, (fireLevel − 45) / 39 with a floor of 0, which becomes a 0 to 255
     * value later in the same tick.
     */
    float level;
    /**
     * Zoom applied to the frame: 7 × level over the screen density.
     */
    float scale;
    /**
     * Re-posts message 0 to itself after each tick, 100 ms apart.
     */
    private Handler mH;
    /**
     * Carries the per-tick alpha into onDraw.
     */
    private Paint p;
    /**
     * Kept between 0 and 11 by the handler.
     */
    private int frameIndex;
    /**
     * Holds the scale and then the translation that centres the frame and puts its bottom at the
     * display's bottom.
     */
    private Matrix mMatrix;
    /**
     * Null entries mark drawables that failed to decode or shrink.
     */
    private Bitmap mFrames[];
    /**
     * Gives the anonymous Handler a name for the view, because this inside it is the Handler.
     */
    private FireView self;

    @SuppressLint("HandlerLeak")
    public FireView(Activity context) {
        super(context);
        p = new Paint();  
        self = this;
        p.setAntiAlias(true);
        mMatrix = new Matrix();
        mFrames = new Bitmap[41];

        mFrames[0] = loadFrame(context, "iv_fire1", context.getPackageName());
        mFrames[1] = loadFrame(context, "iv_fire2", context.getPackageName());
        mFrames[2] = loadFrame(context, "iv_fire3", context.getPackageName());
        mFrames[3] = loadFrame(context, "iv_fire4", context.getPackageName());
        mFrames[4] = loadFrame(context, "iv_fire5", context.getPackageName());
        mFrames[5] = loadFrame(context, "iv_fire6", context.getPackageName());
        mFrames[6] = loadFrame(context, "iv_fire7", context.getPackageName());
        mFrames[7] = loadFrame(context, "iv_fire8", context.getPackageName());
        mFrames[8] = loadFrame(context, "iv_fire9", context.getPackageName());
        mFrames[9] = loadFrame(context, "iv_fire10", context.getPackageName());
        mFrames[10] = loadFrame(context, "iv_fire11", context.getPackageName());
        mFrames[11] = loadFrame(context, "iv_fire12", context.getPackageName());

        mFrames[12] = loadFrame(context, "iv_fire13", context.getPackageName());
        mFrames[13] = loadFrame(context, "iv_fire14", context.getPackageName());
        mFrames[14] = loadFrame(context, "iv_fire15", context.getPackageName());
        mFrames[15] = loadFrame(context, "iv_fire16", context.getPackageName());
        mFrames[16] = loadFrame(context, "iv_fire17", context.getPackageName());
        mFrames[17] = loadFrame(context, "iv_fire18", context.getPackageName());
        mFrames[18] = loadFrame(context, "iv_fire19", context.getPackageName());
        mFrames[19] = loadFrame(context, "iv_fire20", context.getPackageName());
        mFrames[20] = loadFrame(context, "iv_fire21", context.getPackageName());
        mFrames[21] = loadFrame(context, "iv_fire22", context.getPackageName());
        mFrames[22] = loadFrame(context, "iv_fire23", context.getPackageName());
        mFrames[23] = loadFrame(context, "iv_fire24", context.getPackageName());

        mFrames[24] = loadFrame(context, "iv_fire25", context.getPackageName());
        mFrames[25] = loadFrame(context, "iv_fire26", context.getPackageName());
        mFrames[26] = loadFrame(context, "iv_fire27", context.getPackageName());
        mFrames[27] = loadFrame(context, "iv_fire28", context.getPackageName());
        mFrames[28] = loadFrame(context, "iv_fire29", context.getPackageName());
        mFrames[29] = loadFrame(context, "iv_fire30", context.getPackageName());
        mFrames[30] = loadFrame(context, "iv_fire31", context.getPackageName());
        mFrames[31] = loadFrame(context, "iv_fire32", context.getPackageName());
        mFrames[32] = loadFrame(context, "iv_fire33", context.getPackageName());
        mFrames[33] = loadFrame(context, "iv_fire34", context.getPackageName());
        mFrames[34] = loadFrame(context, "iv_fire35", context.getPackageName());
        mFrames[35] = loadFrame(context, "iv_fire36", context.getPackageName());

        mFrames[36] = loadFrame(context, "iv_fire37", context.getPackageName());
        mFrames[37] = loadFrame(context, "iv_fire38", context.getPackageName());
        mFrames[38] = loadFrame(context, "iv_fire39", context.getPackageName());
        mFrames[39] = loadFrame(context, "iv_fire40", context.getPackageName());
        mFrames[40] = loadFrame(context, "iv_fire41", context.getPackageName());

        Display disp = context.getWindowManager().getDefaultDisplay();
        // Places frame 0 at its own size, centred horizontally and resting on the bottom edge; the
        // first tick replaces this matrix. A null frame 0 makes getWidth throw. A 1080×1920
        // display with a 400×600 frame gives an offset of 340, 1320.
        mMatrix.postTranslate(disp.getWidth() / 2 - mFrames[0].getWidth() / 2, disp.getHeight() - mFrames[0].getHeight());
        invalidate();

        mH = new Handler() {

            @Override
            public final void handleMessage(Message msg) {
                // After index 11 the next tick returns to 0, so only frames 0 to 11 are drawn.
                self.frameIndex++;
                if (self.frameIndex >= 12) {
                    self.frameIndex = 0;
                }

                // scale and alpha of the flame follow the current fire level
                level = ((BlowToFireActivity.fireLevel - 45f) * 1.0f) / (84 - 45f);
                Log.e("handleMessage: f2", "handleMessage: f2 =====>" + level + ": " + BlowToFireActivity.fireLevel);
                // fireLevel 45 maps to 0 and 84 to 1. For example, 74.25 gives 29.25 / 39 = 0.75,
                // while anything below 45 is negative and becomes 0 here.
                if (level < 0) {
                    level = 0;
                }

                // Level 0.75 at density 3 gives 5.25 / 3 = 1.75, and level 0 makes the frame
                // zero-sized.
                scale = (7 * level) / BlowToFireActivity.screenDensity;
                Log.e("handleMessage: f3", "handleMessage: f3=========>" + scale);
                // setScale resets the matrix, so each tick starts from scale only instead of
                // adding onto the last tick's translation.
                self.mMatrix.setScale(scale, scale);
                // At scale 1.75, a 400×600 frame on a 1080×1920 display lands at 540 − 350 = 190
                // across and 1920 − 1050 = 870 down.
                self.mMatrix.postTranslate((disp.getWidth() / 2) - (self.mFrames[0].getWidth() * scale / 2), disp.getHeight() - (scale * self.mFrames[0].getHeight()));
                // level now runs from 0 to 255; 0.75 becomes 191.25.
                level *= 255;
                int alpha = 255;
                // Under 45 the alpha is fixed at 150. Between 45 and 215 it is level + 40, so
                // 191.25 gives 231. Over 215 it is 255.
                if (level >= 45) {
                    if (!(level > 215)) {
                        alpha = (int) (level + alpha - 215);
                    }
                } else {
                    alpha = 150;
                }

                Log.e("handleMessage", "handleMessage: f=====> " + alpha);
                self.p.setAlpha(alpha);
                // The next tick is queued before the redraw, which keeps the 100 ms cycle going
                // until onDetachedFromWindow clears it.
                self.mH.sendEmptyMessageDelayed(0, 100);
                self.invalidate();
                super.handleMessage(msg);
            }
        };
        mH.sendEmptyMessageDelayed(0, 100);
        frameIndex = 0;
    }

    /**
     * Starts from 1 and doubles while half the sampled width and half the sampled height are both
     * 75 or more. For 640×480 it goes 1, 2 and stops at 2, since 480 / 2 / 2 = 120 passes but 480
     * / 4 / 2 = 60 fails. That value can then be replaced from the heap figures.
     */
    private static int computeInSampleSize(BitmapFactory.Options options,
                                           int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int initialSize = 1;

        while ((options.outWidth / initialSize) / 2 >= 75
                && (options.outHeight / initialSize) / 2 >= 75) {
            initialSize *= 2;
        }

        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free; available is the heap maximum minus that, both in whole
        // megabytes.
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
        long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;
        Log.e("availHeapSizeInMB", "" + availHeapSizeInMB);
        int q=20;
        // With q = 20, under 20 MB gives 6, under 40 gives 4 and under 64 gives 2. Otherwise the
        // doubled value is kept.
        if (availHeapSizeInMB < q)
            initialSize = 6;
        else if (availHeapSizeInMB < (q+q))
            initialSize = 4;
        else if (availHeapSizeInMB < (q+q+24))
            initialSize = 2;
        Log.e("inSampleSize", "" + initialSize);
        return initialSize;
    }

    /**
     * Resolves the drawable id from its name and package, decodes it and passes the bitmap on to
     * reduceBitmap, which recycles it. A null decode makes compress throw there, so the frame is
     * null.
     */
    private Bitmap loadFrame(Activity ctx, String name, String pkgname) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), ctx.getResources().getIdentifier
                (name, "drawable", pkgname));
        return reduceBitmap(bitmap);
    }

    /**
     * Fits the bitmap into a box AppState.screenWidth wide and AppState.screenHeight high, keeping
     * its aspect ratio. Returns null on any Exception or OutOfMemoryError.
     */
    private Bitmap reduceBitmap(Bitmap bitmap) {
        try {

            ByteArrayOutputStream outStr = new ByteArrayOutputStream();
            // These bytes feed only the bounds-only decode, which records the source's width and
            // height in options. The drawing below uses bitmap directly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStr);
            byte[] bytes = outStr.toByteArray();

            float width = AppState.screenWidth;
            float height = AppState.screenHeight;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int bitHeight = bitmap.getHeight();
            int bitWidth = bitmap.getWidth();
            if (bitWidth < 0 || bitHeight < 0) {
                bitWidth = bitmap.getWidth();
                bitHeight = bitmap.getHeight();
            }
            float ratio = (float) bitWidth / bitHeight;
            float targetRatio = (float) width / height;

            // A bitmap already inside the box keeps its size. With a 720×1280 box, a 1440×720
            // source is wider than the box ratio and becomes 720×360. A 600×1600 source is
            // narrower and becomes 480×1280.
            if (bitHeight > height || bitWidth > width) {
                if (ratio < targetRatio) {
                    // shrink width
                    bitWidth = (int) (height / (float) bitHeight * bitWidth);
                    bitHeight = (int) height;
                } else {
                    if (ratio > targetRatio) {
                        // shrink height
                        bitHeight = (int) (width / (float) bitWidth * bitHeight);
                        bitWidth = (int) width;
                    } else {
                        // resize
                        bitHeight = (int) height;
                        bitWidth = (int) width;
                    }
                }
            }

            options.inSampleSize = computeInSampleSize(options, bitWidth, bitHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[32 * 1024];
            try {
                Bitmap scaledBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
                // These ratios map the source size onto the target size. 1440×720 into 720×360
                // gives 0.5 on both axes.
                float ratioX = bitWidth / (float) options.outWidth;
                float ratioY = bitHeight / (float) options.outHeight;

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(ratioX, ratioY, 0, 0);

                if (scaledBitmap != null) {
                    Canvas canvas = new Canvas(scaledBitmap);
                    int widthH = scaledBitmap.getWidth();
                    int heightH = scaledBitmap.getHeight();
                    // The canvas is scaled so that the source, drawn at the origin, covers the
                    // whole target bitmap, and the filter flag smooths the resampling.
                    canvas.setMatrix(scaleMatrix);
                    canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                    Matrix matrix = new Matrix();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Recycles the caller's bitmap, so the caller must not draw or read it
                        // after this call.
                        bitmap.recycle();
                    }
                    // The result is a copy of scaledBitmap, the whole source drawn to fit the box.
                    bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, widthH, heightH, matrix, true);
                    return bitmap;
                } else {
                    Log.e("-=====>>", "reduceBitmap: dfsdf");
                    return null;
                }
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            Log.e("-=====>>", "reduceBitmap: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.save();
        // Draws the current frame with the tick's matrix and alpha, and the save/restore pair
        // keeps the canvas state unchanged afterwards.
        canvas.drawBitmap(mFrames[frameIndex], mMatrix, p);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the screen is gone, so the handler no longer holds this view.
        mH.removeCallbacksAndMessages(null);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
