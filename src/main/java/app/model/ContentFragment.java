package app.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base for the fragments that fill a screen or a card. It inflates the layout that getLayoutId
 * names, hands the arguments to loadArguments and the saved state (else the arguments) to
 * onRestoreState, and passes permission answers on to PermissionHelper.
 */
public abstract class ContentFragment extends Fragment implements PermissionHelper.Callback {

    protected abstract int getLayoutId();

    protected void loadArguments(Bundle arguments) {
    }

    protected void onRestoreState(Bundle savedState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments(getArguments());
        onRestoreState(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The arguments are saved with the state, so a recreated fragment restores from the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Collects a fragment's arguments; attach hands them to the fragment.
     */
    public static class Builder<T extends Builder> {

        public final Bundle args = new Bundle();

        public final void attach(Fragment fragment) {
            fragment.setArguments(args);
        }
    }
}
