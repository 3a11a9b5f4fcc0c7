package com.fenratix.pasteasy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.DebugPanel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: plays the Android system around the app under Robolectric. It creates
 * PasteasyService and hands its binder to bindService, passes started-service intents to the
 * service, starts the activities the app starts (one task, back stack), runs the main looper,
 * draws the top screen to PNG and, given an image, feeds it to an open camera as preview frames.
 */
final class StartHost {

    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ServiceController<PasteasyService> serviceController;
    private int startId;

    /**
     * Creates the service, as the first bind with BIND_AUTO_CREATE would, and lets later binds
     * reach it.
     */
    PasteasyService startService() {
        // The service is created once here; the binder from this one onBind is what every later
        // bindService receives.
        serviceController = Robolectric.buildService(PasteasyService.class).create();
        IBinder binder = serviceController.get().onBind(new Intent(app, PasteasyService.class));
        // bindService calls for this component get this binder directly, and onBind is not called
        // again.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PasteasyService.class), binder);
        return serviceController.get();
    }

    /**
     * Ends the activities and the service, so the next run finds its ports free.
     */
    void shutdown() {
        // Goes from top to bottom. Only the top activity is still resumed. Those below were paused
        // and stopped in start(), so only the top one needs pause and stop before destroy.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1) {
                stack.get(i).pause().stop();
            }
            stack.get(i).destroy();
        }
        stack.clear();
        if (serviceController != null) {
            serviceController.destroy();
        }
    }

    <T extends Activity> T launch(Class<T> activityClass) {
        start(new Intent(app, activityClass));
        // Throws ClassCastException when the top is not of activityClass. That happens when the
        // intent was only logged, or when a running MainActivity took it while another activity
        // was on top.
        return activityClass.cast(top());
    }

    Activity top() {
        // Null when nothing has been started or everything has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs what is due on the main looper within the given time, then delivers what it started.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        deliver();
    }

    void deliver() {
        Intent intent;
        // Service intents are drained before activity intents, so the service handles its commands
        // before any screen started in the same round is created. Intents for other services are
        // dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (serviceController != null && intent.getComponent() != null
                    && PasteasyService.class.getName().equals(intent.getComponent().getClassName())) {
                // startId counts up from 1 over the life of this host.
                serviceController.get().onStartCommand(intent, 0, ++startId);
            }
        }
        // An activity created here may start another during setup. The loop polls again and picks
        // that one up too.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            start(intent);
        }
        // Finished activities leave the stack; the one below comes back to the front.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                controller.pause().stop().destroy();
                stack.remove(i);
                // The activity below is brought back only if it is not finishing too. If it is,
                // the next round removes it, and that round brings back the one below it instead.
                if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    void start(Intent intent) {
        // Intents with no component, or for another package, are only logged and nothing is
        // started.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("[host] not handled here: " + intent);
            return;
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A class named in this package that does not exist is treated as a broken test setup.
            throw new IllegalStateException(e);
        }
        // MainActivity is singleTask: a running one gets the intent instead.
        for (ActivityController<? extends Activity> controller : stack) {
            // A finishing MainActivity is ignored, so a fresh one is created instead.
            if (controller.get().getClass() == MainActivity.class && activityClass == MainActivity.class
                    && !controller.get().isFinishing()) {
                controller.newIntent(intent);
                return;
            }
        }
        // Follows the platform order: the old top is paused before the new activity is created and
        // stopped only after the new one is resumed.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        stack.add(Robolectric.buildActivity(activityClass, intent).setup());
        if (previous != null) {
            previous.stop();
        }
    }

    /**
     * The user leaves for another app, does something there and comes back.
     */
    void inOtherApp(Runnable action) {
        ActivityController<? extends Activity> controller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (controller != null) {
            // The screen goes to the background as it would while another app is in front.
            controller.pause().stop();
        }
        action.run();
        // The app's own threads take what happened there (their timers run on the looper's
        // clock) before the user is back.
        idle(1000);
        try {
            // Real time, so the app's own threads can act on the change. The idle(100) after it
            // then runs what they posted. The looper clock moves 1100 ms in all.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle(100);
        if (controller != null) {
            controller.restart().resume();
        }
    }

    /**
     * Names the screen shown: the top activity, and the page for the main screen.
     */
    String screenName() {
        Activity top = top();
        if (top == null) {
            return "none";
        }
        String name = top.getClass().getSimpleName();
        // Without a ready pager the name is just the class name. With one it reads, for example,
        // "MainActivity-page1-joined".
        if (top instanceof MainActivity && MainActivity.isPagerReady((MainActivity) top)) {
            ViewPager pager = MainActivity.getViewPager((MainActivity) top);
            name += "-page" + pager.getCurrentItem();
            if (MainActivity.getSystemManager((MainActivity) top).isClipboardShared()) {
                name += "-joined";
            }
            if (DebugPanel.getViewInteractionListener(MainActivity.getDebugPanel((MainActivity) top)) != null) {
                name += "-debug";
            }
        }
        return name;
    }

    /**
     * Draws the top activity's window to a PNG file.
     */
    void shot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // A bitmap needs at least 1x1, so a view that has not been laid out yet gives a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        write(bitmap, file);
    }

    /**
     * Written beside the file, then moved over it, so that another device reading it (as its
     * camera image) never sees half a file.
     */
    static void write(Bitmap bitmap, File file) throws IOException {
        // The file must have a parent directory in its path.
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The part file sits in the same directory as the target, so the move stays within one
        // file system, where an atomic move is possible.
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * The camera stand-in: when the connect page has a camera open, the image's luminance goes to
     * it as one preview frame.
     */
    boolean feedCamera(BufferedImage image) {
        Activity top = top();
        if (!(top instanceof MainActivity)) {
            return false;
        }
        View snapView = top.findViewById(R.id.fragment_share_snap);
        // Returns false when the snap view is not shown or no camera is open in it; no frame is
        // fed.
        Camera camera = snapView == null ? null : (Camera) ReflectionHelpers.getField(snapView, "camera");
        if (camera == null) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(image, size.width, size.height));
        return true;
    }

    /**
     * A YV12 frame: the image, scaled to fit three quarters of the shorter side, centred on white
     * as the Y plane, and neutral chroma.
     */
    static byte[] frame(BufferedImage image, int width, int height) {
        // YV12 holds a full Y plane plus two quarter-size chroma planes. For 640x480 that is
        // 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. The Y plane is then overwritten with 255, which is white.
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, width * height, (byte) 255);
        // For 640x480, side is 360. A 100x100 image gets scale 3.6 and is drawn 360x360 at left
        // 140, top 60.
        int side = Math.min(width, height) * 3 / 4;
        float scale = Math.min((float) side / image.getWidth(), (float) side / image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Nearest-neighbour sampling: each frame pixel reads the source pixel at x /
                // scale, y / scale.
                int argb = image.getRGB((int) (x / scale), (int) (y / scale));
                int alpha = argb >>> 24;
                // Per-mille luma weights, kept in integers. Pure red (255, 0, 0) gives 76.
                int luma = (299 * ((argb >> 16) & 0xff) + 587 * ((argb >> 8) & 0xff) + 114 * (argb & 0xff)) / 1000;
                // Blends onto white by alpha: alpha 0 gives 255, and alpha 255 leaves the luma
                // unchanged.
                luma = (luma * alpha + 255 * (255 - alpha)) / 255;
                data[(top + y) * width + left + x] = (byte) luma;
            }
        }
        return data;
    }

    static BufferedImage readImage(String path) throws IOException {
        // ImageIO.read returns null when no reader recognises the file. That case is turned into
        // an IOException here.
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) {
            throw new IOException("not an image: " + path);
        }
        return image;
    }
}
