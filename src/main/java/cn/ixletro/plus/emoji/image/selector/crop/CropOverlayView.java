/*
 * layoutFrame turns the view size and cropWHScale into the frame's four edges and stores them in
 * Edge's values; it runs on every size change and on every new ratio. onDraw reads those values
 * back to dim the area around the frame and to outline it. The overlay's reported width and height
 * also come from Edge, so the frame's state lives outside this view.
 */
package cn.ixletro.plus.emoji.image.selector.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixletro.app.Edge;

/**
 * Dims all but the crop frame: a rectangle (shape 1) or an oval (shape 2) of width/height
 * cropWHScale, as large as fits, centred. Its edges are kept in Edge.
 */
public class CropOverlayView extends View {
    private int overlayShape = 1;
    private float cropWHScale = 1f;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOverlayShape(int overlayShape) {
        this.overlayShape = overlayShape;
        invalidate();
    }

    public void setCropWHScale(float cropWHScale) {
        this.cropWHScale = cropWHScale;
        // Before the first layout the size is 0, which gives an empty frame in the corner;
        // onSizeChanged lays it out again once the view is measured.
        layoutFrame(getWidth(), getHeight());
        invalidate();
    }

    public float getOverlayWidth() {
        return Edge.getWidth();
    }

    public float getOverlayHeight() {
        return Edge.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame(w, h);
    }

    private void layoutFrame(int w, int h) {
        // A margin of a tenth of the shorter side all round
        float margin = Math.min(w, h) / 10f;
        // The frame is the widest that fits inside the margins at this ratio. In 1080x1920 with
        // ratio 1, the margin is 108 and the width is min(864, 1704) = 864, so the frame spans
        // 108..972 across and 528..1392 down. With ratio 0.5 the height limits it instead, to
        // 852x1704.
        float width = Math.min(w - 2 * margin, (h - 2 * margin) * cropWHScale);
        float height = width / cropWHScale;
        Edge.LEFT.value = (w - width) / 2;
        Edge.TOP.value = (h - height) / 2;
        Edge.RIGHT.value = Edge.LEFT.value + width;
        Edge.BOTTOM.value = Edge.TOP.value + height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = new RectF(Edge.LEFT.value, Edge.TOP.value, Edge.RIGHT.value, Edge.BOTTOM.value);
        path.reset();
        // With even-odd filling, the area inside both the full-view rectangle and the frame shape
        // is left unpainted, so only the outside is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Any shape value other than 1 takes the oval branch.
        if (overlayShape == 1) {
            path.addRect(frame, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(frame, framePaint);
        } else {
            path.addOval(frame, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawOval(frame, framePaint);
        }
    }
}
