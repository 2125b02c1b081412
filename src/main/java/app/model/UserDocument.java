package app.model;

import java.util.List;

/**
 * One document of the user, as RemoteApi.fetchUserDocuments builds it: its type, the files
 * already uploaded, the URLs left to upload to, whether it is complete and whether its type is
 * required.
 */
public final class UserDocument {
  public final String type;
  public final List<FileUpload> files;
  public final List<FileUpload> uploadUrls;
  public final Boolean complete;
  public final Boolean required;

  public UserDocument(
      final String type,
      final List<FileUpload> files,
      final List<FileUpload> uploadUrls,
      final Boolean complete,
      final Boolean required) {
    this.type = type;
    this.files = files;
    this.uploadUrls = uploadUrls;
    this.complete = complete;
    this.required = required;
  }
}
