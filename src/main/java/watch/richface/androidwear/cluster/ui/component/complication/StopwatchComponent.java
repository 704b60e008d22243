/*
 * Shows a stopwatch, with a title, a minutes:seconds:hundredths readout and play/pause and reset
 * buttons with labels, and keeps the stopwatch's timing state. Whether it is running is stored in
 * a shared ConfigData flag, while this class keeps the start of the current run and the time
 * banked from earlier runs. play records the start time and sets the flag, and stop banks the time
 * since that start and clears the flag. Each draw while running recomputes the digits from banked
 * plus current time. While stopped, the digits are not recomputed, so the last values stay on
 * screen until resetStopWatch zeroes them.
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
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class StopwatchComponent extends BaseComponent {
    private static final String PLAY = "PLAY";
    private static final String PAUSE = "PAUSE";
    private static final String RESET = "RESET";

    /**
     * Reused readout builder, emptied at the start of every draw.
     */
    StringBuilder sbValue = new StringBuilder();
    private Position stopwatchPosition, stopwatcPlayPosition;
    private Paint stopwatchPaint, commandTitlePaint,titlePaint, stopwatchButtonPaint;
    private String playPauseText;
    /**
     * startTime marks the latest play, timeSwap sums the time from earlier runs, and finalTime is
     * their total including the current run.
     */
    private long startTime = System.currentTimeMillis(), timeInMills = 0L, timeSwap = 0L, finalTime = 0L;
    /**
     * The last computed digits; they persist between frames and are updated only while running.
     */
    private int seconds = 0, minutes = 0, hundredths = 0;

    private Bitmap startBitmap, pauseBitmap, resetBitmap;

    public StopwatchComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        // Both positions are looked up by name from PositionUtil, so the position argument is not
        // used.
        stopwatchPosition = PositionUtil.getInstance().getPosition("stopwatch");
        stopwatcPlayPosition = PositionUtil.getInstance().getPosition("stopwatchPlay");
        Typeface font = WatchModel.get().getSecondaryTypeface();

        startBitmap = ImageUtil.get().getBitmap("stopwatch_images", 0);
        pauseBitmap = ImageUtil.get().getBitmap("stopwatch_images", 1);
        resetBitmap = ImageUtil.get().getBitmap("stopwatch_images", 2);

        stopwatchPaint = new Paint();
        stopwatchPaint.setTypeface(font);
        stopwatchPaint.setColor(Color.WHITE);
        stopwatchPaint.setAntiAlias(true);
        // Text sizes here are multiplied by the watch scale directly instead of going through
        // getScaledSize.
        stopwatchPaint.setTextSize(55f * WatchModel.get().getScale());

        // No options are set on the button paint; onColorChange gives it the colour filter that
        // tints the button bitmaps.
        stopwatchButtonPaint = new Paint();

        commandTitlePaint = new Paint();
        commandTitlePaint.setTypeface(font);
        commandTitlePaint.setColor(Color.GRAY);
        commandTitlePaint.setAntiAlias(true);
        commandTitlePaint.setTextSize(22f * WatchModel.get().getScale());

        titlePaint= new Paint();
        titlePaint.setTypeface(font);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(24f * WatchModel.get().getScale());

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawStopwatchData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawStopwatchData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, stopwatchPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        PresetColor presetColor = getPresetColor(isAmbientMode);

        // All four paints get a colour filter built from the preset's text colour for the current
        // mode, so both the text and the button bitmaps follow the preset.
        stopwatchPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
        commandTitlePaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
        titlePaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
        stopwatchButtonPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));

    }


    private void drawStopwatchData(Canvas canvas) {
        boolean isRunning = ConfigData.get().isStopWatchRunning;
        // The button shows pause while running and play while stopped, and the label text below
        // follows the same flag.
        Bitmap stopwatcIcon = isRunning ? pauseBitmap : startBitmap;
        drawTextInCenterHorizontal(canvas, titlePaint,  "Stopwatch", 0, getScaledSize(stopwatchPosition.getY()-80f));
        sbValue.setLength(0);

        if (ConfigData.get().isStopWatchRunning) {
            timeInMills = System.currentTimeMillis() - startTime;
            finalTime = timeSwap + timeInMills;
            // Example: finalTime 83,456 ms gives 83 s, so minutes 1 and seconds 23. hundredths
            // is (83,456 / 10) % 100 = 45, so the readout is "01:23:45".
            seconds = (int) (finalTime / 1000);
            minutes = seconds/ 60;
            seconds = seconds % 60;
            hundredths = (int) (finalTime / 10) % 100;
        }

        // Each part is zero-padded to two digits; minutes are not capped, so a value of 100 or
        // more shows three digits.
        if(minutes<10)
            sbValue.append("0").append(minutes);
        else sbValue.append(minutes);

        if(seconds<10)
            sbValue.append(":").append("0").append(seconds);
        else sbValue.append(":").append(seconds);


        if(hundredths<10)
            sbValue.append(":").append("0").append(hundredths);
        else sbValue.append(":").append(hundredths);


        drawText(canvas, stopwatchPaint, sbValue.toString(), getScaledSize(stopwatchPosition.getX()), getScaledSize(stopwatchPosition.getY()));

        // Button icons are drawn 35 scaled units above the label baseline.
        drawBitmapNoScale(canvas, stopwatcIcon, getScaledSize(stopwatcPlayPosition.getX()), getScaledSize(stopwatcPlayPosition.getY()-35f), stopwatchButtonPaint);
        playPauseText = isRunning ? PAUSE : PLAY;
        float width = getTextLength(commandTitlePaint, playPauseText);
        // The label starts right after the icon. Its measured width places the reset icon 10
        // scaled units further on, and the RESET label starts 15 scaled units past that icon's
        // width.
        drawText(canvas, commandTitlePaint, playPauseText,  getScaledSize(stopwatcPlayPosition.getX())+stopwatcIcon.getWidth(), getScaledSize(stopwatcPlayPosition.getY()));

        drawBitmapNoScale(canvas, resetBitmap,
                getScaledSize(stopwatcPlayPosition.getX())+stopwatcIcon.getWidth()+width+getScaledSize(10f), getScaledSize(stopwatcPlayPosition.getY()-35f), stopwatchButtonPaint);
        drawText(canvas, commandTitlePaint, RESET,
                getScaledSize(stopwatcPlayPosition.getX())+stopwatcIcon.getWidth()+width+resetBitmap.getWidth()+getScaledSize(15f),
                getScaledSize(stopwatcPlayPosition.getY()));
    }


    /**
     * Chooses by the shared ConfigData flag: stop when running, play otherwise.
     */
    public void stopOrPlay() {
        if (ConfigData.get().isStopWatchRunning)
            stop();
        else play();
    }

    public void stop() {
        ConfigData.get().isStopWatchRunning = false;
        // Banks the time elapsed since the last play.
        timeInMills = System.currentTimeMillis() - startTime;
        // Adding rather than assigning lets several play/stop cycles accumulate; runs of 5 s and 3
        // s leave timeSwap at 8,000.
        timeSwap += timeInMills;
    }
    /**
     * Clears the running flag and discards the banked time without touching the displayed digits,
     * so a later play starts counting from zero.
     */
    public void pause() {
        ConfigData.get().isStopWatchRunning = false;
        timeSwap = 0L;
    }

    public void play() {
        // Only the start time is reset, so time banked by stop carries into this run.
        this.startTime= System.currentTimeMillis();
        ConfigData.get().isStopWatchRunning = true;
    }

    /**
     * Zeroes every counter and the displayed digits and clears the running flag, so the next draw
     * shows 00:00:00.
     */
    public void resetStopWatch() {
        timeInMills = 0L;
        timeSwap = 0L;
        finalTime = 0L;
        startTime = 0L;
        seconds = 0;
        minutes = 0;
        hundredths = 0;
        ConfigData.get().isStopWatchRunning = false;
    }
}
