/*
 * Draws a weather complication: an icon chosen by the current weather symbol and, 40 layout units
 * below it, the current temperature followed by the short code of the configured unit. All data
 * comes from ConfigData on each frame, and the icon is looked up again on every draw. In ambient
 * mode nothing is drawn unless full ambient is enabled. initComponent must run first to store the
 * position and build the paints.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.model.WatchModel;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.util.ColorUtil;
import watch.richface.androidwear.cluster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class WeatherComponent extends BaseComponent {
    private Bitmap componentIcon;
    private Paint textPaint = new Paint();
    private Paint complicationBgPaint;
    private Position weatherPosition;
    private Position weatherPositionFree;
    private StringBuilder sbValue = new StringBuilder();

    /**
     * No ComplicationPosition is taken here; only the context is passed up.
     */
    public WeatherComponent(final Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        weatherPosition = position;
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(getScaledSize(24));
        textPaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);


        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        // There is no else branch, so without full ambient the complication stays blank in ambient
        // mode.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, args);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawWeatherData(canvas);
    }


    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        switchAntialias(isAmbientMode, textPaint, complicationBgPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        textPaint.setColor(Color.WHITE);
        // Tints the weather icon through its paint with a color filter built from white.
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));

    }


    private void  drawWeatherData(Canvas canvas) {
        CurrentWeatherData currentWeatherData = ConfigData.get().currentWeatherData;
        // Writes the configured unit into the shared weather data object before its temperature is
        // read, so getCurrentTemp sees the current setting.
        currentWeatherData.unit = ConfigData.get().weatherUnit;
        // The bitmap is fetched by symbol on every frame, so a change of symbol shows up without
        // reinitialising the component.
        componentIcon = ImageUtil.get().getBitmap("weather_images",currentWeatherData.symbol);
        sbValue.setLength(0);
        sbValue.append(currentWeatherData.getCurrentTemp()).append(WeatherUnit.getUnitByName(ConfigData.get().weatherUnit).getShortCode());
        // Centres the icon on the scaled position by subtracting half its width and half its
        // height.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(weatherPosition.getX()) - componentIcon.getWidth() * 0.5f, getScaledSize(weatherPosition.getY()) - componentIcon.getHeight() * 0.5f, complicationBgPaint);
        canvas.save();
        // The +40 is added before scaling; the text is drawn at the watch centre plus this
        // translate, and restore then removes the translate.
        canvas.translate(getScaledSize(weatherPosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(weatherPosition.getY() + 40));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }


}
