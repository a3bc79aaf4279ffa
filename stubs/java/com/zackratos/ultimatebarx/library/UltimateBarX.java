// Stand-in for the UltimateBarX library (com.zackratos.ultimatebarx), which no registry serves: only the members this app uses (its pre-0.8 API).
package com.zackratos.ultimatebarx.library;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Styles an activity's status bar: {@code with(activity).light(..).transparent().applyStatusBar()}.
 */
public class UltimateBarX {

    private final FragmentActivity activity;
    private boolean light;
    private boolean transparent;

    private UltimateBarX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static UltimateBarX with(FragmentActivity activity) {
        return new UltimateBarX(activity);
    }

    /** @param light true for dark icons and text on a light bar */
    public UltimateBarX light(boolean light) {
        this.light = light;
        return this;
    }

    /** A see-through bar, with the page laid out under it. */
    public UltimateBarX transparent() {
        this.transparent = true;
        return this;
    }

    /** Puts the style on the activity's window. */
    public void applyStatusBar() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }
}
