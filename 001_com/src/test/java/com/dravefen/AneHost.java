/*
 * Runs one extension's calls under Robolectric the way AIR and Android would. run loads the named
 * extension and attaches a plain activity as AIR's. Each entry then either performs a user action
 * or looks up the named function and calls it, followed by settle. settle launches activities the
 * code started and prints new toasts and events until nothing has happened for a quiet period. The
 * user helpers find views by their text across windows, topmost first.
 */
package com.dravefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The host example: does AIR's part (and Android's launching of activities) for one extension.
 * -Dane.extension names the AneExtension class, -Dane.calls the calls as
 * "name:arg,arg;name:arg" (true/false go as booleans, integers as ints, anything else as
 * strings). Prints each dispatched event as "event code level", each intent started outside the
 * app as "intent ...", each toast as "toast ...", and, after the calls, the texts on screen.
 * Entries starting with "@" are the user's, done by the host: "@click:TEXT" and "@long:TEXT"
 * (click or long-press the view showing TEXT, scrolling lists to find it), "@back", "@texts"
 * (print the texts on screen now), "@install:PACKAGE" (the package is installed, with a launcher
 * activity).
 */
@RunWith(RobolectricTestRunner.class)
public class AneHost {
    /**
     * Counts the context's events printed so far. It persists across settle calls, so each event
     * prints once.
     */
    private int printedEvents = 0;
    /**
     * Counts toasts printed so far, compared against the running count ShadowToast keeps.
     */
    private int printedToasts = 0;

    /**
     * The whole host is one test, and its result is the printed lines.
     */
    @Test
    public void run() throws Exception {
        // newInstance needs a public no-argument constructor, which the AneExtension classes have
        // by default.
        FREExtension extension = (FREExtension) Class.forName(System.getProperty("ane.extension")).newInstance();
        extension.initialize();
        // The shown extensions ignore this id and always return their one shared context.
        FREContext context = extension.createContext("");
        Activity air = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric leaves the window's visibility GONE; Android tells a shown window it is visible.
        air.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Functions read the activity from the context, so it must be set before any call.
        context.setActivity(air);
        String calls = System.getProperty("ane.calls", "");
        if (Integer.getInteger("gms.connect.fail") != null) { // the Play services stand-in fails the next connect with this code
            GoogleApiClient.failNextConnect(Integer.getInteger("gms.connect.fail"), null);
        }
        // An empty property gives no calls; splitting an empty string would otherwise yield one
        // empty call.
        for (String call : calls.isEmpty() ? new String[0] : calls.split(";")) {
            // Splits at the first colon only. For example, "buy:gold:1,x" gives the name "buy" and
            // the arguments "gold:1" and "x".
            String[] nameArgs = call.split(":", 2);
            if (call.startsWith("@")) {
                System.out.println("user " + call.substring(1));
                // For "@click:OK" the action is "click" and the text is "OK". With no colon, the
                // text is empty.
                user(nameArgs[0].substring(1), nameArgs.length > 1 ? nameArgs[1] : "");
                settle(context);
                continue;
            }
            // A limit of -1 keeps empty pieces, so "f:a,,b" passes three arguments with an empty
            // string in the middle. With no colon, no arguments are passed.
            String[] texts = nameArgs.length > 1 ? nameArgs[1].split(",", -1) : new String[0];
            FREObject[] args = new FREObject[texts.length];
            for (int i = 0; i < texts.length; i++) {
                args[i] = value(texts[i]);
            }
            // A name the context does not know gives null, and the call below then throws, failing
            // the run.
            FREFunction function = context.getFunctions().get(nameArgs[0]);
            System.out.println("call " + call);
            function.call(context, args);
            settle(context);
        }
        // The texts still on screen after the last entry are printed as the final state.
        printTexts();
    }

    /**
     * Prints the texts of every window root, in the order WindowManagerGlobal lists them.
     */
    private static void printTexts() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            printTexts(WindowManagerGlobal.getInstance().getRootView(name));
        }
    }

    /** The user's action on the topmost window that shows the text (tests use it too). */
    public static void user(String action, String text) {
        // "texts" and "install" need no window, so they are handled before any root is looked up.
        if (action.equals("texts")) {
            printTexts();
            return;
        }
        if (action.equals("install")) {
            install(text);
            return;
        }
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // The last root name is taken as the topmost window, and that window gets the back key.
        View root = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        if (action.equals("back")) {
            // A full press is sent, down then up, since back handling can wait for the up event.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        // Windows are searched topmost first, each with up to 20 rounds of searching and
        // scrolling.
        for (int i = names.length - 1; i >= 0; i--) {
            root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            for (int scrolls = 0; scrolls < 20; scrolls++) {
                View view = find(root, text);
                if (view != null) {
                    // The match is often a label inside a clickable row, so this climbs parents
                    // until one accepts the action.
                    while (!(action.equals("long") ? view.isLongClickable() : view.hasOnClickListeners())) {
                        view = (View) view.getParent();
                    }
                    if (action.equals("long")) {
                        view.performLongClick();
                    } else {
                        view.performClick();
                    }
                    return;
                }
                // On the first round, lists are reset to the top so that the search covers them
                // whole. Later rounds page down by half a list. The loop stops when nothing could
                // scroll.
                if (!scrollLists(root, scrolls == 0)) {
                    break;
                }
                // Lets lists lay out their new rows before the next search.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Reached when no window shows the text even after scrolling, which fails the run.
        throw new IllegalStateException("no view shows " + text);
    }

    /** Installs a package with a launcher activity, as the user would from the store. */
    public static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is named after the package plus ".Main". With the MAIN/LAUNCHER filter, a
        // launch-intent lookup for the package finds it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The view showing the text in the topmost window that has one, or null. */
    public static View shown(String text) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View view = find(WindowManagerGlobal.getInstance().getRootView(names[i]), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Subtrees that are not visible are skipped whole, so text inside them never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Non-breaking spaces count as plain spaces, so a label that uses one between two words
        // still matches the same words typed with a normal space.
        if (view instanceof TextView && ((TextView) view).getText().toString().replace('\u00a0', ' ').equals(text)) {
            return view;
        }
        // The search is depth-first with children in order, so the first match in layout order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls each list back to its top (first) or down by half its height; false if none could. */
    private static boolean scrollLists(View view, boolean first) {
        boolean scrolled = false;
        // On the first round, a list already at its top needs no reset, so it counts only if it
        // can scroll up.
        if (view instanceof AbsListView && first && view.canScrollVertically(-1)) {
            ((AbsListView) view).setSelection(0);
            scrolled = true;
        } else if (view instanceof AbsListView && view.canScrollVertically(1)) {
            ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            scrolled = true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Nested lists are scrolled too. The result is true if any list moved.
            scrolled |= scrollLists(((ViewGroup) view).getChildAt(i), first);
        }
        return scrolled;
    }

    private static FREObject value(String text) {
        // Only lower-case "true" and "false" become booleans, so "True" stays a string.
        if (text.equals("true") || text.equals("false")) {
            return FREObject.newObject(Boolean.parseBoolean(text));
        }
        // At most nine digits always fit in an int: 999999999 becomes an int, while 1234567890
        // stays a string.
        if (text.matches("-?\\d{1,9}")) {
            return FREObject.newObject(Integer.parseInt(text));
        }
        return FREObject.newObject(text);
    }

    /** Runs the main looper, launches started activities and prints events until all is quiet. */
    private void settle(FREContext context) throws Exception {
        // ane.timeout bounds the whole settle, 30000 ms by default, so a run that never goes quiet
        // still ends.
        long limit = System.currentTimeMillis() + Long.getLong("ane.timeout", 30000);
        long quietSince = System.currentTimeMillis();
        // The loop ends once nothing has happened for ane.quiet milliseconds (1500 by default), or
        // at the limit.
        while (System.currentTimeMillis() < limit && System.currentTimeMillis() - quietSince < Long.getLong("ane.quiet", 1500)) {
            // Pending main-looper work counts as activity. It is checked before idle runs that
            // work.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            // Launching one activity may start more, and this loop drains those too, in order.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                busy = true;
                launch(intent);
            }
            // Only the latest toast's text is read, so several toasts shown between two rounds
            // print as one line.
            if (ShadowToast.shownToastCount() > printedToasts) {
                busy = true;
                printedToasts = ShadowToast.shownToastCount();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
            List<String> events = context.getEvents();
            for (; printedEvents < events.size(); printedEvents++) {
                busy = true;
                System.out.println("event " + events.get(printedEvents));
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            // The short sleep gives background threads, such as the save and load workers, time to
            // post their events.
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        Class<?> type = null;
        try {
            // Intents with no explicit component, such as implicit view intents, are printed
            // rather than launched.
            if (intent.getComponent() != null) {
                type = Class.forName(intent.getComponent().getClassName());
            }
        } catch (ClassNotFoundException e) {
            // A component that is not on the classpath is treated as outside the app as well.
            type = null;
        }
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            System.out.println("intent " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        System.out.println("started " + type.getName());
        // The activity is built with the intent, so getIntent returns the extras the function put
        // in.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) type, intent).create();
        // As on Android, an activity that finishes in onCreate is not started.
        if (!controller.get().isFinishing()) {
            // Runs the rest of the lifecycle up to resumed and visible, so the activity's views
            // are shown and can be found and clicked.
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
    }

    private static void printTexts(View view) {
        // A null root is skipped, as are views that are not visible.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
