/*
 * Lists the stored notification messages with an empty-state view and refreshes them while the
 * screen is resumed. onCreate builds the list and loads once. onResume subscribes to the
 * notification store, reloading whenever it emits true, and onPause disposes that subscription.
 * Each load replaces the adapter contents with getUnreadList, runs the store's transaction through
 * a Realm instance it opens and closes, and then emits false on readSubject.
 */
package com.melrivio.carshare.messages;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.ui.EmptyRecyclerView;
import com.melrivio.carshare.whed.R;

import java.util.List;

import app.model.ByteUtils2;
import app.model.CoreActivity;
import app.model.Message2;
import app.model.NotificationStore;
import app.model.NotificationStore$1;
import app.model.SdkCore;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

public class MessagesActivity extends CoreActivity {

  @BindView(R.id.messages_history_list)
  EmptyRecyclerView recyclerView;
  @BindView(R.id.messages_empty_list_view)
  View emptyReportedListView;

  private MessagesAdapter adapter;
  private Disposable disposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.messages_activity);
    ButterKnife.bind(this);
    recyclerView.setHasFixedSize(false);
    // The recycler view shows this view in place of the list when the adapter has no items.
    recyclerView.setEmptyView(emptyReportedListView);
    final DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
    dividerItemDecoration
        .setDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.messages_history_list_divider));
    recyclerView.addItemDecoration(dividerItemDecoration);
    adapter = new MessagesAdapter();
    recyclerView.setAdapter(adapter);
    loadMessages();
  }

  private void loadMessages() {
    List<Message2> messages = SdkCore.notificationStore.getUnreadList();
    // Clearing before addAll replaces the list rather than appending, and notifyDataSetChanged
    // redraws every row because positions are not tracked.
    adapter.messages.clear();
    adapter.messages.addAll(messages);
    adapter.notifyDataSetChanged();
    // Mark every stored message as read
    NotificationStore messageStore = SdkCore.notificationStore;
    // executeTransaction runs on this thread before returning, so closing the instance right after
    // is safe for this call.
    Realm database = Realm.getDefaultInstance();
    database.executeTransaction(new NotificationStore$1(messageStore));
    database.close();
    messageStore.readSubject.onNext(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A new subscription is made on each resume and stored so onPause can dispose it; only the
    // latest one is kept.
    disposable = SdkCore.notificationStore.subscribe(new Consumer() {
      @Override
      public void accept(Object o) throws Exception {
        // Items from the store must be Boolean for this cast; false items are ignored, so only
        // true triggers a reload.
        if ((boolean) o) {
          loadMessages();
        }
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    ByteUtils2.closeAll(disposable);
  }

  @OnClick(R.id.messages_toolbar_navigation_btn)
  public void onCloseClick() {
    onBackPressed();
  }
}
