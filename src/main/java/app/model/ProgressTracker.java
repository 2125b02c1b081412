/*
 * Holds one shared loading/progress state and publishes it on two streams: progressSubject emits
 * raw progress values as they are set, and stateSubject emits TrackerState snapshots from
 * showProgress and hideProgress. The stored progress value is copied into a snapshot only when
 * showProgress runs. Subscribers on the main thread receive only state changes.
 */
package app.model;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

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
            // Two states are equal only when they have the same class and equal loading and
            // progress values. Both fields must be non-null here.
            if (o == null || getClass() != o.getClass()) return false;

            TrackerState that = (TrackerState) o;

            return loading.equals(that.loading) && progress.equals(that.progress);
        }
    }

    private static final ProgressTracker instance = new ProgressTracker();

    public static ProgressTracker getInstance() {
        return instance;
    }

    /**
     * The BehaviorSubject replays the latest state to each new subscriber.
     */
    private final BehaviorSubject<TrackerState> stateSubject = BehaviorSubject.create();

    public final PublishSubject<Integer> progressSubject = PublishSubject.create();

    public TrackerState current = null;

    /**
     * -1 means no progress value has been set yet.
     */
    private Integer progress = -1;

    private ProgressTracker() {}

    /**
     * Has no work of its own; calling it only makes sure the class is loaded
     */
    public static void init() {
    }

    public void setProgress(Integer value) {
        progress = value;
        progressSubject.onNext(value);
    }

    public void showProgress() {
        // A new state is published only if none exists, the current one is marked loading, or its
        // progress differs from the stored value. Otherwise repeated calls emit nothing.
        if (current == null || current.loading || !current.progress.equals(progress)) {
            current = new TrackerState(false, progress);
            stateSubject.onNext(current);
        }
    }

    public void hideProgress() {
        if (current == null || !current.loading) {
            current = new TrackerState(true, -1);
            stateSubject.onNext(current);
        }
    }

    public Integer getProgress() {
        // This reads the published state rather than the stored field, so before any show or hide
        // call it returns -1.
        return current == null ? -1 : current.progress;
    }

    public Disposable subscribe(Consumer<TrackerState> onNext) {
        // distinctUntilChanged uses TrackerState.equals, so consecutive equal states reach a
        // subscriber only once.
        return stateSubject.observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(onNext);
    }
}
