package app.model;

/**
 * Marks the SDK's own set of stored classes. SdkCore.initialize takes its single instance before
 * it opens the database.
 */
public final class SdkModule {

    public static final SdkModule INSTANCE = new SdkModule();

    private SdkModule() {
    }
}
