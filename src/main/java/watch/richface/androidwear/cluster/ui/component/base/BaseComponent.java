/*
 * Gives watch face components shared drawing helpers and an empty default for each lifecycle,
 * color, animation and complication hook, so subclasses override only what they use. Most helpers
 * place content relative to the watch center from WatchModel and scale layout offsets by its scale
 * factor. They wrap each drawing in canvas save and restore so translations do not carry into
 * later drawing. draw clears isFirstDraw and then hands off to one of the two abstract drawing
 * methods, chosen by the ambient flag.
 */
package watch.richface.androidwear.cluster.ui.component.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.cluster.animation.RichObjectAnimator;
import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public abstract class BaseComponent implements Component{
    private static final String TAG = "BaseComponent";
    /**
     * Stays true until the first call to draw.
     */
    protected boolean isFirstDraw = true;

    protected Context context;
    protected ComplicationPosition complicationPosition;

    public BaseComponent(Context context) {
        this.context = context;
    }

    public BaseComponent(Context context, ComplicationPosition complicationPosition) {
        this(context);
        this.complicationPosition = complicationPosition;
    }

    /**
     * Offsets are layout units and get scaled; the bitmap's top-left corner lands at the watch
     * center plus the scaled offset. A null bitmap draws nothing.
     */
    protected void drawBitmap(Canvas canvas, Bitmap sourceBitmap, float tX, float tY, Paint paint){
        if (sourceBitmap != null) {
            canvas.save();
            canvas.translate(getScaledSize(tX), getScaledSize(tY));
            canvas.drawBitmap(sourceBitmap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
            canvas.restore();
        }
    }

    /**
     * Works like drawBitmap, but the offsets are taken as screen pixels.
     */
    protected void drawBitmapNoScale(Canvas canvas, Bitmap sourceBitmap, float tX, float tY, Paint paint){
        if (sourceBitmap != null) {
            canvas.save();
            canvas.translate(tX, tY);
            canvas.drawBitmap(sourceBitmap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
            canvas.restore();
        }
    }

    /**
     * Bounds are in the drawable's own coordinates and the offsets are unscaled pixels; the
     * drawable must not be null, since nothing checks it.
     */
    protected void drawImage(Canvas canvas, float xOffset, float yOffset, Drawable drawable, Rect bounds){
        drawable.setBounds(bounds);
        canvas.save();
        canvas.translate(xOffset, yOffset);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Offsets are used as given, without scaling.
     */
    protected void drawText(Canvas canvas, Paint paint, String text, float translateX, float translateY){
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.drawText(text, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * Offsets are scaled, and half the measured width is subtracted from the center X so the text
     * is centered on it.
     */
    protected void drawTextInCenterHorizontal(Canvas canvas, Paint paint, String text, float translateX, float translateY){
        canvas.save();
        canvas.translate(getScaledSize(translateX), getScaledSize(translateY));
        canvas.drawText(text, WatchModel.get().getCenterX() -getHalfTextLength(paint, text), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * The full bar is 90 scaled pixels wide and the filled part stops at the goal. With scale 1,
     * value 30 and goal 60: level = 90 * 30 / 60 = 45. When the value is 0 or negative, nothing is
     * drawn, not even the background; a goal of 0 gives NaN, which also fails the check.
     */
    protected void drawProgress(Canvas canvas, Paint paintBg, Paint paintValue, Position position, float currentValue, float goals) {
        float centerX = WatchModel.get().getCenterX();
        float centerY = WatchModel.get().getCenterY();
        float lineWidth = getScaledSize(90f);
        float lineCenter = lineWidth * 0.5f;
        float level = lineWidth * ((currentValue >= goals) ? goals : currentValue) / goals;

        if (level > 0) {
            drawLine(canvas, paintBg, position, centerX, centerY, lineWidth, lineCenter);
            drawLine(canvas, paintValue, position, centerX, centerY, level, lineCenter);
        }
    }

    /**
     * Both bars start at the same left edge, centerX + scaled x - lineCenter, so lineCenter must
     * stay half the full width for either length; y is 50 layout units below the position.
     */
    private void drawLine(Canvas canvas, Paint paint, Position position, float centerX, float centerY, float lineWidth, float lineCenter) {
        canvas.save();
        canvas.drawLine(getScaledSize(position.getX()) + centerX - lineCenter,
                centerY + getScaledSize(position.getY() + 50),
                centerX + getScaledSize(position.getX()) - lineCenter + lineWidth,
                centerY + getScaledSize(position.getY() + 50), paint);
        canvas.restore();
    }

    /**
     * Ambient mode reads the ambient background color id, otherwise the normal one.
     */
    protected PresetColor getPresetColor(boolean isAmbientMode){
        return PresetColor.getPresetColorById(isAmbientMode ? ConfigData.get().backgroundAmbientColor:ConfigData.get().backgroundColor);
    }

    /**
     * Ascent is negative and descent positive, so the result is how far to shift a baseline down
     * to center the text vertically; ascent -30 and descent 8 give 11.
     */
    public float getTextHalfHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -(fm.descent + fm.ascent) / 2;
    }
	
	protected float getFontDescent(Paint paint){
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.descent;
	}

    // Shrinks the text size step by step until the text fits or the size reaches 18
    protected TextPaint fitTextSize(TextPaint textPaint, int availableMaxWidth, CharSequence text){
        TextPaint targetTextPaint = new TextPaint(textPaint);
        if (!TextUtils.isEmpty(text)) {
            float currTextSize = targetTextPaint.getTextSize();
            Log.d(TAG, "fitTextSize: current text size:" + currTextSize);

            do {
                if (!(targetTextPaint.measureText(text, 0, text.length()) > availableMaxWidth)) {
                    return targetTextPaint;
                }
                currTextSize--;
                targetTextPaint.setTextSize(currTextSize);
            } while (currTextSize > 18);

            Log.d(TAG, "fitTextSize: " + currTextSize + " based on " + availableMaxWidth + " and text:" + text);
        }
        return targetTextPaint;
    }

    /**
     * Converts layout units to pixels; a scale of 1.5 turns 90 into 135.
     */
    public float getScaledSize(float originValue){
        return WatchModel.get().getScale() * originValue;
    }

    protected boolean isLargeImage(ComplicationData complicationData){
        return ComplicationData.TYPE_LARGE_IMAGE == complicationData.getType();
    }

    /**
     * Uses the bitmap height for both right and bottom, giving a square; height 100 and padding
     * 10.7 give (10, 10, 90, 90) because the padding is truncated.
     */
    protected void setPaddingAndSquaredDimension(Rect imageDimension, Bitmap complicationBackground, float componentPadding) {
        imageDimension.set((int) componentPadding, (int) componentPadding, complicationBackground.getHeight() - (int) componentPadding, complicationBackground.getHeight() - (int) componentPadding);
    }

    /**
     * Keeps the bitmap's own width and height and the fractional padding.
     */
    protected void setPaddingAndDimensionF(RectF imageDimension, Bitmap complicationBackground, float componentPadding) {
        imageDimension.set(componentPadding, componentPadding, complicationBackground.getWidth() - componentPadding, complicationBackground.getHeight() - componentPadding);
    }

    /**
     * padding is a fraction of the height; 0.1 on a 200 px bitmap gives 20.
     */
    protected float getPaddingFromBitmap(Bitmap background, float padding) {
        return background.getHeight() * padding;
    }

    protected float getHalfTextLength(Paint paint, String stringValue){
        return getTextLength(paint, stringValue)/2;
    }

    protected float getTextLength(Paint paint, String stringValue){
        return paint.measureText(stringValue);
    }

    /**
     * The hooks from here on do nothing by default.
     */
    public void setColor(Integer... args){
    }

    public void onUpdate(){}

    public void onColorChange(boolean isAmbientMode){}

    public void initAnimations(){}

    protected void switchAntialias(boolean inAmbientMode, Paint... paints) {
    }

    public void onComplicationUpdate(int complicationId, ComplicationData complicationData) {
    }

    public void onStartAnimation(){}

    public void onAmbientModeChange(boolean inAmbientMode) {
    }

    public void endAnimation(){}

    public void fadeIn(){}

    public void fadeOut(){}

    public void slideToLeft(boolean startNow){}
    public void slideToRight(boolean startNow){}

    public void slideDown(){
    }

    public void slideUp(){
    }

    public void reverse(boolean startNow){}

    public void rotation(){

    }

    /**
     * Components without animators return null here.
     */
    public RichObjectAnimator[] getAnimator(){
        return null;
    }

    /**
     * Drops the context reference, so later uses of context see null.
     */
    public void onDestroy() {
        context = null;
    }

    @Override
    public void draw(Canvas canvas, boolean ambientMode, Object... values) {
        // Cleared before drawing, so the first drawing call already sees false.
        isFirstDraw = false;
        if(!ambientMode){
            drawInteractiveMode(canvas, values);
        }else{
            drawAmbientMode(canvas, values);
        }
    }

    protected abstract void drawAmbientMode(Canvas canvas, Object... values);

    protected abstract void drawInteractiveMode(Canvas canvas, Object... values);

}
