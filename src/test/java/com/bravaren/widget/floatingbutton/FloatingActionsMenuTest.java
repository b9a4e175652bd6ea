package com.bravaren.widget.floatingbutton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
        AppDriver.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
        FloatingActionsMenu menu = list.findViewById(R.id.button_floating_menu);

        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(menu.isExpanded());
        list.findViewById(R.id.menu_msgselectall).performClick();

        assertFalse(menu.isExpanded());
        assertTrue(AppDriver.waitFor(() -> checked(messages.getAdapter()) == 3));
    }

    private static int checked(ListAdapter adapter) {
        int checked = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            checked += ((InformationListItemWithCheckBox) adapter.getItem(i)).isChecked() ? 1 : 0;
        }
        return checked;
    }
}
