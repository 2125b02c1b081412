package app.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NotificationStore {
	private static final NotificationStore INSTANCE = new NotificationStore();
	public final StateSubject<Boolean> readSubject = StateSubject.create();

	private NotificationStore() {
	}

	public static NotificationStore getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns every stored message, read or unread. They are copied out before the database
	 * closes, so the returned list outlives it.
	 */
	public static List<Message2> getUnreadList() {
		Database localRealm = Database.open();
		List localList = localRealm.copyAll(localRealm.where(StoredMessage.class).findAll());
		localRealm.close();
		ArrayList localArrayList = new ArrayList();
		Iterator iterator = localList.iterator();
		while (iterator.hasNext())
			localArrayList.add(new Message2((StoredMessage) iterator.next()));
		return localArrayList;
	}

	/**
	 * True when at least one stored message has isRead false. The database is closed before
	 * returning.
	 */
	public static boolean hasUnread() {
		Database localRealm = Database.open();
		StoredMessage localMessage = (StoredMessage) localRealm.where(StoredMessage.class).equalTo("isRead", Boolean.valueOf(false)).findFirst();
		localRealm.close();
		return localMessage != null;
	}

	/**
	 * Subscribers receive read-state changes on the UI scheduler.
	 */
	public final Disposable subscribe(Consumer<Boolean> paramConsumer) {
		return readSubject.observeOn(UiSchedulers.get()).subscribe(paramConsumer);
	}
}
