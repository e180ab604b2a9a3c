package com.callarix.simmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.callarix.simmanagement.services.MovistarSpiceService;
import com.callarix.simmanagement.stub.StubBackend;
import com.callarix.simmanagement.util.LocationUtil;
import com.callarix.simmanagement.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Plays Android's part for each test: starts the stub back end and points the app's setting at
 * it, binds the app's spice service as Android would and starts the app as a new process (no
 * location fix yet). Robolectric ends the app after each test (onTerminate); the stub stops then.
 */
public class TestMovistarApplication extends MovistarApplication implements TestLifecycleApplication {

    static StubBackend backend;
    static Path outbox;

    @Override
    public void onCreate() {
        try {
            outbox = Files.createTempDirectory("outbox");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend = StubBackend.start(0, Paths.get("stubs/backend/data.json"), outbox);
        PreferenceUtil.getInstance().saveString(this, "server_url", "http://127.0.0.1:" + backend.port());
        LocationUtil.mLocation = null;
        MovistarSpiceService service = Robolectric.setupService(MovistarSpiceService.class);
        Intent intent = new Intent(this, MovistarSpiceService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        backend.stop();
    }
}
