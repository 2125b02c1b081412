package app.model;

import java.util.Iterator;

/**
 * Transaction body that marks every unread message as read. With no unread messages it changes
 * nothing.
 */
public final class NotificationStore$1
		implements Database.Transaction {
  final NotificationStore store;

  public NotificationStore$1(NotificationStore store) {
	  this.store = store;
  }
  @Override
  public final void execute(Database realm) {
	  Iterator localIterator = realm.where(StoredMessage.class).equalTo("isRead", Boolean.valueOf(false)).findAll().iterator();
	  while (localIterator.hasNext())
		  ((StoredMessage) localIterator.next()).setRead(true);
  }
}
