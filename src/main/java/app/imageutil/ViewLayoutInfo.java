/*
 * Groups a view with a rectangle and its window layout parameters in final fields that the
 * constructor sets once.
 */
package app.imageutil;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * 包装一个视图及其矩形和窗口布局参数
 */
public class ViewLayoutInfo {

    public final View view;     // 视图对象
    public final Rect bounds;   // 视图的一个原始矩形
    public final WindowManager.LayoutParams layoutParams;   // 窗口布局参数

    public ViewLayoutInfo(View v, Rect r, WindowManager.LayoutParams layout) {
        view = v;
        bounds = r;
        layoutParams = layout;
    }
}
