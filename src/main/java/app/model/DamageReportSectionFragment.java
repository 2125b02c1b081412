package app.model;

import android.support.v4.app.Fragment;

/**
 * A Fragment that contains one section of the Damage Report feature. The section is done
 * after a {@link #finishSection} call while it is visible to the user.
 *
 */
public class DamageReportSectionFragment extends Fragment {
	/**
	 * An object notified when a section is done.
	 */
	public interface SectionListener {
		void advance();
	}

	/**
	 * Set only by finishSection; nothing here resets it.
	 */
	public boolean sectionDone = false;
	private boolean visible = false;
	protected DamageReport report;

	protected SectionListener listener;

	public final void setReport(DamageReport report) {
		this.report = report;
	}

	public final void setListener(SectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Use to declare that a section contains all the informations it needs to be considered as completed, and be done
	 */
	public final void finishSection() {
		// Ignored while the section is not visible, so a page the pager keeps off screen cannot
		// advance. The listener must be set before this call.
		if (this.visible) {
			this.sectionDone = true;
			listener.advance();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility is tracked only through the hint the pager adapter sets.
		this.visible = isVisibleToUser;
	}
}
