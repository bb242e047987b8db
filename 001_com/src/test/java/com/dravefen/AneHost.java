package com.dravefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The host example: does AIR's part (and Android's launching of activities) for one extension.
 * -Dane.extension names the AneExtension class, -Dane.calls the calls as
 * "name:arg,arg;name:arg" (true/false go as booleans, integers as ints, anything else as
 * strings). Prints each dispatched event as "event code level", each intent started outside the
 * app as "intent ...", and, after the calls, the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AneHost {
    private int printedEvents = 0;

    @Test
    public void run() throws Exception {
        FREExtension extension = (FREExtension) Class.forName(System.getProperty("ane.extension")).newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        Activity air = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(air);
        String calls = System.getProperty("ane.calls", "");
        if (Integer.getInteger("gms.connect.fail") != null) { // the Play services stand-in fails the next connect with this code
            GoogleApiClient.failNextConnect(Integer.getInteger("gms.connect.fail"), null);
        }
        for (String call : calls.isEmpty() ? new String[0] : calls.split(";")) {
            String[] nameArgs = call.split(":", 2);
            String[] texts = nameArgs.length > 1 ? nameArgs[1].split(",", -1) : new String[0];
            FREObject[] args = new FREObject[texts.length];
            for (int i = 0; i < texts.length; i++) {
                args[i] = value(texts[i]);
            }
            FREFunction function = context.getFunctions().get(nameArgs[0]);
            System.out.println("call " + call);
            function.call(context, args);
            settle(context);
        }
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            printTexts(WindowManagerGlobal.getInstance().getRootView(name));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static FREObject value(String text) {
        if (text.equals("true") || text.equals("false")) {
            return FREObject.newObject(Boolean.parseBoolean(text));
        }
        if (text.matches("-?\\d{1,9}")) {
            return FREObject.newObject(Integer.parseInt(text));
        }
        return FREObject.newObject(text);
    }

    /** Runs the main looper, launches started activities and prints events until all is quiet. */
    private void settle(FREContext context) throws Exception {
        long limit = System.currentTimeMillis() + Long.getLong("ane.timeout", 30000);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < limit && System.currentTimeMillis() - quietSince < Long.getLong("ane.quiet", 1500)) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                busy = true;
                launch(intent);
            }
            List<String> events = context.getEvents();
            for (; printedEvents < events.size(); printedEvents++) {
                busy = true;
                System.out.println("event " + events.get(printedEvents));
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        Class<?> type = null;
        try {
            if (intent.getComponent() != null) {
                type = Class.forName(intent.getComponent().getClassName());
            }
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            System.out.println("intent " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        System.out.println("started " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) type, intent).create();
        // As on Android, an activity that finishes in onCreate is not started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
    }

    private static void printTexts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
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
