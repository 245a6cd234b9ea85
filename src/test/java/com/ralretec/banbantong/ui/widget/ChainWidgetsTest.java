/*
 * Robolectric tests that load the chat and moments layouts and check that each view id resolves to
 * its custom widget class, then click the buttons of dialogs from ConfirmDialogBuilder. One
 * listener and one builder serve both dialogs, so clicks pile up in a single list in the order
 * they happen.
 */
package com.ralretec.banbantong.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.ralretec.banbantong.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The widgets and dialogs that reach AppUtils: the chat and moments views inflate from their
 * layouts, and the confirm dialog runs its button listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainWidgetsTest {

    @Test
    public void chatAndMomentsLayoutsInflateWithTheirViews() {
        // A bare Activity is enough here: it supplies the window the layout inflates into, and
        // instanceof proves the tags in the XML build these classes.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        chat.setContentView(R.layout.activity_chat_to_friend);
        assertTrue(chat.findViewById(R.id.lay_root) instanceof ResizeLayout);
        assertTrue(chat.findViewById(R.id.list_message_pull_down_view) instanceof PullDownView);
        assertTrue(chat.findViewById(R.id.slidingdrawer) instanceof MultiDirectionSlidingDrawer);
        assertTrue(chat.findViewById(R.id.text_input) instanceof CatchPasteEditText);
        Activity moments = Robolectric.buildActivity(Activity.class).setup().get();
        moments.setContentView(R.layout.activity_moments);
        assertTrue(moments.findViewById(R.id.list_moments) instanceof ParallaxScrollListView);
    }

    @Test
    public void confirmDialogRunsItsListenerAndDismissesUnlessAskedNotTo() {
        // Entries arrive in click order: index 0 is the first dialog's positive click, index 1 the
        // kept dialog's positive click, index 2 its negative click.
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity).setMessage("Delete?")
                .setPositiveButton("OK", listener);
        CustomDialog dialog = builder.create();
        dialog.show();
        // No negative button was given, so the negative view is expected to be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());

        // The builder still holds the message and positive button from before; the positive click
        // should now leave the dialog open.
        CustomDialog kept = builder.setPositiveDismiss(false).setNegativeButton("No", listener).create();
        kept.show();
        kept.findViewById(R.id.positiveButton).performClick();
        assertTrue(kept.isShowing());
        kept.findViewById(R.id.negativeButton).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(2));
        assertFalse(kept.isShowing());
    }
}
