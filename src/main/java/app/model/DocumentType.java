/*
 * Plain mutable record of a document type's name, count and enabled flag.
 */
package app.model;

public final class DocumentType {
  public String name = "";
  public int count;
  public boolean enabled;
}
