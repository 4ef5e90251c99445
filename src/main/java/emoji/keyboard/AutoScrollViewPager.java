/*
 * A ViewPager that, once startAutoScroll is called, moves one page ahead every three seconds and
 * wraps from the last page back to the first. The scroll runnable posts itself again after each
 * step, so it keeps going until its callbacks are removed. In the parent border mode, a drag past
 * the first or last page is declined and left for the parent to intercept.
 */
package emoji.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final long INTERVAL = 3000;

	private int slideBorderMode;

	private float downX;

	private final Runnable scrollToNext = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 0) {
				// With three pages, page 2 goes to (2 + 1) % 3 = 0; a missing or empty adapter
				// skips the step but still reposts.
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Removing first keeps a second call from starting a second chain, which would scroll
		// twice per interval.
		removeCallbacks(scrollToNext);
		postDelayed(scrollToNext, INTERVAL);
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getAdapter() != null) {
			// dx is measured from the last ACTION_DOWN, so a positive value is a drag to the
			// right, which on page 0 would go before the first page.
			float dx = ev.getX() - downX;
			int last = getAdapter().getCount() - 1;
			if ((getCurrentItem() == 0 && dx > 0) || (getCurrentItem() == last && dx < 0)) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
