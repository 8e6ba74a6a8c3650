/*
 * Draws a footer band in which the joined ticker items scroll leftward under a fixed title box.
 * refreshText takes colors, title and items from the current plan and measures the text. onDraw
 * moves the offset by elapsed time each frame and calls refreshText again once the text has fully
 * passed behind the title, so plan changes appear at the start of the next loop. onSizeChanged
 * scales both fonts to the band height and restarts the scroll.
 */
package app.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import app.util.ColorUtils;

import br.com.mivovel.player.MainActivity;
import br.com.mivovel.player.PlanLayout;
import br.com.mivovel.player.ScreenPlan;
import br.com.mivovel.player.TickerZone;

import java.util.Locale;

/** Faixa de rodapé: título fixo à esquerda e texto rolando da direita para a esquerda. */
public final class TickerView extends View {

    public final SyncManager app;

    public final Paint tickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();

    public String text = "";
    public String titleText = "";
    public float textWidth = 0f;
    public float offset = Float.NaN;          // posição X da borda esquerda do texto
    /**
     * uptimeMillis of the previous frame; 0 means no frame has been drawn yet.
     */
    public long lastFrame = 0L;

    public TickerView(MainActivity activity, SyncManager syncManager) {
        super(activity);
        this.app = syncManager;

        tickerPaint.setColor(Color.WHITE);
        tickerPaint.setTypeface(Typeface.DEFAULT_BOLD);

        titlePaint.setColor(Color.WHITE);
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    public final void refreshText() {
        ScreenPlan plan = this.app.currentPlan.getValue();
        PlanLayout layout = plan == null ? null : plan.layout;
        TickerZone ticker = layout == null ? null : layout.ticker;

        // A missing plan or layout falls back to black for the band and 0xFF444444 for the title
        // box.
        setBackgroundColor(ColorUtils.parseColorOr(0xFF000000, layout == null ? null : layout.brandColor));
        backgroundPaint.setColor(ColorUtils.parseColorOr(0xFF444444, layout == null ? null : layout.accentColor));

        String title = "";
        if (ticker != null) {
            if (ticker.label != null) {
                title = ticker.label;
            }
        }
        this.titleText = title.toUpperCase(Locale.ROOT);


        String items = "";
        if (ticker != null) {
            if (ticker.items != null) {
                String separator = "     \u2022     ";
                // The items are joined with the bullet separator. With no ticker or no items, the
                // text stays empty.
                items = TextUtils.join(separator, ticker.items);
            }
        }
        this.text = items;
        // Measured at tickerPaint's current size, so it must be recomputed after onSizeChanged
        // changes that size.
        this.textWidth = this.tickerPaint.measureText(items);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        boolean hasLastFrame = this.lastFrame != 0;
        long dt = now - this.lastFrame;
        // The first frame moves 0 px, and gaps longer than 100 ms are capped at 100 so a stall
        // does not make the text jump; a 250 ms gap moves as if 100 ms had passed.
        long boundedDt = (hasLastFrame && dt <= 100) ? dt : (hasLastFrame ? 100 : 0);
        this.lastFrame = now;

        // Box width is the title text plus 0.6 heights of padding on each side; an empty title
        // gives 0 and no box.
        float titleWidth = this.titleText.length() == 0 ? 0f : this.titlePaint.measureText(this.titleText) + getHeight() * 1.2f;


        // Quando o texto some atrás do título, recomeça a partir da borda direita.
        if (Float.isNaN(this.offset) || this.offset < titleWidth - this.textWidth) {
            refreshText();
            this.offset = getWidth();
        }

        // Velocidade proporcional à altura da faixa: 1,6 alturas por segundo.
        this.offset -= getHeight() * 1.6f * boundedDt / 1000.0f;
        // Baseline that centers the glyphs vertically. Ascent is negative, so subtracting half of
        // descent plus ascent places the baseline below the midline.
        float vertCenter = (((float) getHeight()) / 2.0f) - ((this.tickerPaint.descent() + this.tickerPaint.ascent()) / 2.0f);

        canvas.drawText(text, offset, vertCenter, tickerPaint);

        // Drawn after the scrolling text so the title box covers it.
        if (titleWidth > 0) {
            canvas.drawRect(0, 0, titleWidth, getHeight(), this.backgroundPaint);
            float vc = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f;
            canvas.drawText(titleText, getHeight() * 0.6f, vc, titlePaint);
        }

        // Requests the next frame, so the view keeps animating as long as it is being drawn.
        postInvalidateOnAnimation();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        tickerPaint.setTextSize(h * 0.45f);
        titlePaint.setTextSize(h * 0.42f);
        refreshText();
        // NaN makes the next onDraw restart from the right edge using the newly measured text.
        offset = Float.NaN;
    }
}
