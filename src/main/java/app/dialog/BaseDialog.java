/*
 * Base for the SDK's dialog fragments: a subclass names its layout resource, and binds its views
 * in initViews, which onCreateView calls after inflating that layout. Dialogs built on it get a
 * transparent window background and no title. They cannot be closed by the back key or an outside
 * touch, so each subclass has to dismiss itself from its own controls.
 */
package app.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.sdk.core.SdkUtils;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Set in onAttach; subclasses and their callbacks use it for toasts and for fragment managers.
     */
    public Activity activity;
    public abstract String getLayoutName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        int resource = SdkUtils.getResourceId("layout", this.getLayoutName());
        View view = inflater.inflate(resource, container);
        // With a transparent window background, only the layout's own drawing shows around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews(view);
        return view;
    }

    public abstract void initViews(View view);

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Square dialog sized to 80% of the shorter screen side.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // Example: a 1920x1080 landscape screen yields an 864x864 window.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (displayMetrics.heightPixels * 0.8D), (int) (displayMetrics.heightPixels * 0.8D));
            } else {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.8D), (int) (displayMetrics.widthPixels * 0.8D));
            }

        }
    }
}
