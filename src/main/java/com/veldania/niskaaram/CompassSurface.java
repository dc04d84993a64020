/*
 * Draws a compass dial on a SurfaceView from its own thread. When the surface is created,
 * initialize scales the dial bitmap to the view, paints the qibla arrow onto it at qiblaDegree and
 * fixes the marker position and qiblaOffset; the thread then calls drawFrame over and over, easing
 * the drawn rotation toward the latest degree given to setDegree. qiblaDegree is read only in
 * initialize, so it must be set before the surface is created. surfaceDestroyed stops and joins
 * the thread and resets degree to 0.
 */
package com.veldania.niskaaram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class CompassSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private final int backgroundColor;
    private float centerX;
    private float centerY;
    private Bitmap compassBitmap;
    private Canvas compassCanvas;
    /**
     * Target heading from setDegree; rotation is the angle the dial is currently drawn at and
     * trails it.
     */
    private float degree;
    public Bitmap kaabaBitmap;
    private Canvas lockedCanvas;
    private Paint paint;
    private float qiblaDegree;
    private Bitmap qiblaArrow;
    private float qiblaOffset;
    private float rotation;
    /**
     * Volatile because the UI thread writes it and the drawing thread polls it.
     */
    private volatile boolean running;
    private Thread drawingThread;
    private SurfaceHolder surfaceHolder;
    private Canvas surfaceCanvas;
    private Paint arrowPaint;
    private Paint bitmapPaint;

    // Shortest signed turn from the drawn dial rotation to the sensor degree
    private final float angleDifference() {
        // Example: degree 10, rotation 350 gives -340, past 180 and negative, so 360 - 340 = 20, a
        // forward turn of 20 rather than back 340. Degree 350, rotation 10 gives 340, so -20.
        float difference = this.degree - this.rotation;
        if (Math.abs(difference) <= 180f) {
            return difference;
        }
        if (difference >= 0f) {
            return (360f - Math.abs(difference)) * -1f;
        }
        return 360f - Math.abs(difference);
    }

    /**
     * Runs on the drawing thread; lockCanvas returns null while the surface is not ready, and the
     * frame is then skipped.
     */
    public final void drawFrame() {
        this.lockedCanvas = getHolder().lockCanvas();
        if (this.lockedCanvas != null) {
            this.lockedCanvas.drawColor(this.backgroundColor);
            float angleDifference = angleDifference();
            // The marker turns green once the dial has settled on the qibla direction
            if (Math.abs(this.degree - this.qiblaOffset) >= 2.0f || Math.abs(angleDifference) >= 2.0f) {
                this.paint.setColor(Color.GRAY);
            } else {
                this.paint.setColor(Color.GREEN);
            }
            this.lockedCanvas.drawCircle(this.centerX, this.centerY, 7f, this.paint);
            Matrix matrix = new Matrix();
            // Ease the dial a fifth of the remaining way each frame
            float step;
            // Example: a gap of 20 gives steps of 4, then 3.2, then 2.56; once the gap is 0.5 or
            // less the dial stops moving.
            if (Math.abs(angleDifference) > 0.5d) {
                step = angleDifference / 5.0f;
            } else {
                step = 0.0f;
            }
            this.rotation += step;
            // The dial bitmap is drawn at the canvas origin and turned about its own centre.
            matrix.setRotate(this.rotation, (float) (this.compassBitmap.getWidth() / 2), (float) (this.compassBitmap.getHeight() / 2));
            this.bitmapPaint = new Paint();
            this.bitmapPaint.setFilterBitmap(true);
            this.bitmapPaint.setAntiAlias(true);
            this.lockedCanvas.drawBitmap(this.compassBitmap, matrix, this.bitmapPaint);
            // Posts the frame and releases the canvas taken by lockCanvas; each lock needs this
            // matching call.
            getHolder().unlockCanvasAndPost(this.lockedCanvas);
        }
    }

    /**
     * Runs on the UI thread when the surface is created, before the drawing thread starts, and
     * rebuilds all bitmaps for the current view size.
     */
    protected final void initialize(Canvas canvas) {
        canvas.drawColor(this.backgroundColor);
        int width = getWidth();
        int height = getHeight() + 20;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the dial without density scaling, since it is scaled to the view size on the
        // next line anyway.
        options.inScaled = false;
        this.compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_circle, options);
        this.compassBitmap = Bitmap.createScaledBitmap(this.compassBitmap, width, height, true);
        this.qiblaArrow = BitmapFactory.decodeResource(getResources(), R.drawable.qibla_arrow);
        // Example: a view 1080 wide gives an arrow 1080 / 1.7 * 0.8 = 508 pixels tall, with its
        // width scaled to keep the image's aspect ratio.
        int arrowHeight = (int) (((float) width) / 1.7f * 0.8f);
        float originalWidth = (float) this.qiblaArrow.getWidth();
        int arrowWidth = (int) (originalWidth * (((float) arrowHeight) / ((float) this.qiblaArrow.getHeight())));
        this.qiblaArrow = Bitmap.createScaledBitmap(this.qiblaArrow, arrowWidth, arrowHeight, true);
        Matrix matrix = new Matrix();
        // Centres the arrow horizontally and sets the row 0.79787236 of the way down the arrow on
        // the dial centre; postRotate then turns it about that centre by qiblaDegree.
        matrix.setTranslate((width / 2) - (int) (((float) arrowWidth) * 0.5f), (height / 2) - (int) (((float) arrowHeight) * 0.79787236f));
        matrix.postRotate(this.qiblaDegree, (float) (width / 2), (float) (height / 2));
        this.arrowPaint = new Paint();
        this.arrowPaint.setFilterBitmap(true);
        this.arrowPaint.setAntiAlias(true);
        // The arrow is painted once onto the dial bitmap, so it turns with the dial
        this.compassCanvas = new Canvas(this.compassBitmap);
        this.compassCanvas.drawBitmap(this.qiblaArrow, matrix, this.arrowPaint);
        this.paint = new Paint();
        float signedQibla = this.qiblaDegree;
        if (signedQibla > 180f) {
            signedQibla -= 360f;
        }
        // Example: qiblaDegree 300 becomes -60, giving qiblaOffset 60; qiblaDegree 90 stays 90,
        // giving -90.
        this.qiblaOffset = signedQibla * -1.0f;
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.centerX = (float) (this.compassBitmap.getWidth() / 2);
        // The marker dot sits horizontally centred, near the top of the dial bitmap.
        this.centerY = 0.09894737f * ((float) this.compassBitmap.getHeight());
    }

    public final float getDegree() {
        return this.degree;
    }

    public final Bitmap getKaabaBitmap() {
        return this.kaabaBitmap;
    }

    public final float getQiblaDegree() {
        return this.qiblaDegree;
    }

    @Override
    public void run() {
        // An interrupted sleep is ignored, so only setRunning(false) or surfaceDestroyed ends the
        // loop.
        while (this.running) {
            if (getHolder().getSurface().isValid()) {
                drawFrame();
            }
            try {
                Thread.sleep(1);
            } catch (Exception ignored) {
            }
        }
    }

    public final void setDegree(float degree) {
        // Changes of 2 degrees or less are dropped: with degree 100, a reading of 101.5 is ignored
        // and 103 is taken.
        if (Math.abs(this.degree - degree) > 2.0f) {
            this.degree = degree;
        }
    }

    public final void setKaabaBitmap(Bitmap bitmap) {
        this.kaabaBitmap = bitmap;
    }

    public final void setQiblaDegree(float qiblaDegree) {
        this.qiblaDegree = qiblaDegree;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        postInvalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first frame is drawn here on the UI thread, so the bitmaps exist before drawFrame
        // needs them.
        this.surfaceCanvas = holder.lockCanvas();
        initialize(this.surfaceCanvas);
        holder.unlockCanvasAndPost(this.surfaceCanvas);
        this.surfaceHolder = holder;
        // Each surface creation starts its own drawing thread; surfaceDestroyed has ended the last one.
        this.running = true;
        this.drawingThread = new Thread(this);
        this.drawingThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.running = false;
        // Waits for the drawing thread to end, so it no longer draws once the surface is gone.
        try {
            this.drawingThread.join();
        } catch (InterruptedException ignored) {
        }
        // The next setDegree is compared against 0; rotation keeps its value.
        this.degree = 0.0f;
    }

    public CompassSurface(Context context) {
        super(context);
        this.running = true;
        // On top of the window with a transparent surface format, so the view shows above other
        // content.
        setZOrderOnTop(true);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.backgroundColor = getResources().getColor(android.R.color.white);
    }
}
