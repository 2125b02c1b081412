package app.model;

import app.model.axp;
import app.model.axt;
import app.model.aya;
import app.model.bcb;
import app.model.bcc;

public final class ProgressTracker {

    public final class TrackerState {

        public final Boolean loading;

        public final Integer progress;

        private TrackerState(Boolean loading, Integer progress) {
            this.loading = loading;
            this.progress = progress;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TrackerState that = (TrackerState) o;

            return loading.equals(that.loading) && progress.equals(that.progress);
        }
    }

    private static final ProgressTracker instance = new ProgressTracker();

    public static ProgressTracker getInstance() {
        return instance;
    }

    private final bcb<TrackerState> stateSubject = bcb.d();

    public final bcc<Integer> progressSubject = bcc.d();

    public TrackerState current = null;

    private Integer progress = -1;

    private ProgressTracker() {}

    /**
     * Has no work of its own; calling it only makes sure the class is loaded
     */
    public static void init() {
    }

    public void setProgress(Integer value) {
        progress = value;
        progressSubject.a_(value);
    }

    public void showProgress() {
        if (current == null || current.loading || !current.progress.equals(progress)) {
            current = new TrackerState(false, progress);
            stateSubject.a_(current);
        }
    }

    public void hideProgress() {
        if (current == null || !current.loading) {
            current = new TrackerState(true, -1);
            stateSubject.a_(current);
        }
    }

    public Integer getProgress() {
        return current == null ? -1 : current.progress;
    }

    public axt subscribe(aya<TrackerState> onNext) {
        return stateSubject.a(axp.a()).b().a(onNext);
    }
}
