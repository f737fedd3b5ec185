/*
 * Overlays an animated button on each detected barcode and hands the tapped barcode to the scan
 * callback. Results live in two static 30-slot arrays shared by every instance: a ScanResultItem
 * claims the first free slot of scanResults when built, and drawing it stores its button area in
 * scanRects at its list position. onDraw, under lock, rescales from the frame size given to
 * setViewSize and draws every item; onTouchEvent hit-tests scanRects on a tap and calls
 * showResult. startAnimation must run before an item is drawn, because drawItem reads the
 * animation's bounds.
 */
package com.qr.barcode.scannerlibrary.hmsscan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import b.a.a.d_2;
import b.a.a.e_2;
import b.a.a.j;
import b.a.a.p;
import b.a.a.r;

import com.fenvaro.tools.barcodelibrary.R;
import com.huawei.hms.ml.scan.HmsScan;
import com.qr.barcode.scannerlibrary.callback.ScanResultCallback;
import com.qr.barcode.scannerlibrary.ui.ScannerFragment;
import com.qr.barcode.scannerlibrary.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ScanResultView extends View {
    /**
     * Button areas per slot, filled by drawItem and read by onTouchEvent; being static, all
     * instances share them.
     */
    public static RectF[] scanRects = new RectF[30];
    public static RectF buttonRect = new RectF();
    /**
     * Barcodes per slot; an item's list index is used as its slot, which matches only while items
     * are added in slot order and cleared together through clearResults.
     */
    public static HmsScan[] scanResults = new HmsScan[30];
    public j loadingAnimation;
    /**
     * Ratio of the view's drawn size to the frame size from setViewSize, recomputed in onDraw;
     * stays 1 until a non-zero size is set.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float viewWidth;
    public float viewHeight;
    /**
     * Guards the item list, the frame size and the slot clearing, which the setters may change
     * while onDraw reads them.
     */
    public final Object lock = new Object();
    public final List<ScanResultItem> items = new ArrayList<>();
    /**
     * Raw screen position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
     * tap from a drag.
     */
    public float downX = 0f;
    public float downY = 0f;
    /**
     * Latest frame given to addItem, rotated by 90 degrees; the success icon is drawn onto it and
     * it is passed to the callback.
     */
    public Bitmap resultBitmap;
    public ScanResultCallback callBack;

    public ScanResultView(Context context) {
        // Every constructor hands the application context to the parent rather than the given one.
        super(context.getApplicationContext());
    }

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public ScanResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
    }

    /**
     * Keeps the rotated bitmap only when one is given, so a null leaves the previous frame in
     * place; the item has already claimed its slot in its own constructor.
     */
    public void addItem(ScanResultItem item, Bitmap bitmap) {
        if (bitmap != null) {
            resultBitmap = BitmapUtils.rotateBitmap(bitmap, 90);
        }
        synchronized (lock) {
            items.add(item);
        }
    }

    /**
     * 清除扫描结果
     */
    public void clearResults() {
        synchronized (lock) {
            items.clear();
            Arrays.fill(scanResults, null);
            Arrays.fill(scanRects, null);
        }
        postInvalidate();
    }

    /**
     * Centres the drawable's bounds size on a barcode's border. With reverse the border is used as
     * is; otherwise it is first turned into the canvas frame (x becomes canvas width minus y, y
     * becomes x), with int casts dropping fractions. Example: canvas width 1000, border
     * (100,200,300,400) gives (600,100,800,300); a 40 by 40 drawable then lands at
     * (680,180,720,220).
     */
    public RectF computeDrawRect(Canvas canvas, HmsScan hmsbean, Drawable drawable, boolean reverse) {
        RectF barInInputRect = new RectF(hmsbean.getBorderRect());
        Rect rect = drawable.getBounds();
        RectF rectBeforeScale = new RectF();
        RectF targetRect = new RectF();
        if (reverse) {
            targetRect.left = (barInInputRect.left + barInInputRect.right - (rect.right - rect.left)) / 2;
            targetRect.top = (barInInputRect.top + barInInputRect.bottom - (rect.bottom - rect.top)) / 2;
            targetRect.right = targetRect.left + (rect.right - rect.left);
            targetRect.bottom = targetRect.top + (rect.bottom - rect.top);

        } else {
            rectBeforeScale.left = (int) (canvas.getWidth() - barInInputRect.bottom);
            rectBeforeScale.top = (int) barInInputRect.left;
            rectBeforeScale.right = (int) (canvas.getWidth() - barInInputRect.top);
            rectBeforeScale.bottom = (int) barInInputRect.right;

            targetRect.left = (rectBeforeScale.left + rectBeforeScale.right - (rect.right - rect.left)) / 2;
            targetRect.top = (rectBeforeScale.top + rectBeforeScale.bottom - (rect.bottom - rect.top)) / 2;
            targetRect.right = targetRect.left + (rect.right - rect.left);
            targetRect.bottom = targetRect.top + (rect.bottom - rect.top);
        }
        return targetRect;
    }

    /**
     * Builds the button animation only on the first call, registers this view as its drawable
     * callback and sets its animator to repeat without end; drawItem depends on it existing.
     */
    public void startAnimation() {
        if (loadingAnimation == null) {
            loadingAnimation = new j();
            if (!loadingAnimation.n) {
                loadingAnimation.n = true;
                if (loadingAnimation.b_4 != null) {
                    loadingAnimation.b();
                }
            }
            loadingAnimation.setCallback(this);
            Context contextWrap = getContext().getApplicationContext();
            Map<String, r<d_2>> compositionCache = e_2.a;
            p composition = e_2.b(contextWrap, "ic_scan_result_button.json", "asset_ic_scan_result_button.json");
            loadingAnimation.d = 0.6f;
            loadingAnimation.x();
            loadingAnimation.m((d_2) composition.a);
            loadingAnimation.c.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Each animator frame invalidates the view, so onDraw redraws every button with the new
        // frame.
        loadingAnimation.c.a.add(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        loadingAnimation.k();
    }

    /**
     * Records the size of the frame the barcode coordinates refer to; onDraw divides the view size
     * by it, e.g. a 1080-wide view with width 540 gives scaleX 2.
     */
    public void setViewSize(int width, int height) {
        synchronized (lock) {
            viewWidth = (float) width;
            viewHeight = (float) height;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero size would divide by zero, so the previous scale is kept until both sides are
            // set.
            if (viewWidth != 0 && viewHeight != 0) {
                this.scaleX = (float) this.getWidth() / viewWidth;
                this.scaleY = (float) this.getHeight() / viewHeight;
            }
            for (int i = 0; i < items.size(); i++) {
                items.get(i).drawItem(canvas, i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // curX and curY stay 0 except on ACTION_UP, so the movement values below only mean
        // something for that action, the only one they are checked for.
        int action = event.getAction();
        float curX = 0, curY = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                curX = event.getRawX();
                curY = event.getRawY();
                break;
        }
        float moveX = downX - curX;
        float moveY = downY - curY;

        // A tap is an up within 10 raw pixels of the down on both axes; the hit test then uses
        // view-local coordinates and stops at the first slot containing the point.
        if (action == MotionEvent.ACTION_UP && Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
            for (int i = 0; i < 30; i++) {
                if (scanRects[i] != null && scanRects[i].contains(event.getX(), event.getY())) {
                    final HmsScan hmsScan = scanResults[i];
                    final float left = scanRects[i].left;
                    float top = scanRects[i].top;
                    showResult(hmsScan);
                    break;
                }

            }
        }
        // Returning true for every event, including ACTION_DOWN, keeps the following events of the
        // gesture coming to this view.
        return true;
    }

    /**
     * Does nothing unless both a callback and a frame are set. The success icon is drawn into the
     * frame, shifted 50 pixels left and up from its centred spot, using unscaled border
     * coordinates; any exception while drawing, such as Canvas rejecting an immutable bitmap, is
     * only logged and the result is still delivered.
     */
    public final void showResult(final HmsScan scanResult) {
        if (callBack != null && resultBitmap != null) {

            try {
                Canvas canvas = new Canvas(resultBitmap);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_succeed);
                RectF rectF = computeDrawRect(canvas, scanResult, getResources().getDrawable(R.drawable.ic_scan_succeed), false);
                canvas.drawBitmap(bitmap, rectF.left - 50, rectF.top - 50, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback must be a ScannerFragment, otherwise the cast throws; its handled flag
            // is set before the result is passed on.
            ScannerFragment fragment = (ScannerFragment) callBack;
            if (!fragment.resultHandled) {
                fragment.resultHandled = Boolean.TRUE;
            }
            fragment.onScanResult(scanResult, resultBitmap);
        }
    }

    public void setScanResultCallBack(ScanResultCallback callBack) {
        this.callBack = callBack;
    }


    /**
     * One drawn result: the constructor takes a slot, drawItem draws its button and records where
     * it went.
     */
    public static class ScanResultItem {
        public ScanResultView view;

        /**
         * Claims the first empty slot; when all 30 are full the barcode is not stored and the item
         * later draws nothing.
         */
        public ScanResultItem(ScanResultView view, HmsScan hmsScan) {
            this.view = view;
            for (int i = 0; i < 30; i++) {
                if (scanResults[i] == null) {
                    scanResults[i] = hmsScan;
                    break;
                }
            }
        }

        /**
         * index is the list position passed by onDraw; an empty slot at that index is skipped.
         */
        public void drawItem(Canvas canvas, int index) {
            if (scanResults[index] == null) {
                return;
            }
            RectF barInInputRect = new RectF(scanResults[index].getBorderRect());
            Rect rect = view.loadingAnimation.getBounds();
            RectF rectBeforeScale = new RectF();
            // Same rotation as computeDrawRect, scaled to the view. Example: canvas width 1080,
            // both scales 2, border (100,200,300,400) gives (280,200,680,600); a 100 by 100
            // animation then sits at (430,350,530,450).
            rectBeforeScale.left = (int) (canvas.getWidth() - barInInputRect.bottom * view.scaleX);
            rectBeforeScale.top = (int) (barInInputRect.left * view.scaleY);
            rectBeforeScale.right = (int) (canvas.getWidth() - barInInputRect.top * view.scaleX);
            rectBeforeScale.bottom = (int) (barInInputRect.right * view.scaleY);
            // buttonRect is static scratch space shared by all items; it is overwritten for each
            // item and copied into the slot below.
            buttonRect.left = (rectBeforeScale.left + rectBeforeScale.right - (rect.right - rect.left)) / 2;
            buttonRect.top = (rectBeforeScale.top + rectBeforeScale.bottom - (rect.bottom - rect.top)) / 2;
            buttonRect.right = buttonRect.left + (rect.right - rect.left);
            buttonRect.bottom = buttonRect.top + (rect.bottom - rect.top);
            // Translating lets the animation draw at its own bounds while appearing centred on the
            // barcode; restore undoes the shift for the next item.
            canvas.save();
            canvas.translate(buttonRect.left, buttonRect.top);
            view.loadingAnimation.draw(canvas);
            canvas.restore();

            // Stores the button area in the item's own slot for the tap test in onTouchEvent.
            scanRects[index] = new RectF();
            scanRects[index].left = buttonRect.left;
            scanRects[index].top = buttonRect.top;
            scanRects[index].right = buttonRect.right;
            scanRects[index].bottom = buttonRect.bottom;
        }
    }
}
