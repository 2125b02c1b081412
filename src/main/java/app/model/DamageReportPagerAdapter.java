/*
 * Pages through the damage report sections inside a ViewPager: car part, then severity, then
 * picture when the remote config enables it. It hands every section the same DamageReport and sets
 * itself as their listener. When a section calls advance on the last page, the report goes to the
 * host DamageReportFragment; on earlier pages the adapter animates a fake drag to the next
 * section. reset starts a fresh report on the first page, and because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page so all sections receive the new report.
 */
package app.model;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;

import com.melrivio.carshare.damage.CarPartFragment;
import com.melrivio.carshare.damage.DamageReportFragment;
import com.melrivio.carshare.damage.PictureFragment;
import com.melrivio.carshare.damage.SeverityFragment;

/**
 * This class manage the sections fragments display and moves the pager to the next section
 * when a section is done.
 *
 */
public final class DamageReportPagerAdapter extends FragmentStatePagerAdapter implements DamageReportSectionFragment.SectionListener {
	private final DamageReportFragment fragment;
	/**
	 * Shared by every section built in getItem and replaced on each reset.
	 */
	private DamageReport report;
	final ViewPager pager;
	private Animator scrollAnimator;

	public DamageReportPagerAdapter(DamageReportFragment fragment, ViewPager pager) {
		super(fragment.getChildFragmentManager());
		this.fragment = fragment;
		this.pager = pager;
		this.reset();
	}

	public final void reset() {
		pager.setCurrentItem(0);
		this.report = new DamageReport();
		// The host fragment must have arguments set, since getArguments is dereferenced here; a
		// missing key counts as locked.
		this.report.carUnlocked = this.fragment.getArguments()
				.getBoolean("feature_is_car_unlocked", false);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public final int getCount() {
		// pictureEnabled is unboxed, so the damageReport section and its flag must be present in
		// the config.
		return RemoteConfigDownloader.config.features.damageReport.pictureEnabled ? 3 : 2;
	}

	@SuppressWarnings("checkstyle:magicnumber")
	@Override
	public final Fragment getItem(int i) {
		DamageReportSectionFragment fragment;
		switch (i) {
			case 0:
				fragment = new CarPartFragment();
				break;
			case 1:
				fragment = new SeverityFragment();
				break;
			case 2:
				fragment = new PictureFragment();
				break;
			default:
				// A position past the count gets an empty Fragment, which has no report and never
				// calls advance.
				Logger.warning("unexpected Damage report section");
				return new Fragment();
		}
		fragment.setReport(report);
		fragment.setListener(this);
		return (Fragment) fragment;
	}

	@Override
	public final void advance() {
		// On the last page the finished report is handed over instead of scrolling.
		if (pager.getCurrentItem() >= getCount() - 1) {
			fragment.onReportAdded(report);
		} else {
			// An advance that arrives while a scroll is still running is ignored, so two quick
			// finishes move only one page.
			if (this.scrollAnimator == null || !this.scrollAnimator.isStarted()) {
				// Animates from 0 to width-1 pixels, and each update drags by the negated step, so
				// the pager moves left by almost one page and settles on the next page when the
				// fake drag ends.
				final ValueAnimator animator = ValueAnimator.ofInt(0, pager.getWidth() - 1);
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public final void onAnimationStart(Animator animation) {
					}

					@Override
					public final void onAnimationEnd(Animator animation) {
						if (pager.isFakeDragging()) {
							pager.endFakeDrag();
						}
					}

					@Override
					public final void onAnimationCancel(Animator animation) {
						if (pager.isFakeDragging()) {
							pager.endFakeDrag();
						}
					}

					@Override
					public final void onAnimationRepeat(Animator animation) {
					}
				});
				animator.setInterpolator(new AccelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					private int lastValue = 0;

					@Override
					public final void onAnimationUpdate(ValueAnimator animation) {
						final int current = (int) animation.getAnimatedValue();
						final int dx = current - this.lastValue;
						this.lastValue = current;
						pager.fakeDragBy(dx * -1);
					}
				});
				animator.setDuration(400);
				this.scrollAnimator = animator;
				// The animation runs only if the pager accepts the fake drag; it refuses, for
				// instance, while the user is dragging.
				if (pager.beginFakeDrag()) {
					this.scrollAnimator.start();
				}
			}
		}
	}
}
