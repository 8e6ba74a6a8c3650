/*
 * Shows the side-zone slides of the current plan one after another, in a loop on the main thread.
 * Each showNextSlide call cancels the pending rotation, reads the plan fresh and paints the layout
 * background. It then advances slideIndex, decodes that slide's image subsampled to maxWidth by
 * maxHeight, and posts rotateRunnable for the slide's duration. With no plan or no slides, it only
 * repaints the background and checks again after 5 s.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.util.ColorUtils;

import br.com.mivovel.player.PlanLayout;
import br.com.mivovel.player.PlanMedia;
import br.com.mivovel.player.ScreenPlan;
import br.com.mivovel.player.SideSlide;
import br.com.mivovel.player.SideZone;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Rotaciona os slides laterais (zona "side").
 *
 * Cada slide é uma imagem estática com a própria duração; quando o plano tem vários
 * slides eles alternam em loop.
 */
public final class SideSlideRotator {

    public final SyncManager session;

    public final ImageView imageView;
    public final int maxWidth;
    public final int maxHeight;

    public final Handler handler;
    /**
     * Starts at -1, so the first call shows slide 0.
     */
    public int slideIndex;
    public Bitmap currentBitmap;
    public final Runnable rotateRunnable;

    public SideSlideRotator(
        SyncManager session,
        ImageView imageView,
        int maxWidth,
        int maxHeight
    ) {
        this.session = session;
        this.imageView = imageView;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.handler = new Handler(Looper.getMainLooper());
        this.slideIndex = -1;
        this.rotateRunnable = this::showNextSlide;
    }

    public final void showNextSlide() {
        // Cancelling first means repeated calls keep a single timer.
        handler.removeCallbacks(rotateRunnable);

        ScreenPlan plan = this.session.planState.getValue();
        PlanLayout layout = plan != null ? plan.layout : null;
        SideZone side = layout != null ? layout.side : null;
        List slides = side != null ? side.slides : null;
        if (slides == null) {
            slides = Collections.emptyList();
        }

        // Cor de fundo do layout (preto por padrão).
        int bgColor = ColorUtils.parseColorOr(
            Color.BLACK,
            layout != null ? layout.brandColor : null
        );
        // Painted on every call, even with no plan, so a layout colour change shows up without
        // waiting for a slide.
        this.imageView.setBackgroundColor(bgColor);

        if (plan == null || slides.isEmpty()) {
            // Sem slides: confere de novo em 5s.
            handler.postDelayed(rotateRunnable, 5000L);
            return;
        }

        // Wraps by the current list size; if the plan shrank, index 4 with 3 slides becomes 5 % 3
        // = 2.
        this.slideIndex = (this.slideIndex + 1) % slides.size();
        SideSlide slide = (SideSlide) slides.get(this.slideIndex);

        PlanMedia media = null;
        for (Object element : plan.media) {
            if (Objects.equals(((PlanMedia) element).id, slide.mediaId)) {
                media = (PlanMedia) element;
                break;
            }
        }
        File file = media != null
            ? this.session.mediaStore.fileFor(media.fileName)
            : null;
        Bitmap bitmap = null;
        // Decoded the same way as main-zone images: bounds first, then a power-of-two sample size
        // with RGB_565.
        if (file != null && file.exists()) {
            String path = file.getPath();
            Bitmap decodeResult;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);

                int sampleSize = 1;
                while (
                    bounds.outWidth / (sampleSize * 2) >= this.maxWidth
                        && bounds.outHeight / (sampleSize * 2) >= this.maxHeight
                ) {
                    sampleSize *= 2;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                decodeResult = BitmapFactory.decodeFile(path, options);
            } catch (Throwable t) {
                decodeResult = null;
            }
            bitmap = decodeResult;
        }

        // A missing or undecodable file leaves the previous slide on screen, still timed by this
        // slide's duration.
        if (bitmap != null) {
            Bitmap previous = this.currentBitmap;
            this.imageView.setImageBitmap(bitmap);
            this.currentBitmap = bitmap;
            if (previous != null) {
                previous.recycle();
            }
        }

        // Slides last at least 3 s.
        long delay = slide.durationMs < 3000L ? 3000L : slide.durationMs;
        handler.postDelayed(rotateRunnable, delay);
    }
}
