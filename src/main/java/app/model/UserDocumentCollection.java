package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's documents (GET user/documents): the document types the city asks for and the
 * documents already uploaded.
 */
public final class UserDocumentCollection {

    @SerializedName("documentTypes")
    public List<UserDocumentType> documentTypes = null;

    @SerializedName("documents")
    public List<UserDocuments> documents = null;
}
