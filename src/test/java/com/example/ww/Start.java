/*
 * Reads a calls file line by line and sends each line to the host activity's channels as a Dart
 * method call, printing each reply as a REPLY line. When a call starts an activity, play builds
 * PlayerActivity from that intent. It attaches print-only listeners for ad and error events
 * between create and the remaining lifecycle steps, then samples the player over twelve seconds of
 * simulated time. toJava turns the JSON argument text into the maps and lists that the channel
 * handlers receive.
 */
package com.example.ww;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.event.AdEvent2;
import app.event.PlaybackEvent;
import app.player.PlayerOverlayView;
import events.EventCallback;
import events.EventType;
import events.LabelEvent;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import page.WebPlayerPage;

/**
 * The start command: runs the app under Robolectric, plays the Dart side of its channels from a
 * calls file (-Dcalls=FILE; each line: channel, method, JSON arguments; ${media} stands for the
 * shipped local HLS playlist), follows the activity the app starts and prints what the player does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Built the same way as the media URL in AppShellTest; each ${media} in an argument is
        // replaced with it before parsing.
        String media = "file://" + new File("src/test/resources/media/master.m3u8").getAbsolutePath();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The path comes from the calls system property and defaults to the file under test
        // resources; all lines are read before the first call is sent.
        for (String line : Files.readAllLines(new File(System.getProperty("calls", "src/test/resources/calls.txt")).toPath())) {
            // Splits on runs of whitespace into at most three parts, so the JSON in the third part
            // may contain spaces. For example, a line of channel, method and an object with spaces
            // inside gives exactly those three parts.
            String[] parts = line.trim().split("\\s+", 3);
            // Skipped: blank lines (trimmed, they split into one empty part), one-word lines, and
            // lines whose first word starts with #.
            if (parts.length < 2 || parts[0].startsWith("#")) {
                continue;
            }
            // Without a third part the call carries null arguments. A third part must be a JSON
            // object, because the JSONObject constructor throws on anything else, and that
            // exception ends the run.
            Object args = parts.length == 3 ? toJava(new JSONObject(parts[2].replace("${media}", media))) : null;
            main.getFlutterEngine().getDartExecutor().invokeMethod(parts[0], new MethodCall(parts[1], args), new MethodChannel.Result() {
                public void success(Object result) { System.out.println("REPLY " + parts[1] + ": " + result); }
                public void error(String code, String message, Object details) { System.out.println("REPLY " + parts[1] + ": error " + code + " " + message); }
                public void notImplemented() { System.out.println("REPLY " + parts[1] + ": not implemented"); }
            });
            // One started intent is taken per line, and play runs to its end before the next line
            // is sent.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                play(next);
            }
        }
    }

    private static void play(Intent intent) {
        // Prints the started class's short name and its extras bundle.
        System.out.println("STARTED " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        // The listeners join between create and resume, so what the player reports while it sets up prints.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        // overlay finds the player view that create has already built, so listeners can be
        // attached before start.
        PlayerOverlayView overlay = AppShellTest.overlay(controller.get());
        // Each of the five types gets a dynamic proxy that implements both EventCallback and the
        // handler interface named by that type's event enum. ERROR takes its handler from
        // PlaybackEvent; each ad type takes its handler from the AdEvent2 constant of the same
        // name, so valueOf throws if there is no such constant.
        for (EventType type : new EventType[]{EventType.AD_IMPRESSION, EventType.AD_COMPLETE, EventType.AD_SKIPPED,
                EventType.AD_ERROR, EventType.ERROR}) {
            Class<?> handler = type == EventType.ERROR ? PlaybackEvent.ERROR.getHandlerClass()
                    : AdEvent2.valueOf(type.name()).getHandlerClass();
            // The proxy answers hashCode, equals and toString itself, using identity and the
            // type's name, so collections that hash or compare callbacks treat each proxy as
            // distinct. Any other method prints through report and returns null.
            overlay.getPlayer().addListener(type, (EventCallback) Proxy.newProxyInstance(Start.class.getClassLoader(),
                    new Class<?>[]{EventCallback.class, handler}, (proxy, method, args) ->
                            method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                            : method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("toString") ? type.name() : report(type, args)));
        }
        // Completes the lifecycle only after every listener is in place.
        controller.start().postCreate(null).resume().visible();
        Object state = null;
        // 120 steps of 100 ms give 12 s of simulated playback.
        for (int i = 0; i < 120; i++) {
            AppShellTest.idle(100);
            // Prints a PLAYER line whenever the state object changes, and otherwise on every tenth
            // step, i.e. once per simulated second at steps 9, 19, 29 and so on.
            if (overlay.getPlayer().getState() != state || i % 10 == 9) {
                state = overlay.getPlayer().getState();
                System.out.println("PLAYER " + state + " position " + overlay.getPlayer().getPosition()
                        + " / " + overlay.getPlayer().getDuration());
            }
        }
        // Pausing and destroying ends this player before the next calls line is sent.
        controller.pause().destroy();
    }

    /**
     * Prints an EVENT line. For ERROR and AD_ERROR the first argument is cast to LabelEvent and
     * its code and message are appended, so those callbacks must pass one.
     */
    private static Object report(EventType type, Object[] args) {
        System.out.println("EVENT " + type + (type == EventType.ERROR || type == EventType.AD_ERROR
                ? " " + ((LabelEvent) args[0]).code + " " + ((LabelEvent) args[0]).message : ""));
        return null;
    }

    /**
     * Converts recursively at every depth: a JSONObject becomes a HashMap and a JSONArray becomes
     * an ArrayList. Any other value, including JSONObject.NULL, is returned as it is.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }
}
