package com.callarix.simmanagement;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: launches the app as a phone does (the launcher activity, through
 * the application), saves the login screen, logs in as the shipped user against the stub back
 * end and saves the main screen, as PNGs under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "target/login-screen.png");
        save(login(), "target/main-screen.png");
    }

    private static void save(Activity activity, String path) throws IOException {
        waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Saved " + new File(path).getAbsolutePath());
    }
}
