package app.model;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * This class has the single goal of storing the current application state.
 */
public final class AppStatus {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppStatus instance = new AppStatus();

    /**
     * The relay emitting the status of the app
     */
    public final BehaviorSubject<Status> statusRelay = BehaviorSubject.create();

    /**
     * The current status of the app
     */
    public Status status = Status.UNKNOWN;

    /**
     * The latest known user journey booking.
     */
    public Journey2 booking = null;

    /**
     * The latest known account
     */
    public Account2 account = null;

    /**
     * The disposable of the account subscribe
     */
    public Disposable accountDisposable = null;

    /**
     * The disposable of the booking subscribe
     */
    public Disposable bookingDisposable = null;

    /**
     * The disposable of the error subscribe
     */
    public Disposable errorDisposable = null;

    /**
     * This class is built as Singleton
     *
     * @return the single instance of the app status
     */
    public static AppStatus getInstance() {

        return instance;
    }

    /**
     * Private class constructor
     */
    private AppStatus() {
    }

    /**
     * This method updates the state, emits it and logs it.
     */
    void updateStatus(Status status) {

        // The field is set before emitting, so status already holds the new value when subscribers
        // receive it.
        this.status = status;
        // Every call emits, even when the status is unchanged; callers that must avoid duplicates
        // compare first.
        statusRelay.onNext(this.status);
        Logger.debug("Application Status : %s", this.status.name());
    }

    /**
     * Subscribe new listener to the app status change events
     */
    public final Disposable subscribe(Consumer<Status> consumer) {

        return statusRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    /**
     * The list of all the possible app status
     */
    public enum Status {
        /**
         * UNKNOWN is both the starting status and the result when no account or role is known.
         */
        UNKNOWN,
        NETWORK_ERROR,
        AUTHENTICATION_ERROR,
        SWITCHING_ACCOUNT,
        GUEST,
        CONNECTED,
        ON_BOOK,
        IN_TRIP,
        ON_STOP_OVER
    }
}
