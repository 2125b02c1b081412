/*
 * Realm transaction that sets isRead to true on every stored VlgMessage that is still unread; with
 * no unread messages it changes nothing.
 */
package app.model;

import java.util.Iterator;

import io.realm.Realm;

public final class NotificationStore$1
		implements Realm.Transaction {
  final NotificationStore store;

  public NotificationStore$1(NotificationStore store) {
	  this.store = store;
  }
  @Override
  public final void execute(Realm realm) {
	  Iterator localIterator = realm.where(VlgMessage.class).equalTo("isRead", Boolean.valueOf(false)).findAll().iterator();
	  while (localIterator.hasNext())
		  ((VlgMessage) localIterator.next()).setIsRead(true);
  }
}
