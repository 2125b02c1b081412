/*
 * Reads messages from the default Realm and publishes a read flag through a BehaviorSubject
 * observed on the main thread. Each query opens its own Realm instance and closes it before
 * returning.
 */
package app.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;

public final class NotificationStore {
	private static final NotificationStore INSTANCE = new NotificationStore();
	public final BehaviorSubject<Boolean> readSubject = BehaviorSubject.create();

	private NotificationStore() {
	}

	public static NotificationStore getInstance() {
		return INSTANCE;
	}

	public static List<Message2> getUnreadList() {
		Realm localRealm = Realm.getDefaultInstance();
		// Copies every stored message, with no isRead filter, into unmanaged objects so they stay
		// usable after close; an empty store gives an empty list.
		List localList = localRealm.copyFromRealm(localRealm.where(VlgMessage.class).findAll());
		localRealm.close();
		ArrayList localArrayList = new ArrayList();
		Iterator iterator = localList.iterator();
		while (iterator.hasNext())
			localArrayList.add(new Message2((VlgMessage) iterator.next()));
		return localArrayList;
	}

	public static boolean hasUnread() {
		Realm localRealm = Realm.getDefaultInstance();
		// findFirst returns null when no message is unread, so hasUnread returns false in that
		// case.
		VlgMessage localMessage = (VlgMessage) localRealm.where(VlgMessage.class).equalTo("isRead", Boolean.valueOf(false)).findFirst();
		localRealm.close();
		return localMessage != null;
	}

	public final Disposable subscribe(Consumer<Boolean> consumer) {
		return readSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
	}
}
