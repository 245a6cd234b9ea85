// The start: runs the app (or the scan-test app) in Robolectric, its host, the way Android runs it, prints each
// screen and reads a person's commands from standard input. Not a test, and nothing tests it.
package com.ralretec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for the app: it keeps the back stack as ActivityControllers, starts and
 * stops the app's services and hands results back. The loop in run() alternates pump() with at
 * most one command from standard input. pump() advances the main looper by the real time passed
 * and handles starts and finishes until nothing changes. All of it runs on one thread; the stdin
 * reader only fills the input queue.
 */
public class AppHost {

    /**
     * Rows of a list that are printed and can be named in commands. A list of 55 prints rows 1 to
     * 40 and says "55 rows, the first 40 below".
     */
    static final int MAX_ROWS = 40;

    static final String HELP = "commands: tap V | long V | hold V MS | type V TEXT | swipe [V] PAGE (from 1) | drag [V] DX DY | back | wait MS | show"
            + " | picture FILE | answer KEY=VALUE ... | cancel | quit   (V: a view's id name, text or hint; V#2 the second)";

    public static void main(String[] args) {
        // each activity gets a context of its own, whose outer context is the activity, as on Android
        System.setProperty("robolectric.createActivityContexts", "true");
        // Running Session through JUnit lets the Robolectric runner build the sandboxed app from
        // the manifest.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the host failed: " + failure.getTrace());
        }
        // Exits with 0 only if run() ended without throwing.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's process: Robolectric builds it from the manifest on the class path. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = { SilentMicrophone.class, Speaker.class, MediaScanner.class, ActivityReceiver.class })
    public static class Session {
        @Test
        public void run() throws Exception {
            new AppHost().run();
        }
    }

    /** The device's microphone: the host has none, so a recording is silence, written to its file when it stops. */
    @Implements(MediaRecorder.class)
    public static class SilentMicrophone extends ShadowMediaRecorder {
        /**
         * Wall-clock time in ms when the current recording started.
         */
        private long started;

        @Override
        @Implementation
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            // No file is written if the app set no output path.
            if (getOutputPath() != null) {
                try {
                    // 2 zero bytes per millisecond recorded, at least 1: a 1.5 s recording gives a
                    // 3000-byte file.
                    Files.write(new File(getOutputPath()).toPath(), new byte[(int) Math.max(1, (System.currentTimeMillis() - started) * 2)]);
                } catch (IOException e) {
                    System.out.println("the recording could not be written: " + e);
                }
            }
        }
    }

    /** The device's speaker: the host plays nothing, so it tells of each sound the app plays. */
    @Implements(MediaPlayer.class)
    public static class Speaker extends ShadowMediaPlayer {
        @Override
        @Implementation
        protected void start() {
            // super.start() keeps the shadow's own player state before the sound is reported.
            super.start();
            System.out.println("-- the device plays a sound");
        }
    }

    /**
     * The device's media scanner: the host's gallery files no camera picture, so the scanner answers with the file itself
     * and the camera's output stays the file the app names (the framework asks the scanner for a media entry when an app
     * of target SDK below 30 passes a file).
     */
    @Implements(MediaStore.class)
    public static class MediaScanner extends ShadowMediaStore {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }

    /** A receiver that an activity registered gets that activity as its context, as Android hands it (not the sender's). */
    @Implements(BroadcastReceiver.class)
    public static class ActivityReceiver extends ShadowBroadcastReceiver {
        @RealObject
        private BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            for (ShadowApplication.Wrapper each : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                // An activity registers through its base context, so its registration's context is
                // that ContextImpl and no ContextWrapper. Its outer context is the activity, which
                // requires the createActivityContexts property set in main. Entries for other
                // receivers, or with wrapper contexts, give null and leave the context as it is.
                // If one receiver was registered from several activities, the last one in the list
                // wins.
                Object outer = each.broadcastReceiver != real || each.context instanceof ContextWrapper ? null
                        : ReflectionHelpers.callInstanceMethod(each.context, "getOuterContext");
                if (outer instanceof Activity) {
                    context = (Context) outer;
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    /** An activity that the app started for a result, and who asked for it. */
    static final class Request {
        /**
         * The activity that asked for the result and the intent it asked with, passed back to it
         * with the result.
         */
        final Activity requester;
        final Intent intent;

        Request(Activity requester, Intent intent) {
            this.requester = requester;
            this.intent = intent;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, bottom first; the last controller is the activity in front.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by identity, the activity started for a result mapped to who asked; it is looked up
     * when that activity finishes.
     */
    private final Map<Activity, Request> requests = new IdentityHashMap<>();
    /** The rows of the lists on screen: each row's position and list. */
    private final Map<View, Integer> rows = new WeakHashMap<>();
    /**
     * The list each collected row belongs to. Weak keys let rows from an earlier printing go once
     * nothing else holds them.
     */
    private final Map<View, AdapterView<?>> lists = new WeakHashMap<>();
    /**
     * Running services by class name in start order; one instance per name.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Notifications already printed, compared by identity.
     */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Lines from standard input, filled by the stdin thread and taken by the main loop.
     */
    private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
    /**
     * Set while an activity outside the package is in front for a result. It holds who asked, and
     * blocks most commands until picture, answer, cancel or back replies.
     */
    private Request external;
    /**
     * How many of the shown toasts have been printed already.
     */
    private int toasts;
    /**
     * Incremented before each start, so every onStartCommand gets a new start id, from 1.
     */
    private int startId;
    /**
     * The window or external request printed last; a different one makes report() print the
     * screen.
     */
    private Object shownWindow;
    /**
     * The text last printed, compared when a command's recheck falls due.
     */
    private String shownScreen = "";
    /** When to look again whether a command changed the screen (0: not now). */
    private long recheckAt;
    /**
     * The System.nanoTime up to which the main looper has been advanced.
     */
    private long lastPump = System.nanoTime();

    void run() throws Exception {
        // a device with an SD card and a gallery
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // every sound the app asks the player for can be played, for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Reading on a daemon thread lets the main loop keep pumping while no line comes. At end
        // of input or on a read error, quit is queued so the loop ends.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception ignored) {
            }
            input.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // The launcher activity found in the manifest is named explicitly, as a home screen starts
        // it.
        launch.setComponent(new ComponentName(app, launcher.activityInfo.name));
        System.out.println("starting " + app.getPackageName() + "; " + HELP);
        // -1: started for no result.
        open(launch, -1);
        // So the first pump does not advance the looper by the time setup and the first screen
        // took.
        lastPump = System.nanoTime();
        while (true) {
            pump();
            // The session ends when the last activity has finished.
            if (stack.isEmpty()) {
                System.out.println("the app has no screen left: the start ends");
                return;
            }
            // Waits at most 40 ms, so the looper keeps running between commands.
            String line = input.poll(40, TimeUnit.MILLISECONDS);
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (line.trim().equals("quit")) {
                return;
            }
            try {
                command(line.trim());
                // Looks again 300 ms later whether the command changed the screen without a new
                // window, such as text set by a click.
                recheckAt = System.currentTimeMillis() + 300;
            } catch (Throwable e) {
                // A command that throws is reported, and the loop goes on.
                threw("", e);
            }
        }
    }

    // ---- Android's part between screens

    /** Runs the main looper with real time, then does what Android does with what the app asked for. */
    void pump() {
        // At most 20 rounds. Each round advances the looper, draws dirty windows and handles new
        // starts and finishes; the first round with nothing to do ends it.
        for (int round = 0; round < 20; round++) {
            long now = System.nanoTime();
            long elapsed = (now - lastPump) / 1_000_000;
            // lastPump moves only by whole milliseconds, so the fraction counts in the next pump:
            // 2.7 ms passed advances 2 ms and keeps 0.7.
            lastPump += elapsed * 1_000_000;
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed));
            } catch (Throwable e) {
                threw("", e);
            }
            // a frame: each window that changed is drawn, which runs its views' scrolling and animations
            for (View root : windows()) {
                if (root.isDirty()) {
                    root.draw(new Canvas());
                }
            }
            // The non-short-circuit & runs all three every round; with && a start would skip
            // finishing and stopping in that round.
            if (!startActivities() & !startServices() & !finishActivities()) {
                break;
            }
        }
        // the running task, as the app asks whether one of its screens is in front
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // No task while another app is in front, so the app then sees none of its screens on top.
        if (top() != null && external == null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // The task's base is the bottom of the stack.
            task.baseActivity = stack.get(0).get().getComponentName();
            task.topActivity = top().getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        report();
    }

    /** The app threw where Android would have ended it: the host says so and goes on. */
    private static void threw(String where, Throwable e) {
        System.out.println("the app threw" + where + ": " + e);
        e.printStackTrace(System.out);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private boolean startActivities() {
        boolean changed = false;
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            changed = true;
            open(next.intent, next.requestCode);
        }
        return changed;
    }

    private void open(Intent intent, int requestCode) {
        // The activity in front is read as the requester before anything new is pushed.
        Activity requester = top();
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager; if no activity answers,
            // component stays null and the start is treated as another app.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("-- the app opens another app: " + describe(intent));
            // Only a start for a result (requestCode 0 or more) from a screen waits for a reply
            // and pauses that screen; any other outside start is just printed.
            if (requestCode >= 0 && requester != null) {
                external = new Request(requester, intent);
                stack.get(stack.size() - 1).pause();
                System.out.println("   answer it with: picture FILE | answer KEY=VALUE ... | cancel");
            }
            return;
        }
        // CLEAR_TOP with the target class already on the stack: everything above it is finished,
        // and the existing instance gets the intent as a new intent. With no match, a new instance
        // opens as usual.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(component.getClassName())) {
                    for (int j = i + 1; j < stack.size(); j++) {
                        stack.get(j).get().finish();
                    }
                    finishActivities();
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            if (requester != null) {
                // The screen below is paused before the new one is created and stopped only
                // afterwards, the order Android uses when one activity opens another.
                stack.get(stack.size() - 1).pause();
            }
            // setup() runs create, start, postCreate, resume and visible; window focus is then
            // given as a device gives it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
            stack.add(controller);
            if (requester != null && stack.size() > 1) {
                stack.get(stack.size() - 2).stop();
            }
            if (requestCode >= 0 && requester != null) {
                // Remembered under the new activity, so its result reaches the requester when it
                // finishes.
                requests.put(controller.get(), new Request(requester, intent));
            }
        } catch (Throwable e) {
            // If building or setting up the activity throws, it is not added to the stack.
            threw(" opening " + component.getShortClassName(), e);
        }
    }

    /** Destroys finished activities; the one that started a finished one for a result gets it; the top one resumes. */
    private boolean finishActivities() {
        boolean changed = false;
        // Top down, so removing an entry does not shift entries that are still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            try {
                // While another app is in front, the top was paused already when that app opened.
                if (wasTop && external == null) {
                    controller.pause();
                }
                Request request = requests.remove(activity);
                Activity below = top();
                if (wasTop && below != null) {
                    // The screen below comes back in Android's order: restart before the result,
                    // and resume after it, so onActivityResult runs between onStart and onResume.
                    stack.get(stack.size() - 1).restart();
                }
                // A requester that is itself finishing gets no result.
                if (request != null && !request.requester.isFinishing()) {
                    shadowOf(request.requester).receiveResult(request.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (wasTop && below != null) {
                    stack.get(stack.size() - 1).resume().visible().windowFocusChanged(true);
                }
                // An activity the app already destroyed is not stopped or destroyed again.
                if (!activity.isDestroyed()) {
                    controller.stop().destroy();
                }
            } catch (Throwable e) {
                threw("", e);
            }
        }
        return changed;
    }

    private boolean startServices() {
        boolean changed = false;
        // Every start the app made since the last look, in order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            changed = true;
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || !info.serviceInfo.packageName.equals(app.getPackageName())) {
                System.out.println("-- a service of another app is asked for: " + describe(intent));
                continue;
            }
            try {
                ServiceController<? extends Service> service = services.get(info.serviceInfo.name);
                // One instance per class: a later start reuses the running service without a new
                // onCreate and only passes a new start id.
                if (service == null) {
                    Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                    service = Robolectric.buildService(type, intent).create();
                    services.put(info.serviceInfo.name, service);
                }
                service.get().onStartCommand(intent, 0, ++startId);
            } catch (Throwable e) {
                threw(" in " + info.serviceInfo.name, e);
            }
        }
        // Services the app stopped with stopService.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            changed |= info != null && stopService(info.serviceInfo.name);
        }
        // A copy of the names, since stopService removes entries from the map.
        for (String name : new ArrayList<>(services.keySet())) {
            // Services that called stopSelf are destroyed as well.
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                changed |= stopService(name);
            }
        }
        return changed;
    }

    private boolean stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
        }
        // True only if a running service was found, which counts as a change for pump().
        return service != null;
    }

    // ---- what a person sees

    /** Prints new toasts and notifications, and the screen when another window came on top. */
    private void report() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Only toasts after those already printed.
        for (; toasts < shown.size(); toasts++) {
            View view = shown.get(toasts).getView();
            // A toast's view is either a TextView or a layout whose texts are joined.
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : texts(view);
            // If that gives nothing, the shadow's latest toast text is used, which belongs only to
            // the last toast shown.
            if (text.isEmpty() && toasts == shown.size() - 1) {
                text = ShadowToast.getTextOfLatestToast();
            }
            System.out.println("-- toast: " + text);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // add is true only the first time this notification object is seen, so each one is
            // printed once.
            if (notified.add(notification)) {
                Bundle extras = notification.extras;
                System.out.println("-- notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (notification.tickerText == null ? "" : " (" + notification.tickerText + ")"));
            }
        }
        List<View> windows = windows();
        // What is on top: the external app if any, else the topmost window.
        Object current = external != null ? external : windows.isEmpty() ? null : windows.get(windows.size() - 1);
        // An identity check: a new window, or the other app coming or going, prints the screen.
        if (current != shownWindow) {
            shownWindow = current;
            show();
        } else if (recheckAt != 0 && System.currentTimeMillis() >= recheckAt) {
            recheckAt = 0;
            if (!screen().equals(shownScreen)) {
                show();
            }
        }
    }

    /**
     * The windows of the top activity and those above it (dialogs, pop-ups), bottom first; the dialogs that it showed
     * while it was created (added before its own window) come right above its own.
     */
    private List<View> windows() {
        List<View> result = new ArrayList<>();
        List<View> early = new ArrayList<>();
        Activity top = top();
        View decor = top == null ? null : top.getWindow().peekDecorView();
        // WindowManagerGlobal's mViews lists every attached root view in the order it was added.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Windows from the top activity's decor view on are above it. With no top activity or no
        // decor, indexOf gives -1 and the result stays empty.
        int from = all.indexOf(decor);
        for (int i = 0; from >= 0 && i < all.size(); i++) {
            View root = all.get(i);
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                if (i >= from) {
                    result.add(root);
                } else if (owner(root.getContext()) == top) {
                    early.add(root);
                }
            }
        }
        // The early dialogs go right after the first window found, which is the activity's own
        // decor when that is shown.
        result.addAll(Math.min(1, result.size()), early);
        return result;
    }

    /** The activity a window's context belongs to, else the innermost context. */
    private static Context owner(Context context) {
        // Unwraps base contexts until an Activity is reached. A dialog's theme wrapper around an
        // activity resolves to that activity, and a non-activity context ends at its innermost
        // base.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    void show() {
        // Kept for report(), which prints again only when the screen text differs from this.
        shownScreen = screen();
        System.out.print(shownScreen);
    }

    private String screen() {
        if (external != null) {
            return "== another app: " + describe(external.intent) + "\n";
        }
        Activity top = top();
        if (top == null) {
            return "";
        }
        StringBuilder screen = new StringBuilder("== " + top.getClass().getSimpleName() + "\n");
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                // Windows after the first are headed as a pop-up if their root's class name
                // contains Popup, else as a dialog.
                screen.append(windows.get(i).getClass().getSimpleName().contains("Popup") ? "-- pop-up\n" : "-- dialog\n");
            }
            for (View view : views(windows.get(i))) {
                if (rows.containsKey(view)) {
                    // A row collected from a list is headed by its position, counted from 1.
                    screen.append("  [row ").append(rows.get(view) + 1).append("]\n");
                }
                String line = line(view);
                if (line != null) {
                    screen.append("  ").append(line).append('\n');
                }
            }
        }
        return screen.toString();
    }

    private String line(View view) {
        String id = idName(view);
        StringBuilder line = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView with no id and no text is left out.
            if (id == null && text.getText().length() == 0) {
                return null;
            }
            line.append(view.getClass().getSimpleName());
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText().toString().replace("\n", "\\n")).append('"');
            }
            // The hint is printed only while the field is empty, as the screen shows it.
            if (text.getHint() != null && text.getText().length() == 0) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
        } else if (id != null && (view.hasOnClickListeners() || view.isLongClickable() || !(view instanceof ViewGroup)
                || view instanceof AdapterView)) {
            line.append(view.getClass().getSimpleName());
        } else if (pager(view)) {
            // A pager is read through reflection, so any class named ...ViewPager works; its page
            // number counts from 1.
            Object adapter = ReflectionHelpers.callInstanceMethod(view, "getAdapter");
            line.append(view.getClass().getSimpleName()).append(" page ")
                    .append((int) ReflectionHelpers.callInstanceMethod(view, "getCurrentItem") + 1).append(" of ")
                    .append(adapter == null ? 0 : (int) ReflectionHelpers.callInstanceMethod(adapter, "getCount"));
        } else {
            return null;
        }
        if (view instanceof AdapterView) {
            int count = ((AdapterView<?>) view).getCount();
            // For example, 55 rows prints " (55 rows, the first 40 below)".
            line.append(" (").append(count).append(count > MAX_ROWS ? " rows, the first " + MAX_ROWS + " below)" : " rows)");
        }
        // A Checkable view gives its state; any other view is asked for getIsOn, and null means it
        // has no on/off state.
        Boolean on = view instanceof Checkable ? (Boolean) ((Checkable) view).isChecked() : switchState(view);
        if (on != null) {
            line.append(on ? " [on]" : " [off]");
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        // The id name comes first, followed by two spaces.
        return (id == null ? "" : id + "  ") + line;
    }

    /** The state of a switch that is no Checkable (the app's own switch widget has getIsOn). */
    private static Boolean switchState(View view) {
        try {
            // A missing getIsOn gives a ReflectiveOperationException, and a result that is no
            // Boolean gives a ClassCastException; both mean null.
            return (Boolean) view.getClass().getMethod("getIsOn").invoke(view);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private String idName(View view) {
        // 0 is excluded besides NO_ID. An id with no resource entry throws, which also gives null.
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean pager(View view) {
        // Any class whose full name ends with ViewPager.
        return view.getClass().getName().endsWith("ViewPager");
    }

    /** The views a person sees in a window, in drawing order: shown ones, and only the current page of a pager. */
    private List<View> views(View root) {
        List<View> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private void collect(View view, List<View> result) {
        // A hidden view hides everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        result.add(view);
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // every row the adapter holds, as a person could scroll to it (the list lays out only what fits)
            AdapterView<?> list = (AdapterView<?>) view;
            // Rows up to MAX_ROWS. A laid-out row is the list child at its position minus the
            // first visible position, and any other row is built fresh from the adapter. For
            // example, with 5 first visible, position 7 is child 2 and position 3 is built anew.
            for (int position = 0; position < Math.min(list.getCount(), MAX_ROWS); position++) {
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                if (row == null || position < list.getFirstVisiblePosition()) {
                    row = list.getAdapter().getView(position, null, list);
                }
                // Every row, laid out or built, is remembered with its position and list; tap and
                // scrolledTo read these maps.
                rows.put(row, position);
                lists.put(row, list);
                collect(row, result);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // In a laid-out pager only children that overlap the visible scroll range count,
                // so only the current page is printed; a pager of width 0 shows every child.
                if (pager(group) && group.getWidth() > 0
                        && (child.getRight() <= group.getScrollX() || child.getLeft() >= group.getScrollX() + group.getWidth())) {
                    continue;
                }
                collect(child, result);
            }
        }
    }

    private String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view != null) {
            for (View each : views(view)) {
                if (each instanceof TextView && ((TextView) each).getText().length() > 0) {
                    // Texts are joined with " / " in drawing order.
                    text.append(text.length() > 0 ? " / " : "").append(((TextView) each).getText());
                }
            }
        }
        return text.toString();
    }

    private static String describe(Intent intent) {
        // The action, then the data, type and every extra, so another app's request can be read
        // and answered.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }

    // ---- commands

    void command(String line) throws Exception {
        // At most three parts: the verb, the target, and the rest kept whole as typed text or a
        // hold time.
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        String what = words.length > 1 ? words[1] : null;
        // While another app is open, only commands that answer it or only look and wait are run.
        if (external != null && !verb.equals("picture") && !verb.equals("answer") && !verb.equals("cancel")
                && !verb.equals("wait") && !verb.equals("show") && !verb.equals("back")) {
            System.out.println("another app is open: answer it with picture FILE, answer KEY=VALUE ... or cancel");
            return;
        }
        switch (verb) {
            case "show":
                show();
                return;
            case "wait":
                // Waits in real time, pumping every 20 ms; the default is 1000 ms.
                long until = System.currentTimeMillis() + (what == null ? 1000 : Long.parseLong(what));
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                    pump();
                }
                return;
            case "back":
                if (external != null) {
                    // With another app open, back cancels it.
                    reply(Activity.RESULT_CANCELED, null);
                    return;
                }
                List<View> windows = windows();
                // Back goes to the topmost window, so a dialog gets it before the activity, as a
                // key down and up pair.
                View root = windows.isEmpty() ? top().getWindow().getDecorView() : windows.get(windows.size() - 1);
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "picture":
                picture(line.substring(verb.length()).trim());
                return;
            case "answer":
                Intent data = new Intent();
                // Each KEY=VALUE becomes a string extra; a word with no = or with = first is
                // skipped.
                for (String pair : line.substring(verb.length()).trim().split("\\s+")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        data.putExtra(pair.substring(0, equals), pair.substring(equals + 1));
                    }
                }
                reply(Activity.RESULT_OK, data);
                return;
            case "cancel":
                reply(Activity.RESULT_CANCELED, null);
                return;
            default:
                break;
        }
        if (verb.equals("drag")) {
            // drag reads all the words, since its target is optional.
            drag(line.split("\\s+"));
            return;
        }
        // Every other verb except swipe needs a target.
        if (what == null && !verb.equals("swipe")) {
            System.out.println("unknown command: " + line + "\n" + HELP);
            return;
        }
        switch (verb) {
            case "tap":
                tap(find(what), false);
                return;
            case "long":
                tap(find(what), true);
                return;
            case "hold":
                // The default hold is 2000 ms.
                hold(find(what), words.length > 2 ? Long.parseLong(words[2]) : 2000);
                return;
            case "type":
                View field = find(what);
                // Replaces the field's whole text and puts the cursor at its end; with no text
                // given, the field is cleared.
                if (field instanceof EditText) {
                    field.requestFocus();
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    ((EditText) field).setSelection(((EditText) field).length());
                } else if (field != null) {
                    System.out.println(what + " is no text field");
                }
                return;
            case "swipe":
                swipe(words);
                return;
            default:
                System.out.println("unknown command: " + line + "\n" + HELP);
        }
    }

    /** The view a person means: by id name, text, hint or description, in the top window; NAME#N is the N-th. */
    private View find(String name) {
        int nth = 1;
        int hash = name.lastIndexOf('#');
        // A trailing #N picks the N-th match. A # at the start, or one followed by no digits,
        // stays part of the name.
        if (hash > 0 && name.substring(hash + 1).matches("\\d+")) {
            nth = Integer.parseInt(name.substring(hash + 1));
            name = name.substring(0, hash);
        }
        List<View> windows = windows();
        if (windows.isEmpty()) {
            System.out.println("no window is shown");
            return null;
        }
        // Only the topmost window is searched.
        List<View> views = views(windows.get(windows.size() - 1));
        // Exact matches are tried first over the whole window, then substring matches, with the
        // count starting again. "OK#2" is the second exact OK if there are two, else the second
        // view containing OK.
        for (int pass = 0; pass < 2; pass++) {
            int seen = 0;
            for (View view : views) {
                if (matches(view, name, pass == 1) && ++seen == nth) {
                    return view;
                }
            }
        }
        System.out.println("no view " + name + (nth > 1 ? "#" + nth : "") + " on this screen");
        return null;
    }

    private boolean matches(View view, String name, boolean part) {
        List<CharSequence> names = new ArrayList<>();
        names.add(idName(view));
        names.add(view.getContentDescription());
        if (view instanceof TextView) {
            names.add(((TextView) view).getText());
            names.add(((TextView) view).getHint());
        }
        for (CharSequence each : names) {
            // The view's text is trimmed for the exact compare, but the name asked for is not.
            if (each != null && (part ? each.toString().contains(name) : each.toString().trim().equals(name))) {
                return true;
            }
        }
        return false;
    }

    /** A tap or a long press: the nearest view that takes it (a row's own listener too), a list row, or else a touch on the view through its window. */
    private void tap(View view, boolean longPress) {
        if (view == null) {
            return;
        }
        // Walks from the view up through its parents, stopping after a list row or at the root.
        for (View each = view; each != null; each = lists.containsKey(each) || !(each.getParent() instanceof View) ? null : (View) each.getParent()) {
            // A disabled view on the way ends the tap.
            if (!each.isEnabled()) {
                System.out.println("it is disabled");
                return;
            }
            // A tap takes the first view with a click listener or a clickable Checkable; a long
            // press takes the first long-clickable one.
            if (longPress ? each.isLongClickable() : each.hasOnClickListeners() || each instanceof Checkable && each.isClickable()) {
                if (longPress) {
                    each.performLongClick();
                } else {
                    each.performClick();
                }
                return;
            }
            // At a row, the list's item click or item long-click listener gets the row's position
            // and id; a long press with no listener does nothing.
            if (lists.containsKey(each)) {
                AdapterView<?> list = lists.get(each);
                int position = rows.get(each);
                long id = list.getItemIdAtPosition(position);
                if (!longPress) {
                    list.performItemClick(each, position, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, each, position, id);
                }
                return;
            }
        }
        // If nothing on the way takes it, a touch is held through the window for 50 ms, or 1000 ms
        // for a long press.
        hold(view, longPress ? 1000 : 50);
    }

    /** Presses the view for some time, as a finger would (a voice-record button). */
    private void hold(View view, long millis) {
        if (view != null) {
            press(view, 0, 0, millis);
        }
    }

    /** A finger put down on view V (or the middle of the screen), moved by DX, DY pixels in steps and lifted. */
    private void drag(String[] words) {
        if (words.length < 3 || !words[words.length - 2].matches("-?\\d+") || !words[words.length - 1].matches("-?\\d+")) {
            System.out.println("drag needs [V] DX DY");
            return;
        }
        List<View> windows = windows();
        View view = words.length > 3 ? find(words[1]) : windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (view != null) {
            press(view, Integer.parseInt(words[words.length - 2]), Integer.parseInt(words[words.length - 1]), 200);
        }
    }

    /**
     * A finger put down on the middle of the view, moved by DX, DY pixels in steps over MS milliseconds and lifted,
     * through the view's window as Android delivers a touch (so the activity's dispatchTouchEvent sees it).
     */
    private void press(View view, float dx, float dy, long millis) {
        // A row built only for printing is not attached, so the view at the same place in the
        // laid-out row is used instead.
        view = scrolledTo(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, the frame in which the root gets its touches.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        long start = System.currentTimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // At least 10 moves, and one per 20 ms for longer presses: 200 ms gives 10 steps, 2000 ms
        // gives 100.
        long steps = Math.max(10, millis / 20);
        for (long step = 1; step <= steps; step++) {
            try {
                // Sleeps until each step's planned time from the start, so pumping does not
                // stretch the total; a late step does not sleep.
                Thread.sleep(Math.max(0, start + millis * step / steps - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                return;
            }
            // Pumping between moves lets the app's timers, such as long-press checks, run during
            // the press.
            pump();
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / steps, y + dy * step / steps, 0));
        }
        // The finger lifts at the full offset.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The view as its list lays it out once scrolled to its row, as a person scrolls to a row before touching it. */
    private View scrolledTo(View view) {
        View row = view;
        // Climbs to the list row that holds the view, if any.
        while (!lists.containsKey(row) && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = lists.get(row);
        // A view outside any list, or one already attached, is used as it is.
        if (list == null || view.isAttachedToWindow()) {
            return view;
        }
        List<Integer> path = new ArrayList<>();
        // Child indexes from the row down to the view, used to find the same view in the laid-out
        // row.
        for (View each = view; each != row; each = (View) each.getParent()) {
            path.add(0, ((ViewGroup) each.getParent()).indexOfChild(each));
        }
        // Selecting the row and laying the list out again at its current size brings the row among
        // the list's children.
        list.setSelection(rows.get(row));
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View laid = list.getChildAt(rows.get(row) - list.getFirstVisiblePosition());
        for (int index : path) {
            laid = laid instanceof ViewGroup ? ((ViewGroup) laid).getChildAt(index) : null;
        }
        // If the path does not fit the laid-out row, the original view is kept.
        return laid == null ? view : laid;
    }

    private void swipe(String[] words) throws Exception {
        View view = null;
        // "swipe V PAGE" names the pager; "swipe PAGE" takes the first pager in the top window.
        String page = words.length > 2 ? words[2] : words.length > 1 ? words[1] : null;
        if (words.length > 2) {
            view = find(words[1]);
        } else {
            List<View> windows = windows();
            for (View each : windows.isEmpty() ? new ArrayList<View>() : views(windows.get(windows.size() - 1))) {
                if (pager(each)) {
                    view = each;
                    break;
                }
            }
        }
        if (view == null || page == null || !page.matches("\\d+")) {
            System.out.println("swipe needs a pager on this screen and a page number");
            return;
        }
        // at once: the host draws no scrolling frames
        Method setCurrentItem = view.getClass().getMethod("setCurrentItem", int.class, boolean.class);
        // The page is counted from 1, so "swipe 2" selects item 1.
        setCurrentItem.invoke(view, Integer.parseInt(page) - 1, false);
    }

    /** A picture for the camera (into its output), the gallery or any other picker (as the reply's data). */
    private void picture(String path) throws Exception {
        File file = new File(path);
        if (external == null || !file.isFile()) {
            System.out.println(external == null ? "no other app is open" : "no file " + path);
            return;
        }
        // A camera request names its output URI in EXTRA_OUTPUT: the picture is copied there,
        // replacing any file, and the reply points to it. Any other request gets the file's own
        // URI, as a gallery's reply would carry.
        Object output = external.intent.getExtras() == null ? null : external.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        if (output instanceof Uri && ((Uri) output).getPath() != null) {
            Files.copy(file.toPath(), new File(((Uri) output).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            data.setData((Uri) output);
        } else {
            data.setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        reply(Activity.RESULT_OK, data);
    }

    /** The other app closes with its reply, which goes to the screen that asked. */
    private void reply(int resultCode, Intent data) {
        if (external == null) {
            System.out.println("no other app is open");
            return;
        }
        Request request = external;
        // Cleared before the result is delivered, so commands work again from here on.
        external = null;
        shadowOf(request.requester).receiveResult(request.intent, resultCode, data);
        // The requester resumes only if it is still in front; it was paused when the other app
        // opened.
        if (request.requester == top()) {
            stack.get(stack.size() - 1).resume();
        }
        // Forces report() to print the screen again, since the top window may be the same object
        // as before the other app opened.
        shownWindow = null;
    }
}
