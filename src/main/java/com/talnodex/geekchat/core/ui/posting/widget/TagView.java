/*
 * Draws a text chip as a pill: a filled background and a stroked outline, colored by whether its
 * TagModel is checked and whether the view is enabled. Each color is held as a resource id in a
 * field. Every setter stores its value, rebuilds both paints through initPaint and invalidates, so
 * the next onDraw uses current colors. Text color is not set by the setters but reapplied in
 * onDraw from getTextColorId. setTag must be called before toggl or setChecked, because both use
 * the model directly.
 */
package com.talnodex.geekchat.core.ui.posting.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.text.emoji.widget.EmojiTextView;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;

public class TagView extends EmojiTextView {

    private static final int DEFAULT_UNCHECKED_TEXT_COLOR = R.color.talkchain_secondary;
    private static final int DEFAULT_CHECKED_TEXT_COLOR = R.color.talkchain_white;

    private static final int DEFAULT_UNCHECKED_BACKGROUND_COLOR = R.color.talkchain_white;
    private static final int DEFAULT_CHECKED_BACKGROUND_COLOR = R.color.talkchain_secondary;

    private static final int DEFAULT_UNCHECKED_BORDER_COLOR = R.color.talkchain_secondary;
    private static final int DEFAULT_CHECKED_BORDER_COLOR = R.color.talkchain_secondary;

    /**
     * Raw pixels, not dp. Half of it, as baseLine in onDraw, insets every shape so the stroke is
     * not cut off at the view's edges.
     */
    private static final int DEFAULT_STROKE_WIDTH = 3; // px

    /**
     * Used for border and text when the view is disabled; the background uses the unchecked
     * background color instead.
     */
    private static final int disabledColorId = R.color.disabled_tag_view;

    private final Paint borderPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    /**
     * One RectF is reset before each shape in onDraw, so drawing allocates no rectangles.
     */
    private final RectF baseRect = new RectF();

    private int textUncheckedColorId = DEFAULT_UNCHECKED_TEXT_COLOR;
    private int textCheckedColorId = DEFAULT_CHECKED_TEXT_COLOR;

    private int backgroundUncheckedColorId = DEFAULT_UNCHECKED_BACKGROUND_COLOR;
    private int backgroundCheckedColorId = DEFAULT_CHECKED_BACKGROUND_COLOR;

    private int borderUncheckedColorId = DEFAULT_UNCHECKED_BORDER_COLOR;
    private int borderCheckedColorId = DEFAULT_CHECKED_BORDER_COLOR;

    private int strokeWidth = DEFAULT_STROKE_WIDTH;

    private TagModel tag;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs before any tag is set, so the getters see a null tag and pick the unchecked colors, or
     * the disabled colors if the view starts disabled.
     */
    private void init() {
        initPaint();

        int horizontalPadding = (int) getResources().getDimension(R.dimen.talkchain_tag_view_padding_left_right);
        int verticalPadding = (int) getResources().getDimension(R.dimen.talkchain_tag_view_padding_top_bottom);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        setTextColor(ContextCompat.getColor(getContext(), getTextColorId()));
    }

    /**
     * Resolves the current color ids through the three getters, so it must be rerun whenever
     * checked state, enabled state, a color id or strokeWidth changes. Border paint strokes;
     * background paint fills.
     */
    private void initPaint() {
        borderPaint.setColor(ContextCompat.getColor(getContext(), getBorderColorId()));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setColor(ContextCompat.getColor(getContext(), getBackgroundColorId()));
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The color getters depend on isEnabled, so the paints are rebuilt after the state changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        initPaint();
        invalidate();
    }

    /**
     * Worked example: width 200, height 60, stroke 3 gives baseLine 1 (integer division) and
     * intermediate 30. The fill is a rect from x 30 to 170, y 1 to 59, plus circles of radius 29
     * centered at (31, 30) and (169, 30) for the rounded ends. The outline is two half-arcs in
     * squares 1..59 and 141..199 wide, joined by lines at y 1 and y 59 from x 30 to 170.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int baseLine = strokeWidth / 2;
        // Half the laid-out height is both the end-cap radius and the x where the straight middle
        // part starts and ends.
        int intermediate = getHeight() / 2;

        baseRect.set(intermediate, baseLine, width - intermediate, height - baseLine);
        canvas.drawRect(baseRect, backgroundPaint);

        canvas.drawCircle(intermediate + baseLine, height - intermediate, intermediate - baseLine, backgroundPaint);
        canvas.drawCircle(width - intermediate - baseLine, height - intermediate, intermediate - baseLine, backgroundPaint);


        baseRect.set(baseLine, baseLine, intermediate * 2 - baseLine, height - baseLine);
        // Android measures angles clockwise from 3 o'clock. Starting at 90 (bottom) and sweeping
        // 180 traces the left half; starting at 270 (top) traces the right half.
        canvas.drawArc(baseRect, 90, 180, false, borderPaint);

        baseRect.set(width - intermediate * 2 + baseLine, baseLine, width - baseLine, height - baseLine);
        canvas.drawArc(baseRect, 270, 180, false, borderPaint);

        canvas.drawLine(intermediate, baseLine, width - intermediate, baseLine, borderPaint);
        canvas.drawLine(intermediate, height - baseLine, width - intermediate, height - baseLine, borderPaint);

        // Reapplied on every draw so the text follows checked and enabled changes, which only
        // rebuild the paints.
        setTextColor(ContextCompat.getColor(getContext(), getTextColorId()));

        super.onDraw(canvas);
    }


    public TagModel getTagModel() {
        return tag;
    }

    /**
     * This overloads View.setTag(Object) rather than overriding it. Only calls whose argument is
     * statically a TagModel reach it, and the model is read back with getTagModel, not getTag. A
     * null tag throws at getName.
     */
    public void setTag(TagModel tag) {
        this.tag = tag;
        setText(tag.getName());
        initPaint();
        invalidate();
    }

    /**
     * Flips the flag on the shared model object itself, so anything else holding the same TagModel
     * sees the change.
     */
    public void toggl() {
        tag.setChecked(!tag.isChecked());
        initPaint();
        invalidate();
    }

    public void setChecked(boolean isChecked) {
        tag.setChecked(isChecked);
        initPaint();
        invalidate();
    }

    public void setBackgroundCheckedColorId(int backgroundCheckedColorId) {
        this.backgroundCheckedColorId = backgroundCheckedColorId;
        initPaint();
        invalidate();
    }

    public void setBackgroundUncheckedColorId(int backgroundUncheckedColorId) {
        this.backgroundUncheckedColorId = backgroundUncheckedColorId;
        initPaint();
        invalidate();
    }

    public void setTextCheckedColorId(int textCheckedColorId) {
        this.textCheckedColorId = textCheckedColorId;
        initPaint();
        invalidate();
    }

    public void setTextUncheckedColorId(int textUncheckedColorId) {
        this.textUncheckedColorId = textUncheckedColorId;
        initPaint();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        initPaint();
        invalidate();
    }

    public void setBorderUncheckedColorId(int borderUncheckedColorId) {
        this.borderUncheckedColorId = borderUncheckedColorId;
        initPaint();
        invalidate();
    }

    public void setBorderCheckedColorId(int borderCheckedColorId) {
        this.borderCheckedColorId = borderCheckedColorId;
        initPaint();
        invalidate();
    }

    /**
     * Disabled views use the disabled color; enabled views choose checked or unchecked. A null tag
     * counts as unchecked.
     */
    public int getBorderColorId() {
        if (isEnabled()) {
            return (tag != null && tag.isChecked()) ? borderCheckedColorId : borderUncheckedColorId;
        } else {
            return disabledColorId;
        }
    }

    public int getTextColorId() {
        if (isEnabled()) {
            return (tag != null && tag.isChecked()) ? textCheckedColorId : textUncheckedColorId;
        } else {
            return disabledColorId;
        }
    }

    /**
     * When disabled, the background keeps the unchecked background color rather than switching to
     * the disabled color.
     */
    public int getBackgroundColorId() {
        if (isEnabled()) {
            return (tag != null && tag.isChecked()) ? backgroundCheckedColorId : backgroundUncheckedColorId;
        } else {
            return backgroundUncheckedColorId;
        }
    }
}
