/*
 * Holds the single app-wide current selection, which is a vehicle or parking item identified by a
 * string id, and publishes each change to subscribers on the Android main thread. setSelection
 * replaces the immutable Selection object and emits it, except when the same type and id are set
 * again. The PublishSubject delivers only changes made after subscribing, so the current value is
 * available only through the public selection field.
 */
package app.model;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public final class SelectionHolder {
    private static final SelectionHolder INSTANCE = new SelectionHolder();
    private final PublishSubject<Selection> subject = PublishSubject.create();

    public Selection selection = new Selection();

    public enum ItemType {
        VEHICLE_ITEM,
        PARKING_ITEM
    }
    
    private SelectionHolder() {
    }
    
    public static SelectionHolder getInstance() {
        return INSTANCE;
    }
    
    public final void selectVehicle(String id) {
        if (!TextUtils.isEmpty(id)) {
            setSelection(ItemType.VEHICLE_ITEM, id);
        }
    }
    
    /**
     * A null type or an empty id clears the selection and emits an empty Selection every time,
     * even when the selection was already empty. A repeat of the current non-empty selection emits
     * nothing. For example, selecting vehicle "A" twice emits once, and clearing afterwards emits
     * an empty Selection.
     */
    public final void setSelection(ItemType itemType, String id) {
        if (itemType == null || TextUtils.isEmpty(id)) {
            selection = new Selection();
        } else if (!selection.isEmpty() && selection.type == itemType && selection.id.contentEquals(id)) {
            return;
        } else {
            selection = new Selection(itemType, id);
        }
        subject.onNext(selection);
    }
    
    public final Disposable subscribe(Consumer<Selection> consumer) {
        // observeOn moves delivery to the main thread, whichever thread called setSelection, so
        // the consumer can touch views.
        return subject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the holder. Its fields are
     * final, and an empty instance has a null type and an empty id.
     */
    public final class Selection {
        public final String id;
        private final ItemType type;

        public Selection() {
            this.type = null;
            this.id = "";
        }
        
        public Selection(ItemType itemType, String id) {
            this.type = itemType;
            this.id = id;
        }
        
        public final boolean isEmpty() {
            return this.type == null || TextUtils.isEmpty(this.id);
        }
        
        public final boolean isVehicle() {
            return this.type != null && this.type.equals(ItemType.VEHICLE_ITEM);
        }
        
        public final boolean isParking() {
            return this.type != null && this.type.equals(ItemType.PARKING_ITEM);
        }
    }
}
