/*
 * Checks APP's routing of messages by key. A handler registered under a key receives what is sent
 * to that key, and a later registration replaces the earlier one. Sends made from a worker thread
 * still arrive on the main looper, and a key with no handler drops the message.
 */
package com.garmevan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APPTest {

    private static Handler recorder(final List<Message> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message because the looper recycles the original after handleMessage
                // returns, which would clear what, arg1, arg2 and obj before the assertions.
                into.add(Message.obtain(msg));
            }
        };
    }

    @Test
    public void messageFromAnyThreadReachesOnlyTheHandlerRegisteredLast() throws Exception {
        List<Message> first = new ArrayList<>();
        List<Message> last = new ArrayList<>();
        APP.RegHandler(1001, recorder(first));
        APP.RegHandler(1001, recorder(last));

        Thread worker = new Thread(() -> {
            APP.SendMessage(1001, 24, 3, 5, "row");
            // The shorter form is checked only for what and arg1.
            APP.SendMessage(1001, 28, 42);
        });
        worker.start();
        worker.join();
        // The worker has already joined, so both sends are queued, and idling runs them on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.isEmpty());
        assertEquals(2, last.size());
        Message full = last.get(0);
        assertEquals(24, full.what);
        assertEquals(3, full.arg1);
        assertEquals(5, full.arg2);
        assertEquals("row", full.obj);
        assertEquals(28, last.get(1).what);
        assertEquals(42, last.get(1).arg1);
    }

    @Test
    public void messageToAKeyWithoutHandlerIsDropped() {
        List<Message> other = new ArrayList<>();
        APP.RegHandler(2001, recorder(other));

        APP.SendMessage(2002, 4, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.isEmpty());
    }
}
