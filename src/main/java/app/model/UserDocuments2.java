/*
 * Indexes user documents by their type and document types by their name, each in its own HashMap.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UserDocuments2 {
  public Map<String, UserDocument> userDocument = null;
  public Map<String, DocumentType> documentTypes = null;

  public UserDocuments2() {}

  public UserDocuments2(
      final Iterable<UserDocument> userDocument,
      final Iterable<DocumentType> documentTypes) {

    // A later document with the same type overwrites an earlier one, so each type keeps only its
    // last document.
    this.userDocument = new HashMap<>();
    for (final UserDocument doc : userDocument) {
      this.userDocument.put(doc.type, doc);
    }
    this.documentTypes = new HashMap<>();
    for (final DocumentType docType : documentTypes) {
      // DocumentType.name defaults to "", so unnamed types all share the "" key and only the last
      // one survives.
      this.documentTypes.put(docType.name, docType);
    }
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final UserDocuments2 that = (UserDocuments2) o;
    // Only userDocument is compared, and hashCode matches this. Two instances with different
    // documentTypes can be equal.
    return Objects.equals(userDocument, that.userDocument);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(userDocument);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // The header label reads VlgUserDocuments, not this class's name.
    sb.append("class VlgUserDocuments {\n");

    sb.append("    documentTypes: ").append(formatValue(documentTypes)).append("\n");
    sb.append("    userDocument: ").append(formatValue(userDocument)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private static String formatValue(final Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }
}
