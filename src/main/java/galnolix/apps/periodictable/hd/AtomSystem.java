/*
 * Builds a picture of an atom from three inputs given to setData: the shell counts, a symbol and a
 * nucleus colour. onDraw works out every size from the view's current width and height, so the
 * picture fits any layout. startAnimation records a start time. onDraw then turns the elapsed
 * uptime into one rotation angle per ring and asks for another frame while isAnimating holds.
 * onDetachedFromWindow clears that flag, which ends the frame loop on the next draw.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an atom: the nucleus in the element type's colour with the symbol on it, and one ring per
 * shell with that shell's electrons spaced evenly on it. startAnimation() sets the electrons
 * turning round their rings until the view is detached.
 */
public class AtomSystem extends View {
	// One turn of the innermost ring takes this long; each ring further out is slower.
	private static final long TURN_MILLIS = 4000;

	/**
	 * Stays empty until setData runs, so a draw before that shows only the nucleus and an empty
	 * symbol.
	 */
	private int[] electronsPerShell = new int[0];
	private String symbol = "";
	private final Paint nucleusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint electronPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isAnimating = false;
	private long animationStart;

	public AtomSystem(Context context) {
		super(context);
		init();
	}

	public AtomSystem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AtomSystem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.GRAY);
		electronPaint.setColor(Color.rgb(0x1E, 0x3A, 0x8A));
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	/**
	 * @param shells electrons per shell separated by spaces, e.g. "2 8 1"
	 */
	public void setData(String shells, String symbol, int color) {
		// Each space-separated token becomes one shell, so "2 8 1" gives three shells holding 2, 8
		// and 1 electrons.
		String[] counts = shells.trim().split(" ");
		electronsPerShell = new int[counts.length];
		for (int i = 0; i < counts.length; i++) {
			electronsPerShell[i] = Integer.parseInt(counts[i]);
		}
		this.symbol = symbol;
		nucleusPaint.setColor(color);
		invalidate();
	}

	public void startAnimation() {
		isAnimating = true;
		// Resets the angles to zero, because onDraw measures elapsed time from this moment.
		animationStart = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		isAnimating = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The 5% margin keeps the outer ring and its electrons inside the smaller side. A 400x300
		// view gives outer 142.5, nucleus 28.5 and an electron radius of about 3.6.
		float outer = Math.min(cx, cy) * 0.95f;
		float nucleus = outer / 5f;
		float electron = Math.max(2f, outer / 40f);
		long elapsed = isAnimating ? SystemClock.uptimeMillis() - animationStart : 0;

		canvas.drawCircle(cx, cy, nucleus, nucleusPaint);
		textPaint.setTextSize(nucleus);
		// The text size equals the nucleus radius, and moving the baseline down by a third of it
		// roughly centres the glyphs vertically.
		canvas.drawText(symbol, cx, cy + nucleus / 3f, textPaint);

		int shellCount = electronsPerShell.length;
		for (int shell = 0; shell < shellCount; shell++) {
			// Rings are spread evenly from the nucleus edge to outer. With three shells and the
			// sizes above, the radii are 66.5, 104.5 and 142.5.
			float radius = nucleus + (outer - nucleus) * (shell + 1) / shellCount;
			canvas.drawCircle(cx, cy, radius, ringPaint);
			// The period grows with the shell index: after 1000 ms shell 0 has turned a quarter
			// turn and shell 1 an eighth. Angle 0 points right, and since canvas y grows downward
			// the rotation is clockwise.
			double turn = 2 * Math.PI * elapsed / (TURN_MILLIS * (shell + 1));
			int count = electronsPerShell[shell];
			for (int i = 0; i < count; i++) {
				double angle = turn + 2 * Math.PI * i / count;
				canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
						cy + (float) (radius * Math.sin(angle)), electron, electronPaint);
			}
		}

		if (isAnimating) {
			// Requests the next frame from inside the draw, so the loop lasts exactly as long as
			// isAnimating stays true.
			postInvalidateOnAnimation();
		}
	}
}
