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
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    public Host(PrintStream out) {
        this.out = out;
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
        report();
    }

    /** Runs until the condition holds or ms pass; true if it held. */
    public boolean waitFor(long ms, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(50);
        }
        return true;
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
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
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
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (!a.onKeyDown(KeyEvent.KEYCODE_BACK, down)) {
            a.onBackPressed();
        }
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
        for (View w : windows()) {
            View v = find(w, id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("no view " + name + " on " + screenName());
    }

    private static View find(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
            sb.append("  ").append(name(v)).append(" [").append(v.getClass().getSimpleName()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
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
