package app.model;

/**
 * Accessors for RlmLayer; content holds its linked RlmParking objects in order.
 */
public interface LayerInterface {

    String getId();

    void setId(String id);

    RealmList<RlmParking> getContent();

    void setContent(RealmList<RlmParking> parkings);
}
