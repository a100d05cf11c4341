/*
 * Shows a 3x3 grid of circles, collects a gesture by touch and reports it through PatternListener,
 * or shows a given pattern. Touch events add cells to pattern and mark them in drawn; onDraw reads
 * both to colour the circles and build the path. DisplayMode chooses the colour and whether the
 * pattern is replayed over time. Stealth mode, set through setState, hides the path except while
 * Wrong is shown. onSaveInstanceState stores the pattern as PatternStore digits plus the flags, so
 * a recreated view shows the same state.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.solvanor.android.utils.PatternStore;
import com.solvanor.android.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern view: draws the cells and the path with Canvas, takes a pattern by touch and
 * reports it through PatternListener.
 */
public class LockPatternView extends View {
    private static final int COLOR_NORMAL = Color.GRAY;
    /**
     * Opaque blue, written as ARGB.
     */
    private static final int COLOR_SELECTED = 0xFF3399EE;
    private static final int COLOR_WRONG = Color.RED;
    /** Each cell of an Animate pattern shows for this many ms. */
    private static final int ANIMATE_STEP_MS = 700;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private PatternListener listener;
    /**
     * The cells in the order they were drawn; the capacity is 9 because each cell can join only
     * once.
     */
    private final ArrayList<GestureCell> pattern = new ArrayList<GestureCell>(9);
    /**
     * drawn[row][column] mirrors pattern so hit tests can refuse a used cell. In Animate, onDraw
     * rewrites it to the cells replayed so far.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode = false;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from the first hit cell until the finger lifts or the gesture is cancelled; while it is
     * true, onDraw extends the path to the finger.
     */
    private boolean patternInProgress = false;
    /**
     * The last touch position, which is the open end of the path while drawing.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * Animate replay time is measured from this moment.
     */
    private long animatingPeriodStart;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /**
     * true while a new pattern is being created: the path is always drawn. false on the unlock
     * screen: the path is drawn only if the "gesture_track_state" setting is on (the default).
     */
    public void setState(boolean creating) {
        // Stealth applies only when not creating and the setting is false; creation always shows
        // the path.
        inStealthMode = !creating && !PrefsUtil.getBooleanWithDefault("sp_user_config",
                getContext(), "gesture_track_state", true);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.Animate) {
            // Each switch to Animate restarts the replay from the first cell.
            animatingPeriodStart = SystemClock.elapsedRealtime();
        }
        invalidate();
    }

    /**
     * Shows the given pattern; with Animate the cells are replayed one by one.
     */
    public void setPattern(DisplayMode mode, List<GestureCell> cells) {
        pattern.clear();
        // The cells are copied, so the caller's list can change afterwards without affecting the
        // view.
        pattern.addAll(cells);
        // Clearing first removes a previous pattern's marks before the new cells are marked.
        clearDrawn();
        for (GestureCell cell : cells) {
            drawn[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(mode);
    }

    public void clearPattern() {
        resetPattern();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private void resetPattern() {
        pattern.clear();
        clearDrawn();
        // Returns to Correct, so the next drawing starts blue even after Wrong was shown.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private void clearDrawn() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
    }

    private float cellWidth() {
        // One third of the padded width. onMeasure keeps the view square, so cell width and height
        // normally match.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // In a 300-pixel view with no padding, columns 0, 1 and 2 are centred at 50, 150 and 250.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    private float radius() {
        // A third of the cell size: 100-pixel cells give a radius of about 33.3, so each circle
        // spans two thirds of its cell.
        return Math.min(cellWidth(), cellHeight()) / 3f;
    }

    /**
     * Returns the cell under (x, y), or null.
     */
    private GestureCell hitCell(float x, float y) {
        float r = radius();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                // Comparing squared distances avoids a square root. At 300 pixels, (160, 140) is
                // 10 and 10 from (150, 150); 200 ≤ 1111, so it hits (1, 1). (100, 100) lies
                // between circles and gives null.
                if (dx * dx + dy * dy <= r * r) {
                    return GestureCell.of(i, j);
                }
            }
        }
        return null;
    }

    /**
     * Adds the cell under (x, y) if not yet drawn, and first the cell jumped over on the way, if
     * any.
     */
    private GestureCell detectAndAddHit(float x, float y) {
        GestureCell cell = hitCell(x, y);
        // A cell already in the pattern gives null, so each cell joins at most once and passing
        // over it again changes nothing.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            GestureCell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // A cell lies exactly between only when both offsets are 0 or ±2: (0,0) to (2,2)
            // passes (1,1), and (0,0) to (0,2) passes (0,1). (0,0) to (2,1) has a column offset of
            // 1 and passes nothing.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int row = last.getRow() + dRow / 2;
                int column = last.getColumn() + dColumn / 2;
                // A middle cell that was already used is not added again; the new cell is still
                // added.
                if (!drawn[row][column]) {
                    addCellToPattern(GestureCell.of(row, column));
                }
            }
        }
        addCellToPattern(cell);
        // Vibrates once per call, even when a middle cell was added too. The flags make it vibrate
        // whatever the view and system feedback settings are.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(GestureCell cell) {
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            // The listener gets the live list, once for each added cell, including a jumped-over
            // middle cell.
            listener.onPatternCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setEnabled(false) blocks input as well as disableInput.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch down starts a fresh pattern and discards the one shown.
                resetPattern();
                if (detectAndAddHit(x, y) != null) {
                    patternInProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                } else if (patternInProgress) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A size of 1 after an add means the finger went down outside the circles and this
                // move found the first cell, so the start is reported here instead.
                if (detectAndAddHit(x, y) != null && pattern.size() == 1) {
                    patternInProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pattern stays on screen after the finger lifts; a lift with no cell reports
                // nothing.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(pattern);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        // The position is stored for the path's open end while a pattern is in progress.
        inProgressX = x;
        inProgressY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the two sizes.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        // For example, 720 by 900 measures as 720 by 720.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pattern.size();
        if (displayMode == DisplayMode.Animate) {
            // One more cell every ANIMATE_STEP_MS, then the replay starts again.
            long elapsed = (SystemClock.elapsedRealtime() - animatingPeriodStart)
                    % ((count + 1) * ANIMATE_STEP_MS);
            // With 4 cells the cycle is 5 × 700 = 3500 ms. At 2100 ms, 3 cells show; from 2800 to
            // 3499 all 4 show; from 0 to 699 none show. With no cells the cycle is 700 ms and
            // count stays 0.
            count = (int) (elapsed / ANIMATE_STEP_MS);
            clearDrawn();
            for (int i = 0; i < count; i++) {
                GestureCell cell = pattern.get(i);
                drawn[cell.getRow()][cell.getColumn()] = true;
            }
            // Redrawing every half step shows each new cell within 350 ms of its turn, and keeps
            // the loop going until the mode changes.
            postInvalidateDelayed(ANIMATE_STEP_MS / 2);
        }
        // Wrong always shows the path, so a failed attempt is visible even in stealth mode.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
        float r = radius();

        // Circle outlines use an eighth of the radius as stroke width; the path below uses a
        // quarter.
        paint.setStrokeWidth(r / 8f);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                paint.setStyle(Paint.Style.STROKE);
                // Unused cells, and all cells when the path is hidden, stay grey outlines. Used
                // cells take the mode colour and get a filled centre one third of the radius.
                paint.setColor(showPath && drawn[i][j] ? color : COLOR_NORMAL);
                canvas.drawCircle(centerX(j), centerY(i), r, paint);
                if (showPath && drawn[i][j]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(j), centerY(i), r / 3f, paint);
                }
            }
        }

        if (showPath && count > 0) {
            // rewind empties the shared Path for reuse and keeps its storage.
            path.rewind();
            // Only the first count cells are joined: all of them normally, and the ones replayed
            // so far in Animate.
            for (int i = 0; i < count; i++) {
                GestureCell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
                } else {
                    path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
                }
            }
            if (patternInProgress) {
                path.lineTo(inProgressX, inProgressY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(r / 4f);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The display mode is saved as its ordinal, so restoring depends on DisplayMode keeping
        // its order.
        return new SavedState(superState, PatternStore.serialize(pattern),
                displayMode.ordinal(), inputEnabled, inStealthMode, tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // setPattern also marks drawn, and for Animate it restarts the replay timer.
        setPattern(DisplayMode.values()[ss.displayMode], PatternStore.parse(ss.serializedPattern));
        inputEnabled = ss.inputEnabled;
        inStealthMode = ss.inStealthMode;
        tactileFeedbackEnabled = ss.tactileFeedbackEnabled;
    }

    /**
     * The view's state across recreation; read in the order it is written.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;
        final boolean inStealthMode;
        final boolean tactileFeedbackEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode,
                boolean inputEnabled, boolean inStealthMode, boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.inStealthMode = inStealthMode;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            // Booleans travel as ints with 1 for true; any non-zero value reads back as true.
            inputEnabled = in.readInt() != 0;
            inStealthMode = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass state is written first, matching super(in) in the Parcel constructor.
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(inStealthMode ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }
}
