/*
 * Drives the inbox's FloatingActionsMenu with real clicks and touch events after logging in
 * through MessagesSession against a fresh server. One test expands the menu with its last child,
 * the main button, then picks select-all, and expects the menu to collapse and all three messages
 * to end up checked. The other presses the main button, drags the touch off it and lifts it. It
 * expects no pressed state, no long click and no expansion.
 */
package com.bravaren.widget.floatingbutton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornevan.myfleet.AppDriver;
import com.oblanix.ui.MessagesList;
import com.ralrivik.MessagesSession;
import com.ralrivik.adapters.InformationListItemWithCheckBox;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.FleetServer;

/** The floating menu of the inbox: its main button opens the actions, an action runs and closes it. */
@RunWith(RobolectricTestRunner.class)
public class FloatingActionsMenuTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        MessagesSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void selectAllFromTheMenuChecksEveryMessage() {
        MessagesList list = MessagesSession.open(MessagesList.class, new Intent(RuntimeEnvironment.getApplication(), MessagesList.class));
        ListView messages = list.findViewById(R.id.messages_listview);
        // The list fills asynchronously; the adapter is null until then, hence the null check
        // before getCount.
        AppDriver.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
        FloatingActionsMenu menu = list.findViewById(R.id.button_floating_menu);

        // The main button is the menu's last child; clicking it expands the menu so the action
        // inside becomes clickable.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(menu.isExpanded());
        list.findViewById(R.id.menu_msgselectall).performClick();

        assertFalse(menu.isExpanded());
        // The checks may be applied after the click returns, so the count is polled; checked()
        // reads the adapter items, not the visible rows.
        assertTrue(AppDriver.waitFor(() -> checked(messages.getAdapter()) == 3));
    }

    @Test
    public void pressOnTheMainButtonDraggedOffAndLiftedLeavesItUnpressed() {
        MessagesList list = MessagesSession.open(MessagesList.class, new Intent(RuntimeEnvironment.getApplication(), MessagesList.class));
        FloatingActionsMenu menu = list.findViewById(R.id.button_floating_menu);
        View button = menu.getChildAt(menu.getChildCount() - 1);
        // A zero width means the menu is not laid out yet, and the centre coordinates below would
        // all be 0.
        AppDriver.waitFor(() -> button.getWidth() > 0);
        // A one-element array so the lambda can set it; it must stay false.
        boolean[] longClicked = {false};
        menu.setLongClickListener(v -> longClicked[0] = true);
        float x = (button.getLeft() + button.getRight()) / 2f;
        float y = (button.getTop() + button.getBottom()) / 2f;
        // 300 pixels above the button's top, so the move leaves the button before the finger is
        // lifted.
        float outside = button.getTop() - 300;

        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, outside, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, outside, 0));
        // Advancing the clock two seconds lets any delayed long-press or pressed-state callback
        // run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(button.isPressed());
        assertFalse(longClicked[0]);
        assertFalse(menu.isExpanded());
    }

    private static int checked(ListAdapter adapter) {
        int checked = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item is cast to InformationListItemWithCheckBox, so any other item type in the
            // adapter throws ClassCastException.
            checked += ((InformationListItemWithCheckBox) adapter.getItem(i)).isChecked() ? 1 : 0;
        }
        return checked;
    }
}
