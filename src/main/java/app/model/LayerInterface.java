package app.model;

import io.realm.RealmList;

/**
 * Accessors for RlmLayer; content holds its linked VlgParking objects in order.
 */
public interface LayerInterface {

    String getId();

    void setId(String id);

    RealmList<VlgParking> getContent();

    void setContent(RealmList<VlgParking> parkings);
}
