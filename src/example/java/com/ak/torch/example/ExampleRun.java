package com.ak.torch.example;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the example under Robolectric: -Dexample.args="TYPES... NETWORK" (default every type from
 * UBiX), then lets 6 s of app time pass and checks each type was loaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        String[] args = System.getProperty("example.args", "all ubix").trim().split("\\s+");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class).putExtra("args", args);
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        for (String type : args[0].equals("all") ? ExampleActivity.TYPES.keySet() : Arrays.asList(args).subList(0, args.length - 1)) {
            assertTrue(type + " loaded", activity.log.stream().anyMatch(line -> line.startsWith(type + " loaded")));
            assertTrue(type + " shown", activity.log.stream().anyMatch(line -> line.startsWith(type + " onAdShow")));
        }
    }
}
