/*
 * Drives the app from standard input under Robolectric. main starts StubServer and runs the run
 * test through JUnitCore, so the Robolectric runner builds the Android environment first. run
 * launches the activity and creates three plugins, then turns each input line into a simulated
 * device event or a reflective method call. runLine splits a line with tokens and dispatches it.
 * call picks the target object and a method by name, and convert and value build its arguments
 * from the tokens. After each handled line, report prints only what changed since the last report,
 * tracked by lastToasts and lastFront.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.altarel.mirlaunchtest_miniclient_nhhj.Mir2;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The start program: runs the app in Robolectric as a phone would (XApplication, then Mir2), loads
 * the plugins as the scripts do, then reads one call a line from standard input and runs it. The
 * engine stand-in prints every call back to the scripts as a "lua <- ..." line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Start {
    /**
     * Printed once at start and again after any IllegalArgumentException from a command. That
     * includes the NumberFormatException thrown by parseInt, so a non-numeric argument shows this
     * text.
     */
    static final String USAGE = String.join("\n",
            "usage, one a line:",
            "  Target.method arg ...   Target: UserSh AnalyticsSh CrashBugly Mir2 SHGameSDK chinaSDK",
            "      ProxyImpl (the host services the channel plugin calls, made at SDK init)",
            "      args: 12  true  text  \"text with spaces\"  {\"json\":\"object\"}  [a,b]",
            "      (a Hashtable/Map/JSONObject/object parameter takes a JSON object; Activity,",
            "       Intent and listener parameters are filled in and take no argument)",
            "  tap VIEW                click that view (its id name or its text) of the dialog in front",
            "  battery LEVEL SCALE     battery change broadcast",
            "  network [wifi|mobile|none]  connectivity change broadcast",
            "  call STATE NUMBER       phone state (0 idle, 1 ringing, 2 off hook)",
            "  keyboard HEIGHT         keyboard of HEIGHT px shown (0 hides it)",
            "  wait MS                 let the app run MS more milliseconds",
            "  quit");

    public static void main(String[] args) {
        // === stub server (H6): the loopback server standing in for the outside servers ===
        stubserver.StubServer.start();
        // Running the class through JUnitCore lets the Robolectric runner and its Config apply, so
        // run executes inside a simulated device and not the plain JVM main runs in.
        Result result = new JUnitCore().run(Start.class);
        // Set before System.exit so the shutdown hook can tell this exit apart from one the app
        // makes itself, and stays silent.
        System.setProperty("start.done", "true");
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // The exit status is 0 only when run finished without a failure; any failure trace was
        // printed just above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The started activity. It is the context for system services and broadcasts, and it is the
     * value given to any parameter type it is an instance of.
     */
    private Mir2 activity;
    /**
     * Keyed by short plugin name. call looks a target up here before the fixed target names, so a
     * plugin entry would win over a fixed name.
     */
    private final Map<String, Object> plugins = new HashMap<String, Object>();
    /**
     * -1 until the first keyboard command records the unreduced display height; later commands
     * subtract from that recorded height, not from the already reduced one.
     */
    private int fullDisplayHeight = -1;

    @Test
    public void run() throws Exception {
        // Mir2 as a phone starts it (its telephony registry hands "" for a call without a number).
        activity = testsupport.Game.startMir2();
        // The app ends its process itself (disagree, exit confirmed, plugin update relaunch) through
        // killProcess + System.exit; what it did last (a relaunch starts Mir2 again) is told first.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // The hook runs on every exit; only an exit that main did not start, with the property
            // still unset, gets a last report.
            if (System.getProperty("start.done") != null) return;
            report();
            System.out.println("(the app ended its process)");
        }));
        for (String name : new String[] {"UserSh", "AnalyticsSh", "CrashBugly"}) {
            // Each plugin is created from the class org.cocos2dx.plugin.<name> and stored under
            // its short name for call.
            plugins.put(name, PluginWrapper.initPlugin("org.cocos2dx.plugin." + name));
        }
        // Lets startup work settle for about a second so the first report shows the initial dialog
        // and toasts.
        runApp(1000);
        System.out.println(USAGE);
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                runLine(line);
                report();
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
                System.out.println(USAGE);
            } catch (Throwable e) {
                // Unwraps reflection's wrapper so the line shows the exception the invoked method
                // actually threw.
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("!! " + cause);
            }
        }
    }

    /** Runs the main looper and gives background threads time, about ms milliseconds. */
    private static void runApp(long ms) throws InterruptedException {
        // idle runs what is already due. Each loop step then sleeps 50 ms of real time for
        // background threads and advances the looper clock by 50 ms. For example ms=1000 gives 20
        // steps, and ms=30 still gives one step, since t=0 is below 30.
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void runLine(String line) throws Exception {
        List<String> tok = tokens(line);
        // The caller passes only trimmed, non-empty lines, so tokens always yields at least one
        // token here.
        String cmd = tok.get(0);
        switch (cmd) {
            case "tap":
                need(tok, 2);
                tap(tok.get(1));
                break;
            case "battery":
                need(tok, 3);
                // Level and scale are sent as given, for example "battery 50 100"; no ratio is
                // checked.
                activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(tok.get(1)))
                        .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(tok.get(2))));
                break;
            case "network":
                // Without an argument the active network stays as it is and only the change
                // broadcast is sent.
                network(tok.size() > 1 ? tok.get(1) : null);
                break;
            case "call":
                need(tok, 2);
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // As the phone's telephony registry does: "" when there is no number.
                shadowOf(tm).getListener().onCallStateChanged(Integer.parseInt(tok.get(1)),
                        tok.size() > 2 ? unquote(tok.get(2)) : "");
                break;
            case "keyboard":
                need(tok, 2);
                keyboard(Integer.parseInt(tok.get(1)));
                break;
            case "wait":
                need(tok, 2);
                // wait and method calls return early because they already run the looper
                // themselves; the other commands fall through to runApp(1000).
                runApp(Long.parseLong(tok.get(1)));
                return;
            default:
                call(cmd, tok.subList(1, tok.size()));
                return;
        }
        runApp(1000);
    }

    private static void need(List<String> tok, int n) {
        // n counts the command token too, so "battery 50 100" needs 3.
        if (tok.size() < n) throw new IllegalArgumentException("missing argument");
    }

    private static Dialog front() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dismissed dialogs stay in the shown list, so the scan goes from newest to oldest and
        // returns the first one still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private void tap(String idName) {
        Dialog front = front();
        if (front == null) throw new IllegalArgumentException("no dialog is showing");
        for (View v : tappable(front.getWindow().getDecorView(), new ArrayList<View>())) {
            // Matches on id entry name or visible text. The first hit in depth-first,
            // parent-before-child order gets the click, so duplicate texts resolve to the earliest
            // one.
            if (idName.equals(name(v)) || v instanceof TextView && idName.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " in the dialog in front");
    }

    /** The shown, clickable views under v. */
    private static List<View> tappable(View v, List<View> out) {
        // A view that is not shown prunes its whole subtree, since none of its descendants can be
        // shown either.
        if (!v.isShown()) return out;
        // Needs both clickable and a click listener, so a view that is clickable but has no
        // handler is left out.
        if (v.isClickable() && v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tappable(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String name(View v) {
        try {
            // Views without an id, and ids with no resource entry (getResourceEntryName throws),
            // both give null, so such views are matched and listed by text only.
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * lastFront and lastToasts hold what was last reported, so report prints only changes.
     */
    private Dialog lastFront;
    private int lastToasts;

    /** Tells of a new toast and of the dialog now in front, with what can be tapped on it. */
    private void report() {
        // Only the latest toast's text is printed, even if several toasts appeared since the last
        // report.
        if (ShadowToast.shownToastCount() > lastToasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        lastToasts = ShadowToast.shownToastCount();
        // Pops every queued started-activity intent, so each one is printed once.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Implicit intents show action, data and type; explicit ones show the class name after
            // its last dot.
            String c = i.getComponent() == null ? i.getAction() + " " + i.getData() + " " + i.getType()
                    : i.getComponent().getClassName().substring(i.getComponent().getClassName().lastIndexOf('.') + 1);
            StringBuilder b = new StringBuilder("activity started: " + c);
            if (i.getExtras() != null) for (String k : i.getExtras().keySet()) b.append(" " + k + "=" + i.getExtras().get(k));
            System.out.println(b);
        }
        Dialog front = front();
        // The same dialog as last time prints nothing, even if its views changed.
        if (front == lastFront) return;
        lastFront = front;
        if (front == null) {
            System.out.println("(no dialog showing)");
            return;
        }
        StringBuilder b = new StringBuilder("dialog in front: " + front.getClass().getSimpleName() + "; tap");
        for (View v : tappable(front.getWindow().getDecorView(), new ArrayList<View>())) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            // A view with an id shows as name(text), or just the name when it has no text; a view
            // without an id shows its text alone.
            b.append(name(v) == null ? " " + text : " " + name(v) + (text.isEmpty() ? "" : "(" + text + ")"));
        }
        System.out.println(b);
    }

    private void network(String type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ("wifi".equals(type)) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else if ("mobile".equals(type)) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        } else if ("none".equals(type)) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (type != null) {
            // An unknown type throws before the broadcast, so nothing changes.
            throw new IllegalArgumentException("network wifi|mobile|none");
        }
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The keyboard takes height px off the bottom of the visible frame, then a layout pass runs. */
    private void keyboard(int height) throws InterruptedException {
        // For example, with a full height of 1920, "keyboard 800" sets the display to 1120 and
        // "keyboard 0" restores 1920.
        Display display = ShadowDisplay.getDefaultDisplay();
        if (fullDisplayHeight < 0) fullDisplayHeight = display.getHeight();
        shadowOf(display).setHeight(fullDisplayHeight - height);
        // A one-element array, because the lambda can only write to an effectively final variable.
        final boolean[] laidOut = {false};
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener mark = () -> laidOut[0] = true;
        root.getViewTreeObserver().addOnGlobalLayoutListener(mark);
        root.requestLayout();
        runApp(200);
        // If no layout pass happened within 200 ms, global layout is dispatched by hand, so
        // listeners that measure the visible frame still run.
        if (!laidOut[0]) root.getViewTreeObserver().dispatchOnGlobalLayout();
        // Removing the marker keeps listeners from piling up across keyboard commands.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(mark);
    }

    /** Runs Target.method with the given arguments and prints what it returns. */
    private void call(String cmd, List<String> args) throws Exception {
        int dot = cmd.indexOf('.');
        // Rejects commands with no dot and commands that start with one.
        if (dot <= 0) throw new IllegalArgumentException("unknown command " + cmd);
        String target = cmd.substring(0, dot), name = cmd.substring(dot + 1);
        Object obj;
        if (plugins.containsKey(target)) obj = plugins.get(target);
        else if (target.equals("Mir2")) obj = activity;
        else if (target.equals("SHGameSDK")) obj = SHGameSDK.getInstance();
        else if (target.equals("chinaSDK")) obj = chinaSDK.getInstance();
        else if (target.equals("ProxyImpl") && MeldelinSdkApi.mProxyImpl == null) throw new IllegalArgumentException("ProxyImpl is made at SDK init: agree first");
        else if (target.equals("ProxyImpl")) obj = MeldelinSdkApi.mProxyImpl;
        else throw new IllegalArgumentException("unknown target " + target);

        List<Method> found = new ArrayList<Method>();
        // Collects private and static methods of the class and all its superclasses below Object.
        // An override and the method it overrides are both found, the subclass one first.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && !m.isSynthetic()) found.add(m);
            }
        }
        // Overloads are tried fewest parameters first. For example, "X.foo a" skips foo(), which
        // would leave "a" unused, and then takes foo(String).
        found.sort(Comparator.comparingInt(Method::getParameterCount));
        for (Method m : found) {
            Object[] values = convert(m.getParameterTypes(), args);
            if (values == null) continue;
            m.setAccessible(true);
            // A static method is invoked with a null receiver.
            Object ret = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : obj, values);
            runApp(1000);
            // A method returning null prints "null"; void methods print (void).
            System.out.println("=> " + (m.getReturnType() == void.class ? "(void)" : String.valueOf(ret)));
            return;
        }
        // When overloads exist but none fits, the message shows the parameters of the shortest
        // one.
        throw new IllegalArgumentException(found.isEmpty() ? "no method " + cmd
                : "arguments do not fit " + cmd + ": " + Arrays.toString(found.get(0).getParameterTypes()));
    }

    /** Argument values for the parameter types, or null when the arguments do not fit. */
    private Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        Iterator<String> it = args.iterator();
        try {
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                // The checks run in this order: Activity-compatible types (Object included) get
                // the activity, then Intent, then listener proxies. None of these uses up an
                // argument token.
                if (t.isInstance(activity)) values[i] = activity;
                else if (t == Intent.class) values[i] = new Intent();
                else if (t.isInterface() && !Map.class.isAssignableFrom(t) && t != CharSequence.class) values[i] = listener(t);
                else if (!it.hasNext()) return null;
                else values[i] = value(t, it.next());
            }
        } catch (RuntimeException e) {
            // Any conversion failure means these arguments do not fit this overload, and call
            // tries the next one.
            return null;
        }
        // Leftover tokens also mean no fit, so two arguments never match a one-parameter method.
        return it.hasNext() ? null : values;
    }

    private static Object value(Class<?> t, String s) throws RuntimeException {
        try {
            // Strict conversions: booleans must be exactly true or false, so "TRUE" is rejected.
            if (t == String.class || t == CharSequence.class) return unquote(s);
            if (t == int.class || t == Integer.class) return Integer.parseInt(s);
            if (t == long.class || t == Long.class) return Long.parseLong(s);
            if (t == boolean.class || t == Boolean.class) {
                if (!s.equals("true") && !s.equals("false")) throw new IllegalArgumentException(s);
                return Boolean.parseBoolean(s);
            }
            if (t == float.class || t == Float.class) return Float.parseFloat(s);
            if (t == double.class || t == Double.class) return Double.parseDouble(s);
            if (t == JSONObject.class) return new JSONObject(s);
            if (Map.class.isAssignableFrom(t)) {
                JSONObject o = new JSONObject(s);
                Hashtable<String, String> map = new Hashtable<String, String>();
                for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                    String key = k.next();
                    // Nested values are stored as their text, so {"a":{"b":1}} maps a to the JSON
                    // text {"b":1}.
                    map.put(key, o.get(key).toString());
                }
                return map;
            }
            if (t == String[].class || t == int[].class) {
                // If the first item is not quoted or nested, the items are bare and get quoted:
                // [a,b] becomes ["a","b"], and [1,2] becomes ["1","2"], which getInt still reads
                // as numbers.
                JSONArray a = new JSONArray(s.matches("\\[\\s*[^\"\\[{].*") ? quoteItems(s) : s);
                if (t == String[].class) {
                    String[] r = new String[a.length()];
                    for (int i = 0; i < r.length; i++) r[i] = a.getString(i);
                    return r;
                }
                int[] r = new int[a.length()];
                for (int i = 0; i < r.length; i++) r[i] = a.getInt(i);
                return r;
            }
            // Any other type is built only from JSON object text, through Gson; otherwise the code
            // falls to "cannot make".
            if (s.startsWith("{")) return new Gson().fromJson(s, t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions such as org.json's JSONException are rewrapped as
            // IllegalArgumentException, so convert's RuntimeException catch sees them.
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("cannot make " + t.getName());
    }

    /** [a,b] to ["a","b"]. */
    private static String quoteItems(String s) {
        StringBuilder b = new StringBuilder("[");
        // Called only on text that matched the array pattern, so the brackets exist. [] yields [],
        // and [ a , b ] yields ["a","b"].
        String body = s.substring(1, s.length() - 1).trim();
        if (!body.isEmpty()) {
            for (String item : body.split(",")) {
                if (b.length() > 1) b.append(',');
                b.append(JSONObject.quote(item.trim()));
            }
        }
        return b.append(']').toString();
    }

    /** A listener the scripts hand in: each call on it is printed and recorded. */
    private static Object listener(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            // Object methods are answered locally, so the proxy can be stored in maps and printed
            // without reaching the scripts.
            if (m.getDeclaringClass() == Object.class) {
                if (m.getName().equals("equals")) return proxy == a[0];
                if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                return type.getSimpleName() + "@script";
            }
            Cocos2dxLuaJavaBridge.toScripts(type.getSimpleName() + "." + m.getName()
                    + "(" + (a == null ? "" : Arrays.deepToString(a).replaceAll("^\\[|\\]$", "")) + ")");
            Class<?> r = m.getReturnType();
            // Boolean methods return false, and void and object methods return null.
            if (r == boolean.class) return false;
            if (r.isPrimitive() && r != void.class) return 0;
            return null;
        });
    }

    private static String unquote(String s) {
        // Only text with a quote at both ends is changed: the quotes are stripped and \" becomes
        // ".
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1).replace("\\\"", "\"");
        }
        return s;
    }

    /** Splits on spaces; "..." and balanced {...} / [...] stay one token. */
    static List<String> tokens(String line) {
        List<String> out = new ArrayList<String>();
        int i = 0, n = line.length();
        while (i < n) {
            while (i < n && Character.isWhitespace(line.charAt(i))) i++;
            if (i >= n) break;
            int start = i, depth = 0;
            boolean quoted = false;
            while (i < n) {
                char c = line.charAt(i);
                if (quoted) {
                    // Inside quotes a backslash skips the next character. A trailing backslash can
                    // push i to n+1, which is why the substring below clamps with Math.min.
                    if (c == '\\') i++;
                    else if (c == '"') quoted = false;
                } else if (c == '"') {
                    quoted = true;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    // A stray closing bracket makes depth negative, so whitespace no longer splits
                    // and the rest of the line stays in one token.
                    depth--;
                } else if (Character.isWhitespace(c) && depth == 0) {
                    break;
                }
                i++;
            }
            out.add(line.substring(start, Math.min(i, n)));
        }
        return out;
    }
}
