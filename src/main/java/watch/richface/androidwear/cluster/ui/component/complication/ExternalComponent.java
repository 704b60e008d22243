/*
 * Draws one watch-face complication slot, chosen by a ComplicationPosition, onto the canvas. When
 * data arrives for this slot's ordinal, onComplicationUpdate loads the icon or image into
 * componentImage and sizes the image and background rectangles. Each frame, drawAmbientMode or
 * drawInteractiveMode reads the current data from ConfigData again and draws a background. It then
 * picks a text, range, image or icon layout from the data type and from which fields are present.
 * initComponent must run before either path, because it creates the paints and background bitmaps
 * that both of them read.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.VectorDrawable;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ComplicationBgRender;
import watch.richface.androidwear.cluster.util.CustomDynamicLayout;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class ExternalComponent extends BaseComponent {

    /**
     * Layout codes returned by getTextType (0 to 2) and getRangeType (3 to 5); each set is only
     * compared inside the draw method that asked for it.
     */
    private static final int SHOW_TEXT = 0;
    private static final int SHOW_TEXT_TITLE = 1;
    private static final int SHOW_TEXT_ICON = 2;
    private static final int SHOW_RANGE_VALUE = 3;
    private static final int SHOW_RANGE_TITLE_VALUE = 4;
    private static final int SHOW_RANGE_VALUE_ICON = 5;

    /**
     * Fractions passed to getPaddingFromBitmap along with a background bitmap. 0.25 is used for
     * standalone icons and small images, 0.35 for icons beside text or a range bar, and 0.03 for
     * photos and for the background rectangle.
     */
    private static final float PADDING_ICON = 0.25f;
    private static final float PADDING_ICON_SMALL = 0.35f;
    private static final float PADDING_IMAGE = 0.03f;


    private static final String TAG = "ExternalComponent";
    /**
     * circlePaint strokes the filled part of the range bar, and colorPaintBase strokes the
     * full-length track under it.
     */
    private Paint circlePaint = new Paint();
    /**
     * textPaint's size is shared state: setTextSizeBasedOnWidth may shrink it, and each
     * complication update resets it to scaled 24.
     */
    private TextPaint textPaint = new TextPaint();
    private TextPaint titlePaint = new TextPaint();
    private Paint complicationBgPaint;
    private Paint colorPaintBase;

    /**
     * Rectangle of the slot background; drawImageToTop and drawImageToCenter subtract its center
     * to place componentImage.
     */
    private RectF complicationBgDimension = new RectF();
    /**
     * Square bounds of componentImage, rewritten by updateComponentImageBounds and
     * setPaddingAndSquaredDimension; later draws read its width and center.
     */
    private Rect complicationImageDimension = new Rect();
    private Position componentPosition;
    private Drawable componentImage;

    private final ComplicationPosition complicationPosition;
    /**
     * Only the widths and paddings of these bitmaps are used here, as the reference sizes for
     * layouts and image bounds.
     */
    private Bitmap circleComplicationBackground;
    private Bitmap pillComplicationBackground;
    /**
     * Reused buffer holding the string being drawn; setTextOnLayout compares its contents with
     * oldValue to decide whether to rebuild the layout.
     */
    private StringBuilder sbValue = new StringBuilder();
    /**
     * Set on each update from the small image's style; a photo style is cropped to a circle
     * through createRoundImage.
     */
    private boolean photoImageStyle;
    /**
     * Grayscale filter that makeImageBlackOrWhiteOrReset puts on small images in ambient mode.
     */
    private ColorMatrixColorFilter filter;
    /**
     * Type of the last data seen, written by each frame in drawExternalData and by
     * onComplicationUpdate; drawBackground reads it to choose the pill shape.
     */
    private int complicationTypeId;

    /**
     * The position fixes which ConfigData slot, looked up by ordinal, this instance draws and
     * which update ids it accepts.
     */
    public ExternalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context);
        this.complicationPosition = complicationPosition;
    }

    @Override
    public void initComponent(Position position) {

        Typeface font = WatchModel.get().getThirdTypeface();
        this.componentPosition = position;

        textPaint.setTypeface(font);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24));
        textPaint.setAntiAlias(true);

        // Copying textPaint carries over its typeface, color and antialiasing, so the title only
        // needs the smaller size 18.
        titlePaint = new TextPaint(textPaint);
        titlePaint.setTextSize(getScaledSize(18));
        titlePaint.setTypeface(font);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setColor(Color.WHITE);
        // Round caps on a scaled 5 stroke give the progress line rounded ends; drawLine draws it
        // horizontally.
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        colorPaintBase = new Paint();
        // The track uses an unscaled width of 4 and butt caps, so the progress stroke drawn over
        // it covers it.
        colorPaintBase.setStrokeWidth(4);
        colorPaintBase.setAntiAlias(true);
        colorPaintBase.setStrokeCap(Paint.Cap.BUTT);
        colorPaintBase.setStyle(Paint.Style.STROKE);
        colorPaintBase.setColor(Color.WHITE);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        circleComplicationBackground = ComplicationBgRender.get()
                .getCircleComplicationImage(true);
        pillComplicationBackground = ComplicationBgRender.get()
                .getPillComplicationImage(true);

        //Create a ColorMatrix in order to modify color to Black and White
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 removes all color, so anything drawn through this filter comes out in
        // shades of gray.
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);

        // Sets the starting colors; the same method runs again on every ambient change.
        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... extra) {
        // Both modes share one drawing path; the flag only switches image filters and the
        // background style.
        drawExternalData(canvas, false);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... extra) {
        drawExternalData(canvas, true);
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        // The three paints go to the base switchAntialias before the colors are reapplied.
        switchAntialias(ambientMode, textPaint, complicationBgPaint, circlePaint);
        //setColor in onColorChange(boolean ambientMode)
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        // The same colors are set in both modes; the ambient flag only reaches the base class.
        circlePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        colorPaintBase.setColor(Color.parseColor("#434343"));
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
    }

    private void drawExternalData(Canvas canvas, boolean isInteractive) {
        // Data is read fresh each frame by the slot's ordinal. Missing data, or data whose active
        // period excludes now, draws nothing, not even the background.
        ComplicationData data = ConfigData.get().getComplicationData(complicationPosition.ordinal());
        long now = System.currentTimeMillis();
        if (data == null || !data.isActive(now))
            return;

        complicationTypeId = data.getType();
        switch (data.getType()) {
            case ComplicationData.TYPE_SHORT_TEXT:
            // No-permission data takes the short text path, which accepts a missing short text.
            case ComplicationData.TYPE_NO_PERMISSION:
                drawBackground(canvas, isInteractive);
                drawShortTextComplication(canvas, data, isInteractive);
                break;
            case ComplicationData.TYPE_SMALL_IMAGE:
                drawBackground(canvas, isInteractive);
                if (componentImage != null) {
                    makeImageBlackOrWhiteOrReset(isInteractive);
                    canvas.save();
                    // The drawable's bounds start at complicationImageDimension, so subtracting
                    // its center moves the image center to the watch center plus the scaled
                    // position, 10 scaled units lower. With position x 0 the image is centered
                    // horizontally on the watch.
                    canvas.translate(getScaledSize(componentPosition.getX()) + (WatchModel.get().getCenterX() - complicationImageDimension.centerX()), getScaledSize(componentPosition.getY() + 10) + (WatchModel.get().getCenterY() - complicationImageDimension.centerY()));
                    componentImage.draw(canvas);
                    canvas.restore();
                }
                break;
            case ComplicationData.TYPE_RANGED_VALUE:
                drawBackground(canvas, isInteractive);
                drawRangeComplication(canvas, data, isInteractive);
                break;
            case ComplicationData.TYPE_LONG_TEXT:
                drawBackground(canvas, isInteractive);
                drawLongTextComplication(canvas, data, isInteractive);
                break;
            case ComplicationData.TYPE_ICON:
                drawBackground(canvas, isInteractive);
                // Icons are tinted white and placed 35 scaled units below the position, unlike
                // small images, which keep their colors.
                setColorOnDrawable(isInteractive);
                drawImageToCenter(canvas, componentPosition, complicationBgDimension);
                break;
            default:
                break;
        }
    }

    /**
     * The tint is white in both modes; the mode flag only reaches getPresetColor.
     */
    private void setColorOnDrawable(boolean isInteractive) {
        if (componentImage != null) {
            getPresetColor(!isInteractive);
            componentImage.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        }
    }

    /**
     * The filter stays on the drawable once set, so interactive mode has to clear it to bring the
     * colors back.
     */
    private void makeImageBlackOrWhiteOrReset(boolean isInteractive) {
        if (!isInteractive) {
            //Make image black and white in ambient mode
            componentImage.setColorFilter(filter);
        } else {
            componentImage.clearColorFilter();
        }
    }

    private void drawRangeComplication(Canvas canvas, ComplicationData data, boolean isInteractive) {
        long now = System.currentTimeMillis();
        // An absent short text or title becomes a single space, which TextUtils.isEmpty treats as
        // non-empty. So data with no icon and no short text still takes the title-value layout,
        // drawing blank text.
        ComplicationText complicationShortText = data.getShortText();
        ComplicationText shortTitle = data.getShortTitle();
        float rangedValue = data.getValue();
        float minimumValue = data.getMinValue();
        float maximumValue = data.getMaxValue();
        sbValue.setLength(0);
        sbValue.append(rangedValue);

        String currentShortText = " ";
        if (complicationShortText != null) {
            currentShortText = complicationShortText.getText(context, now).toString();
        }
        String currentShortTitle = " ";
        if (shortTitle != null) {
            currentShortTitle = shortTitle.getText(context, now).toString();
        }
        // The bar is drawn in every layout; the layouts differ only in what goes with it: nothing,
        // an icon with text, or a title with text.
        final int rangeType = getRangeType(data, currentShortText);
        switch (rangeType) {
            case SHOW_RANGE_VALUE:
                drawRange(canvas, rangedValue, minimumValue, maximumValue);
                break;
            case SHOW_RANGE_VALUE_ICON:
                setColorOnDrawable(isInteractive);
                drawRange(canvas, rangedValue, minimumValue, maximumValue);
                drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                // The icon sits 10 scaled units above the slot and the short text 30 below the
                // position, clearing the bar at 45.
                showCenteredText2(canvas, currentShortText, componentPosition, textPaint);
                break;
            case SHOW_RANGE_TITLE_VALUE:
                drawRange(canvas, rangedValue, minimumValue, maximumValue);
                if (TextUtils.isEmpty(currentShortTitle)) {
                    showCenteredText2(canvas, currentShortText, componentPosition, textPaint);
                } else {
                    // The title is uppercased and drawn at the position, with the short text 30
                    // scaled units below it.
                    showCenteredTextTitle(canvas, TextUtils.isEmpty(currentShortTitle) ? "" : currentShortTitle.toUpperCase(), componentPosition, textPaint);
                    showCenteredText2(canvas, currentShortText, componentPosition, textPaint);
                }
                break;
        }
    }

    /**
     * Top and bottom slots set the long text in a pill-wide DynamicLayout that can wrap. Side
     * slots draw it with single-line drawText calls.
     */
    private void drawLongTextComplication(Canvas canvas, ComplicationData data, boolean isInteractive) {
        long now = System.currentTimeMillis();
        ComplicationText complicationLongText = data.getLongText();
        ComplicationText longTitle = data.getLongTitle();

        // The long text is read before the branch, so every layout path uses the same resolved
        // string.
        CharSequence currentLongText = complicationLongText.getText(context, now);
        int mode = getTextType(currentLongText, data, longTitle);
        boolean showBackground = isTopOrBottomPosition();
        sbValue.setLength(0);
        sbValue.append(currentLongText.toString());
        switch (mode) {
            case SHOW_TEXT:
                if (showBackground) {
                    // The layout is rebuilt only when the text changes, and its line count then
                    // decides whether textPaint shrinks.
                    setTextOnLayout(pillComplicationBackground.getWidth(), Layout.Alignment.ALIGN_CENTER);
                    setTextSizeBasedOnWidth(pillComplicationBackground.getWidth());
                    canvas.save();
                    float textRealSize = dynamicLayoutLongText.getHeight();
                    // The vertical offset is -h + 0.4h = -0.6h. For a layout 50 pixels high, its
                    // top sits 30 above the slot point, so the text straddles that point. The left
                    // edge is half a pill width left of the center.
                    canvas.translate(WatchModel.get().getCenterX() + getScaledSize(componentPosition.getX()) - pillComplicationBackground.getWidth() / 2, (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textRealSize + textRealSize * 0.4));
                    dynamicLayoutLongText.draw(canvas);
                    canvas.restore();
                } else {
                    showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                }
                break;
            case SHOW_TEXT_TITLE:
                if (showBackground) {
                    // Top and bottom slots show only the title in the pill. Because sbValue now
                    // holds the title, setTextOnLayout sees a new string and rebuilds.
                    sbValue.setLength(0);
                    sbValue.append(longTitle.getText(context, now));
                    setTextOnLayout(pillComplicationBackground.getWidth(), Layout.Alignment.ALIGN_CENTER);
                    setTextSizeBasedOnWidth(pillComplicationBackground.getWidth());
                    canvas.save();
                    float textRealSize = dynamicLayoutLongText.getHeight();
                    canvas.translate(WatchModel.get().getCenterX() + getScaledSize(componentPosition.getX()) - pillComplicationBackground.getWidth() / 2, (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textRealSize + textRealSize * 0.4));
                    dynamicLayoutLongText.draw(canvas);
                    canvas.restore();
                } else {
                    // Side slots draw the long text at the position and the title 25 scaled units
                    // below it.
                    showCenteredTextOnTop(canvas, sbValue.toString(), componentPosition, textPaint);
                    sbValue.setLength(0);
                    sbValue.append(longTitle.getText(context, now).toString());
                    showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                }
                break;
            case SHOW_TEXT_ICON:
                // Nothing is drawn in this layout when no image was loaded.
                if (componentImage != null) {
                    if (isTopOrBottomPosition()) {
                        canvas.save();
                        // The image is placed at the left edge of the pill, and the text starts to
                        // its right.
                        float leftStartPosition = WatchModel.get().getCenterX() - pillComplicationBackground.getWidth() / 2;
                        canvas.translate(leftStartPosition, getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - complicationImageDimension.centerY());
                        componentImage.draw(canvas);
                        canvas.restore();
                        // Text width is the pill width minus the image width minus a 10 unit gap.
                        // For a 300 pixel pill, an 80 pixel image and a gap of 10, the layout is
                        // 210 wide.
                        int maxTextSize = (int) (pillComplicationBackground.getWidth() - (complicationImageDimension.width() + getScaledSize(10)));
                        setTextOnLayout(maxTextSize, Layout.Alignment.ALIGN_NORMAL);
                        setTextSizeBasedOnWidth(dynamicLayoutLongText.getWidth());
                        float textRealSize = dynamicLayoutLongText.getHeight();
                        canvas.save();
                        // The text's left edge sits 17 scaled units past the image's right edge.
                        canvas.translate(complicationImageDimension.width() + leftStartPosition + getScaledSize(17),
                                (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textRealSize + textRealSize * 0.4));
                        dynamicLayoutLongText.draw(canvas);
                        canvas.restore();
                    } else {
                        setColorOnDrawable(isInteractive);
                        drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                        showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                    }
                }
                break;
        }
    }

    private void drawShortTextComplication(Canvas canvas, ComplicationData data, boolean isInteractive) {
        long now = System.currentTimeMillis();
        ComplicationText complicationShortText = data.getShortText();
        ComplicationText shortTitle = data.getShortTitle();
        // No-permission data may come without a short text; it then draws as empty text.
        CharSequence currentShortText = complicationShortText != null ? complicationShortText.getText(context, now) : "";

        int textType = getTextType(currentShortText, data, shortTitle);
        sbValue.setLength(0);
        sbValue.append(currentShortText.toString());
        switch (textType) {
            case SHOW_TEXT:
                showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
            // The text goes on the lower row (+25), with the uppercased title in the smaller
            // titlePaint at the position above it.
            case SHOW_TEXT_TITLE:
                showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                sbValue.setLength(0);
                sbValue.append(shortTitle.getText(context, now).toString());
                showCenteredTextTitle(canvas, sbValue.toString().toUpperCase(), componentPosition, titlePaint);
                break;
            case SHOW_TEXT_ICON:
                // Without a loaded image, nothing is drawn for this layout, not even the text.
                if (componentImage != null) {
                    setColorOnDrawable(isInteractive);
                    drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                    showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logic to determine how to draw text
     *
     * @param currentShortText - Complication text content. Better to be CharSequence, instead of String.
     */
    private int getTextType(CharSequence currentShortText, ComplicationData data, ComplicationText shortTitle) {
        // Text plus an icon or small image gives the icon layout. Text plus a title gives the
        // title layout. Anything else, including empty text, gives plain text, even when an icon
        // is present.
        if (!TextUtils.isEmpty(currentShortText)) {
            if (data.getIcon() != null || data.getSmallImage() != null) {
                return SHOW_TEXT_ICON;
            } else {
                // The title test uses ComplicationText.toString(), not the text resolved for the
                // current time.
                if (!TextUtils.isEmpty(currentShortText) && shortTitle != null && !TextUtils.isEmpty(shortTitle.toString())) {
                    return SHOW_TEXT_TITLE;
                }
            }
        }
        return SHOW_TEXT;
    }

    /**
     * Logic to determine how to draw range value
     */
    private int getRangeType(ComplicationData data, String currentShortText) {
        // An icon has priority over text. Unlike getTextType, a small image is not considered
        // here.
        if (data.getIcon() != null) {
            return SHOW_RANGE_VALUE_ICON;
        } else {
            if (!TextUtils.isEmpty(currentShortText)) {
                return SHOW_RANGE_TITLE_VALUE;
            }
        }
        return SHOW_RANGE_VALUE;
    }

    private void drawBackground(Canvas canvas, boolean isInteractive) {
        if (isTopOrBottomPosition()) {
            // Only long text in a top or bottom slot gets the wide pill; every other case gets the
            // circle pill. The flag is true when the screen is interactive or fullAmbient is set.
            switch (complicationTypeId) {
                case ComplicationData.TYPE_LONG_TEXT:
                    ComplicationBgRender.get().drawPillBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition);
                    break;
                default:
                    ComplicationBgRender.get().drawCirclePillBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition);
                    break;
            }
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition);
        }
    }

    private boolean isTopOrBottomPosition() {
        return ComplicationPosition.BOTTOM.equals(complicationPosition) || ComplicationPosition.TOP.equals(complicationPosition);
    }

    @Override
    public void onComplicationUpdate(int complicationId, ComplicationData data) {
        super.onComplicationUpdate(complicationId, data);
        // Updates for other slots are ignored. Missing or inactive data returns early and keeps
        // the previous componentImage.
        if (complicationId == this.complicationPosition.ordinal()) {

            long now = System.currentTimeMillis();

            if (data == null || !data.isActive(now))
                return;

            if (complicationTypeId != data.getType()) {
                // The background rectangle is recomputed only when the type changes. Padding is
                // always taken from the circle bitmap, even when the pill sets the size.
                boolean showBackground = isTopOrBottomPosition() && isLargeImage(data);
                if (showBackground) {
                    setPaddingAndDimensionF(complicationBgDimension, pillComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                } else {
                    setPaddingAndDimensionF(complicationBgDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                }
                complicationTypeId = data.getType();
            }
            photoImageStyle = false;
            // A two-line long text shrinks the shared text paint; each update starts from 24 again.
            textPaint.setTextSize(getScaledSize(24));

            switch (data.getType()) {
                case ComplicationData.TYPE_SHORT_TEXT:
                    Icon iconShort = data.getIcon();
                    if (iconShort != null) {
                        componentImage = iconShort.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                    }
                    // Without an icon the previous image is dropped, so an icon from earlier data
                    // is not drawn next to new text.
                    clearImageDrawable(iconShort);
                    break;
                case ComplicationData.TYPE_LONG_TEXT:
                    // Makes setTextSizeBasedOnWidth count the lines again on the next long text
                    // draw.
                    hasTextSizeCalculated = false;
                    Icon icon = data.getIcon();
                    Icon imageIcon = data.getSmallImage();
                    boolean showBackground = isTopOrBottomPosition();
                    Bitmap bgBtm = (showBackground) ? pillComplicationBackground : circleComplicationBackground;
                    if (icon != null) {
                        componentImage = icon.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, bgBtm, showBackground ? PADDING_ICON : PADDING_ICON_SMALL);
                    }
                    // When both are present the small image wins, because it is assigned last; it
                    // is then cropped to a circle.
                    if (imageIcon != null) {
                        componentImage = imageIcon.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, bgBtm, showBackground ? PADDING_IMAGE : PADDING_ICON_SMALL);
                        componentImage = createRoundImage(complicationImageDimension);
                    }
                    if (imageIcon == null && icon == null) {
                        componentImage = null;
                    }
                    break;
                case ComplicationData.TYPE_SMALL_IMAGE:
                    Icon image = data.getSmallImage();
                    // Photo-style images get square bounds and a circular crop. Other images are
                    // sized like icons.
                    photoImageStyle = data.getImageStyle() == ComplicationData.IMAGE_STYLE_PHOTO;
                    if (photoImageStyle) {
                        componentImage = image.loadDrawable(context);
                        setPaddingAndSquaredDimension(complicationImageDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                        componentImage = createRoundImage(complicationImageDimension);
                    } else {
                        componentImage = image.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                    }
                    break;
                case ComplicationData.TYPE_RANGED_VALUE:
                    Icon rangeIcon = data.getIcon();
                    if (rangeIcon != null) {
                        componentImage = rangeIcon.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                    }
                    clearImageDrawable(rangeIcon);
                    break;
                case ComplicationData.TYPE_ICON:
                    Icon largeImage = data.getIcon();
                    componentImage = largeImage.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                    break;
                default:
                    // Unknown types clear the image.
                    clearImageDrawable(null);
                    break;
            }
        }
    }

    /**
     * The image is cleared only when the given icon is null, so passing null always clears it.
     */
    private void clearImageDrawable(Icon iconShort) {
        if (iconShort == null) {
            componentImage = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A bitmap image is replaced by a circular drawable the size of the rectangle. A vector image
     * is re-bounded with the image padding, which also rewrites the rectangle passed in. Any other
     * drawable is returned unchanged. The field is updated as well as returned.
     */
    private Drawable createRoundImage(Rect complicationImageDimension) {
        if (componentImage instanceof BitmapDrawable) {
            Bitmap bitmapPlaceholder = ((BitmapDrawable) componentImage).getBitmap();
            componentImage = BitmapUtil.getCircleBitmapDrawable(context.getResources(), bitmapPlaceholder, complicationImageDimension.width(), complicationImageDimension.height());
            componentImage.setBounds(complicationImageDimension);
        } else if (componentImage instanceof VectorDrawable) {
            updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_IMAGE);
        }
        return componentImage;
    }

    //-----------Start complication text content-------------

    private DynamicLayout dynamicLayoutLongText;
    /**
     * oldValue and hasRecalculated cache the layout by text alone, so a change in only width or
     * alignment reuses the old layout.
     */
    private String oldValue;
    private boolean hasRecalculated;
    /**
     * Cleared on each long text update, so the line-count check in setTextSizeBasedOnWidth runs
     * once per update.
     */
    private boolean hasTextSizeCalculated;
    private Rect longTextHeightDimension = new Rect();

    /**
     * Measures the tight pixel height of the text, reusing one Rect field for the bounds.
     */
    private float getTextHeight(Paint sharedStringPaint, String text) {
        sharedStringPaint.getTextBounds(text, 0, text.length(), longTextHeightDimension);
        return longTextHeightDimension.height();
    }

    private void setTextOnLayout(int maxTextSizeWidth, Layout.Alignment alignment) {
        if (!sbValue.toString().equals(oldValue)) {
            oldValue = sbValue.toString();
            hasRecalculated = false;
        }
        if (!hasRecalculated) {
            Log.d(TAG, "setTextOnLayout: " + maxTextSizeWidth + " alignment: " + alignment.toString());
            dynamicLayoutLongText = new CustomDynamicLayout(sbValue.toString(), textPaint, maxTextSizeWidth, alignment, 0.7f, 1.0f, true);
            hasRecalculated = true;
        }
    }

    /**
     * Only the layout's line count matters; the width argument is only logged.
     */
    public void setTextSizeBasedOnWidth(int maxTextSizeWidth) {
        if (!hasTextSizeCalculated) {
            Log.d(TAG, "setTextSizeBasedOnWidth() called with: maxTextSizeWidth = [" + maxTextSizeWidth + "]");
            // Two lines shrink the shared textPaint to scaled 21 until the next data update sets it
            // back to 24. One line, or three or more, leaves the size as it is.
            switch (dynamicLayoutLongText.getLineCount()) {
                case 1:
                    break;
                case 2:
                    textPaint.setTextSize(getScaledSize(21));
                    break;
            }
            hasTextSizeCalculated = true;
        }
    }
    //-------------End complication text content---------------

    private void showCenteredTextOnBottom(Canvas canvas, String value, Position centerPosition, TextPaint copyPaint) {
        // Each text helper centers the text horizontally by subtracting half its measured width
        // from the scaled x. For example, position x 0 and a 40 pixel text start it at -20. The
        // helpers differ only in vertical offset: 0, +25, +30 or +52 scaled.
        drawText(canvas, copyPaint, value, (getScaledSize(centerPosition.getX()) - getHalfTextLength(copyPaint, value)), getScaledSize(centerPosition.getY() + 25));
    }

    private void showCenteredTextTitle(Canvas canvas, String value, Position centerPosition, TextPaint copyPaint) {
        drawText(canvas, copyPaint, value, (getScaledSize(centerPosition.getX()) - getHalfTextLength(copyPaint, value)), getScaledSize(centerPosition.getY()));
    }

    private void showCenteredTextOnBottom2(Canvas canvas, String value, Position centerPosition, TextPaint copyPaint) {
        drawText(canvas, copyPaint, value, (getScaledSize(centerPosition.getX()) - getHalfTextLength(copyPaint, value)), getScaledSize(centerPosition.getY() + 52));
    }

    private void showCenteredText(Canvas canvas, String value, Position centerPosition, TextPaint copyPaint) {
        getTextHeight(copyPaint, value);
        drawText(canvas, copyPaint, value, (getScaledSize(centerPosition.getX()) - getHalfTextLength(copyPaint, value)), getScaledSize(centerPosition.getY()));
    }

    private void showCenteredText2(Canvas canvas, String value, Position centerPosition, TextPaint copyPaint) {
        getTextHeight(copyPaint, value);
        drawText(canvas, copyPaint, value, (getScaledSize(centerPosition.getX()) - getHalfTextLength(copyPaint, value)), getScaledSize(centerPosition.getY() + 30));
    }

    private void showCenteredTextOnTop(Canvas canvas, String value, Position centerPosition, TextPaint copyPaint) {
        drawText(canvas, copyPaint, value, (getScaledSize(centerPosition.getX()) - getHalfTextLength(copyPaint, value)), getScaledSize(centerPosition.getY()));
    }

    /**
     * Shifts the background rectangle's center onto the scaled position plus the watch center,
     * then 10 scaled units up. A NullPointerException from drawing is logged, so the rest of the
     * frame still draws.
     */
    private void drawImageToTop(Canvas canvas, Position position, RectF imageDimension, Rect imageRenderSize) {
        try {
            drawImage(canvas, (getScaledSize(position.getX()) + WatchModel.get().getCenterX() - imageDimension.centerX()), (getScaledSize(position.getY()) + WatchModel.get().getCenterY() - imageDimension.centerY()) - getScaledSize(10), componentImage, imageRenderSize);
        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToTop: ", e);
        }
    }

    /**
     * Same centering as drawImageToTop, but 35 scaled units below the position, and bounded by
     * complicationImageDimension.
     */
    private void drawImageToCenter(Canvas canvas, Position componentPosition, RectF imageDimension) {
        try {
            drawImage(canvas, (getScaledSize(componentPosition.getX()) + WatchModel.get().getCenterX() - imageDimension.centerX()), (getScaledSize(componentPosition.getY() + 35) + WatchModel.get().getCenterY() - imageDimension.centerY()), componentImage, complicationImageDimension);
        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToCenter: ", e);
        }
    }

    /**
     * Mutates the Rect passed in, which is complicationImageDimension in every call here, so later
     * draws see the new square.
     */
    protected void updateComponentImageBounds(Drawable componentImage, Rect imageDimension, Bitmap complicationBackground, float padding) {
        setPaddingAndSquaredDimension(imageDimension, complicationBackground, getPaddingFromBitmap(complicationBackground, padding));
        componentImage.setBounds(imageDimension);
    }

    private void drawRange(Canvas canvas, float rangedValue, float minimumValue, float maximumValue) {
        // The span is max minus min, and the value is measured from min against it. For example,
        // min 50, max 150 and value 75 give a progress length of 90 * 25 / 100 = 22.5 scaled units.
        float span = maximumValue - minimumValue;
        drawProgress(canvas, colorPaintBase, circlePaint, componentPosition, rangedValue - minimumValue, span);
    }

    @Override
    protected void drawProgress(Canvas canvas, Paint base, Paint progress, Position position, float currentValue, float goals) {
        float xPos = WatchModel.get().getCenterX();
        float yPos = WatchModel.get().getCenterY();
        float lineWidth = getScaledSize(90);
        float lineCenter = lineWidth * 0.5f;
        // The value is clamped to the span, so a full bar is never exceeded. A value at or below
        // zero, or a zero span (0/0 gives NaN), fails the level check and draws neither the track
        // nor the progress.
        float clampedValue = (currentValue >= goals) ? goals : currentValue;
        float level = (lineWidth * clampedValue) / goals;
        if (level > 0) {
            drawLine(canvas, base, position, xPos, yPos, lineWidth, lineCenter);
            drawLine(canvas, progress, position, xPos, yPos, level, lineCenter);
        }
    }

    private void drawLine(Canvas canvas, Paint base, Position position, float xPos, float yPos, float lineWidth, float lineCenter) {
        canvas.save();
        canvas.drawLine((getScaledSize(position.getX()) + xPos - lineCenter), yPos + getScaledSize((position.getY() + 45)), (xPos + getScaledSize(position.getX()) - lineCenter + lineWidth), yPos + getScaledSize((position.getY() + 45)), base);
        canvas.restore();
    }

}
