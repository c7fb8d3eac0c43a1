package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Host stand-in: plays Android's part for the app under Robolectric. It starts the manifest's
 * launcher activity, starts the activities and services the app asks for, keeps the back stack
 * and the running-task list, lets time pass on the main looper, and finds views by id name.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    private final PrintStream out;
    private ShadowActivity anyShadow;
    private boolean atHome;
    private int toastsSeen;
    private String lastScreen = "";
    private final java.util.Set<android.view.SurfaceView> surfaces = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** AsyncTasks and RxJava actions handed on and not yet done. */
    private final AtomicInteger tasks = new AtomicInteger();

    public Host(PrintStream out) {
        this.out = out;
        // Android's own serial executor, counted so that waitForWork knows when the app's tasks are done
        ShadowPausedAsyncTask.overrideExecutor(command -> AsyncTask.SERIAL_EXECUTOR.execute(counted(command)));
        // RxJava's scheduled actions (the app's delayed plays), counted the same way
        rx.plugins.RxJavaHooks.setOnScheduleAction(action -> counted(action::call)::run);
    }

    /** The work, counted in tasks from now until it has run. */
    private Runnable counted(Runnable work) {
        tasks.incrementAndGet();
        return () -> {
            try {
                work.run();
            } finally {
                tasks.decrementAndGet();
            }
        };
    }

    /** Starts the app from its launcher, as Android does. */
    public Activity start() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch, -1);
        run(0);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets ms of time pass (real and looper time), doing Android's part on the way. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            if (System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        } while (System.currentTimeMillis() < end);
        for (View w : windows()) {
            scrollFrame(w);
        }
        report();
    }

    /** Runs until the condition holds or ms pass (three times ms on a slow machine); true if it held. */
    public boolean waitFor(long ms, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 3 * ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(50);
        }
        return true;
    }

    /**
     * Runs until the threads that the top screen started, the app's AsyncTasks and its RxJava actions have ended and
     * what they posted to the main thread is done (three times ms on a slow machine); true if they have.
     */
    public boolean waitForWork(long ms) {
        String screen = top().getClass().getName() + "$";
        java.util.function.BooleanSupplier ended = () -> tasks.get() == 0
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(screen));
        return waitFor(ms, () -> {
            boolean before = ended.getAsBoolean();
            shadowOf(Looper.getMainLooper()).idle();
            return before && ended.getAsBoolean();
        });
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next = anyShadow == null ? null : anyShadow.getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity();
                if (next.intent.hasCategory(Intent.CATEGORY_HOME)) {
                    home();
                } else if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                    // Android's permission dialog: the user's answer comes with scan.
                } else {
                    launch(next.intent, next.requestCode);
                }
                changed = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finished(i);
                    changed = true;
                    break;
                }
            }
        }
        tasks();
        surfaces();
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int existing = singleTaskIndex(intent, cls);
            if (existing >= 0) {
                bringBack(existing, intent);
                return;
            }
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && !atHome) {
                below.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            if (anyShadow == null) {
                anyShadow = shadowOf(c.get());
            }
            if (below != null && !atHome && !below.get().isFinishing()) {
                below.stop();
            }
            atHome = false;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Where a singleTask activity (manifest launchMode) already is in the task, else -1. */
    private int singleTaskIndex(Intent intent, Class<?> cls) {
        try {
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                return -1;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return -1;
        }
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls) {
                return i;
            }
        }
        return -1;
    }

    /** A singleTask activity started again: the activities above it are finished, it gets the intent and comes back. */
    private void bringBack(int index, Intent intent) {
        ActivityController<? extends Activity> target = stack.get(index);
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (target == top) {
            target.pause();
            target.newIntent(intent);
            target.resume();
            return;
        }
        List<ActivityController<? extends Activity>> above = new ArrayList<>(stack.subList(index + 1, stack.size()));
        stack.subList(index + 1, stack.size()).clear();
        if (!atHome) {
            top.pause();
        }
        for (ActivityController<? extends Activity> c : above) {
            c.get().finish();
        }
        target.newIntent(intent);
        target.restart().start().resume();
        for (int i = above.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = above.get(i);
            if (c == top && !atHome) {
                c.stop();
            }
            c.destroy();
        }
        atHome = false;
    }

    private void finished(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        boolean wasTop = index == stack.size();
        Activity gone = c.get();
        if (wasTop && !atHome) {
            c.pause();
        }
        if (wasTop && !stack.isEmpty() && !atHome) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            ShadowActivity shadowGone = shadowOf(gone);
            if (shadowGone.getResultIntent() != null || shadowGone.getResultCode() != Activity.RESULT_CANCELED) {
                shadowOf(below.get()).receiveResult(gone.getIntent(), shadowGone.getResultCode(), shadowGone.getResultIntent());
            }
            below.restart().start().resume();
        }
        if (!gone.isDestroyed()) {
            c.stop().destroy();
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            for (Service s : services) {
                if (s.getClass() == cls) {
                    s.onStartCommand(intent, 0, 1);
                    return;
                }
            }
            Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            services.add(s);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The Home key: the app goes to the background. */
    public void home() {
        if (!atHome && !stack.isEmpty()) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            shadowOf(Looper.getMainLooper()).idle();
            stack.get(stack.size() - 1).pause().stop();
        }
        atHome = true;
    }

    /** Back to the app from the launcher. */
    public void reopen() {
        if (atHome && !stack.isEmpty()) {
            atHome = false;
            stack.get(stack.size() - 1).restart().start().resume();
        }
        run(0);
    }

    /** The Back key, as the window delivers it to the activity in front. */
    public void back() {
        Activity a = top();
        // the front-most focusable window takes the key, as Android's window focus does: a popup or dialog
        for (View w : windows()) {
            if (w == a.getWindow().getDecorView()) {
                break;
            }
            if (w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && (((android.view.WindowManager.LayoutParams) w.getLayoutParams()).flags
                            & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                run(0);
                return;
            }
        }
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0);
    }

    /** The phone's network changes: wifi, mobile or none. */
    public void network(String kind) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = kind.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(0);
    }

    /** The push service delivers a message to the app, as its broadcast does. */
    public void push(String message) {
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.setPackage(app.getPackageName());
        intent.putExtra("message_string", message);
        app.sendBroadcast(intent);
        run(0);
    }

    /** Android's answer to getRunningTasks: the app's own task, with the activity in front on top. */
    private void tasks() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
        if (!stack.isEmpty() && !atHome) {
            ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
            info.topActivity = new ComponentName(app, top().getClass());
            info.baseActivity = new ComponentName(app, stack.get(0).get().getClass());
            info.numActivities = stack.size();
            list.add(info);
        }
        shadowOf(am).setTasks(list);
    }

    /** Android's part for SurfaceViews: surfaceCreated once one is shown, surfaceDestroyed once it is not. */
    private void surfaces() {
        java.util.Set<android.view.SurfaceView> shown = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (View w : windows()) {
            collectSurfaces(w, shown);
        }
        for (android.view.SurfaceView v : new ArrayList<>(surfaces)) {
            if (!shown.contains(v)) {
                surfaces.remove(v);
                for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    cb.surfaceDestroyed(v.getHolder());
                }
            }
        }
        for (android.view.SurfaceView v : shown) {
            if (surfaces.add(v)) {
                for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    cb.surfaceCreated(v.getHolder());
                }
            }
        }
    }

    private static void collectSurfaces(View v, java.util.Set<android.view.SurfaceView> into) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof android.view.SurfaceView) {
            into.add((android.view.SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSurfaces(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    // ---- views -------------------------------------------------------------------------

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** The windows on screen, the one in front first: popups and dialogs, then the activity. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> all;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            all = new ArrayList<>((List<View>) f.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        Collections.reverse(all);
        List<View> shown = new ArrayList<>();
        Activity a = top();
        if (atHome || a == null) {
            return shown;
        }
        for (View v : all) {
            boolean activityWindow = false;
            for (ActivityController<? extends Activity> c : stack) {
                activityWindow |= c.get().getWindow().peekDecorView() == v;
            }
            if (v.isShown() && (!activityWindow || v == a.getWindow().getDecorView())) {
                shown.add(v);
            }
            if (v == a.getWindow().peekDecorView()) {
                break;
            }
        }
        return shown;
    }

    /** The shown view with this id name, searched from the window in front. */
    public View view(String name) {
        int id = id(name);
        // one on screen first (a pager keeps its neighbour pages, with the same ids, beside it)
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View w : windows()) {
                View v = find(w, id, onScreen);
                if (v != null) {
                    return v;
                }
            }
        }
        throw new IllegalStateException("no view " + name + " on " + screenName());
    }

    private static View find(View v, int id, boolean onScreen) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id && (!onScreen || v.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a view with this id name is shown. */
    public boolean shown(String name) {
        try {
            return view(name) != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Clicks the view once it is shown (popups opened from worker threads come a moment later). */
    public void clickWhenShown(String name) {
        if (!waitFor(5000, () -> shown(name))) {
            throw new AssertionError(name);
        }
        click(name);
    }

    /** The text of the shown text view with this id name. */
    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /** The resource name of the picture of the shown image view with this id name; "" for none. */
    public String icon(String name) {
        return icon(view(name));
    }

    /** The shown view whose text is this, searched from the window in front. */
    public View viewWithText(String text) {
        for (View w : windows()) {
            View v = findText(w, text);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("no view with text " + text + " on " + screenName());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(String name) {
        click(view(name));
    }

    public void click(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View && !target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
        run(0);
    }

    public void longClick(String name) {
        view(name).performLongClick();
        run(0);
    }

    /** A finger put on the view's centre, moved dx, dy px within ms, and lifted; the window delivers it. */
    public void touch(String name, float dx, float dy, long ms) {
        View v = view(name);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t0 = android.os.SystemClock.uptimeMillis();
        finger(root, t0, t0, android.view.MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
            finger(root, t0, t0 + ms * i / 6, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        }
        if (ms > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        finger(root, t0, t0 + ms, android.view.MotionEvent.ACTION_UP, x + dx, y + dy);
        for (int frame = 0; frame < 60 && (dx != 0 || dy != 0); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scrollFrame(root);
        }
        run(0);
    }

    /** A drawn frame moves the views that scroll by themselves (a pager settling on its page). */
    private static void scrollFrame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollFrame(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A swipe across the view: left, right, up or down, by half its size. */
    public void swipe(String name, String direction) {
        View v = view(name);
        float w = v.getWidth() / 2f;
        float h = v.getHeight() / 2f;
        switch (direction) {
            case "left": touch(name, -w, 0, 100); break;
            case "right": touch(name, w, 0, 100); break;
            case "up": touch(name, 0, -h, 100); break;
            case "down": touch(name, 0, h, 100); break;
            default: throw new IllegalArgumentException("no direction " + direction);
        }
    }

    /** Two quick taps on the view. */
    public void doubleTap(String name) {
        touch(name, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        touch(name, 0, 0, 0);
    }

    /** Two fingers on the view's centre moved apart ("out") or together ("in") by half its width, then lifted. */
    public void pinch(String name, String direction) {
        pinch(name, direction, 1);
    }

    /** The same, the second finger having pointer id secondId (above 1 once fingers were lifted and put down again). */
    public void pinch(String name, String direction, int secondId) {
        View v = view(name);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        float near = 20;
        float far = Math.max(near + 40, v.getWidth() / 2f);
        float from = direction.equals("out") ? near : far;
        float to = direction.equals("out") ? far : near;
        View root = v.getRootView();
        long t0 = android.os.SystemClock.uptimeMillis();
        finger(root, t0, t0, android.view.MotionEvent.ACTION_DOWN, x - from / 2, y);
        fingers(root, t0, t0 + 10, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from, secondId);
        for (int i = 1; i <= 5; i++) {
            fingers(root, t0, t0 + 10 + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y, from + (to - from) * i / 5, secondId);
        }
        fingers(root, t0, t0 + 130, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to, secondId);
        finger(root, t0, t0 + 140, android.view.MotionEvent.ACTION_UP, x - to / 2, y);
        run(0);
    }

    private static void fingers(View root, long down, long time, int action, float x, float y, float gap, int secondId) {
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[2];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            props[i].id = i == 0 ? 0 : secondId;
            props[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - gap / 2 : x + gap / 2;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void finger(View root, long down, long time, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    public void type(String name, String text) {
        ((EditText) view(name)).setText(text);
        run(0);
    }

    /** A tap on row pos of a list (or a choice in a spinner). */
    public void item(String name, int pos) {
        AdapterView<?> list = (AdapterView<?>) view(name);
        if (list instanceof android.widget.AbsSpinner) {
            list.setSelection(pos);
        } else {
            View row = list.getAdapter().getView(pos, null, list);
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
        run(0);
    }

    public void longItem(String name, int pos) {
        AdapterView<?> list = (AdapterView<?>) view(name);
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        l.onItemLongClick(list, row, pos, list.getAdapter().getItemId(pos));
        run(0);
    }

    /** The user drags a seek bar to this position and lets go. */
    public void seek(String name, int progress) {
        android.widget.SeekBar bar = (android.widget.SeekBar) view(name);
        android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
        run(0);
    }

    /** Where a progress or seek bar stands. */
    public int progress(String name) {
        return ((android.widget.ProgressBar) view(name)).getProgress();
    }

    /**
     * A QR code holding this text is held in front of the phone's camera: the camera permission
     * the screen asked for is granted, and a preview frame (NV21) showing the code goes to the
     * preview callback of the camera the screen in front opened.
     */
    public void scan(String text) {
        Activity a = top();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked != null) {
            int[] granted = new int[asked.requestedPermissions.length];
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        android.hardware.Camera camera = null;
        for (Class<?> c = a.getClass(); camera == null && c != Activity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == android.hardware.Camera.class) {
                    try {
                        f.setAccessible(true);
                        camera = (android.hardware.Camera) f.get(a);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        if (camera == null) {
            throw new IllegalStateException("no camera open on " + screenName());
        }
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        try {
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        } catch (com.google.zxing.WriterException e) {
            throw new RuntimeException(e);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        run(0);
    }

    // ---- what the user sees ------------------------------------------------------------

    public String screenName() {
        Activity a = top();
        return atHome ? "(home screen)" : a == null ? "(no screen)" : a.getClass().getSimpleName();
    }

    /** The texts of the shown views, window in front first, one line each: id: text. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + screenName() + "\n");
        if (!atHome) {
            for (View w : windows()) {
                texts(w, sb);
            }
        }
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            if (s.isEmpty() && t.getHint() != null && v instanceof EditText) {
                s = "(" + t.getHint() + ")";
            }
            if (!s.trim().isEmpty() || v.getId() != View.NO_ID) {
                sb.append("  ").append(name(v)).append(": ").append(s.replace('\n', ' ')).append('\n');
            }
        } else if (v.getId() != View.NO_ID && v.isClickable()) {
            String icon = icon(v);
            sb.append("  ").append(name(v)).append(" [").append(v.getClass().getSimpleName()).append("]")
                    .append(icon.isEmpty() ? "" : " " + icon).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** The resource name of an image button's picture, which shows its state (e.g. paly_sound_1). */
    private static String icon(View v) {
        android.graphics.drawable.Drawable d = v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null;
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return res > 0 ? v.getResources().getResourceEntryName(res) : "";
    }

    private String name(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + v.getId();
        }
    }

    /** Prints each new screen and each new toast. */
    private void report() {
        if (out == null) {
            return;
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("-- toast: " + toastText(toasts.get(toastsSeen)));
        }
        String s = screen();
        if (!s.equals(lastScreen)) {
            lastScreen = s;
            out.print(s);
        }
    }

    /** Runs until one of these texts has been shown as a toast, or ms pass; true if one was. */
    public boolean waitForToast(long ms, String... texts) {
        return waitFor(ms, () -> {
            List<String> shown = toasts();
            for (String t : texts) {
                if (shown.contains(t)) {
                    return true;
                }
            }
            return false;
        });
    }

    public String latestToast() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        return toasts.isEmpty() ? null : toastText(toasts.get(toasts.size() - 1));
    }

    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            texts.add(toastText(t));
        }
        return texts;
    }

    private static String toastText(Toast t) {
        String text = null;
        try {
            Field f = ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            text = (String) f.get(shadowOf(t));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (text == null && t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collect(t.getView(), sb);
            text = sb.toString().trim();
        }
        return text;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
