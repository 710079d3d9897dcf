package com.galbevo.xfhb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.galbevo.xfhb.ui.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user opening it would (README: the start command): the stand-in back office runs at the
 * app's default address (TestAppContext), the launcher activity opens, and each screen it reaches is written
 * to target/screens as a PNG: the first-run agreement, then the login screen after accepting it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Host.launch(SplashActivity.class);
        PopupWindow agreement = Shadows.shadowOf(splash.getApplication()).getLatestPopupWindow();
        save(splash, agreement, "1-splash-agreement.png");
        agreement.getContentView().findViewById(R.id.tvAgree).performClick();
        Activity login = Host.follow(splash);
        save(login, null, "2-login.png");
    }

    private static void save(Activity activity, PopupWindow popup, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        int width = 720;
        int height = 1440;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (popup != null) {
            View content = popup.getContentView().getRootView();
            canvas.drawARGB(0x80, 0, 0, 0);
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            canvas.translate((width - content.getMeasuredWidth()) / 2f, (height - content.getMeasuredHeight()) / 2f);
            content.draw(canvas);
        }
        File dir = new File(System.getProperty("user.dir"), "../target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
