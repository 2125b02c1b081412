package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a journey report: the ids of the reported categories.
 */
public final class ReportDetails {

    @SerializedName("categories")
    public List<Long> categories = null;
}
