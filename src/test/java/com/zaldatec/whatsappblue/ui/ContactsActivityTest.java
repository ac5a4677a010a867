/*
 * Robolectric tests of the contacts screen. A stub provider is filled with three WhatsApp rows and
 * one phone row, and the screen is opened with the drawer's intent. The tests check listing by
 * name, check marks that follow SplashActivity.selectedContacts, row taps, Select all, recreation
 * and back. The list and its check marks fill in after loading, so every check of them goes
 * through Waits.until.
 */
package com.zaldatec.whatsappblue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.stubs.ContactsProvider;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /**
     * Rows with this MIME type are the ones the screen lists; Bob has a phone MIME type and must
     * stay out.
     */
    private static final String WHATSAPP = "vnd.android.cursor.item/vnd.com.whatsapp.profile";

    private ActivityController<ContactsActivity> controller;
    private ContactsActivity activity;
    private ListView list;

    @Before
    public void insertContacts() {
        // Registers the stub under the contacts authority so the screen's queries on
        // ContactsContract.Data reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // "Adam " keeps its trailing space: the list shows it that way and Select all stores it
        // that way, while a row tap is expected to store "Adam".
        String[][] rows = { { "Zoe", WHATSAPP }, { "Adam ", WHATSAPP },
                { "Bob", "vnd.android.cursor.item/phone_v2" }, { "Mia", WHATSAPP } };
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.DISPLAY_NAME, row[0]);
            values.put(ContactsContract.Data.LOOKUP_KEY, "key-" + row[0]);
            values.put(ContactsContract.Data.MIMETYPE, row[1]);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // The set is static and outlives each test, so it starts empty here.
        SplashActivity.selectedContacts.clear();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(ContactsActivity.class,
                Screens.openFromDrawer("WhatsApp Contacts")).setup();
        activity = controller.get();
        listed();
    }

    private void listed() throws Exception {
        list = (ListView) activity.findViewById(R.id.list);
        // Three rows means the four inserted rows were filtered down to the WhatsApp ones.
        Waits.until(() -> list.getChildCount() == 3);
    }

    private CheckedTextView row(int position) {
        return (CheckedTextView) list.getChildAt(position).findViewById(android.R.id.text1);
    }

    /** Waits until the rows show these check marks. */
    private void rowsChecked(Boolean... checked) throws Exception {
        // Compares whole lists so one call checks all three rows together, retried until they
        // match.
        Waits.until(() -> Arrays.asList(checked).equals(Arrays.asList(row(0).isChecked(),
                row(1).isChecked(), row(2).isChecked())));
    }

    @Test
    public void listsWhatsAppContactsByNameCheckedWhenSelected() throws Exception {
        SplashActivity.selectedContacts.add("Mia");
        open();
        // Sorted by name: "Adam " comes before "Mia" and "Zoe", whatever the insert order.
        assertEquals("Adam ", row(0).getText().toString());
        assertEquals("Mia", row(1).getText().toString());
        assertEquals("Zoe", row(2).getText().toString());
        rowsChecked(false, true, false);
        assertFalse(ContactsActivity.selectAllView.isChecked());
    }

    @Test
    public void listIsBackOnceAfterTheScreenIsRecreated() throws Exception {
        open();
        activity = controller.recreate().get();
        listed();
        // One child in the container shows the fragment was restored, not added a second time.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        assertEquals("Zoe", row(2).getText().toString());
    }

    @Test
    public void tappingARowChecksAndSelectsItThenUnchecksAndRemovesIt() throws Exception {
        open();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertTrue(row(0).isChecked());
        // A row tap stores the trimmed name.
        assertEquals(new HashSet<>(Arrays.asList("Adam")), SplashActivity.selectedContacts);

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertFalse(row(0).isChecked());
        assertTrue(SplashActivity.selectedContacts.isEmpty());
    }

    @Test
    public void selectAllChecksEveryContactAndUncheckingClearsThem() throws Exception {
        open();
        ContactsActivity.selectAllView.performClick();
        assertTrue(ContactsActivity.selectAllView.isChecked());
        assertTrue(PreferenceHelper.getBoolean(activity, "PREF_KEY_ALL_CONTACTS_SELECTED", false));
        // The set fills after the click returns, so the test waits for three names.
        Waits.until(() -> SplashActivity.selectedContacts.size() == 3);
        assertTrue(SplashActivity.selectedContacts.containsAll(Arrays.asList("Adam ", "Mia", "Zoe")));
        rowsChecked(true, true, true);

        ContactsActivity.selectAllView.performClick();
        assertFalse(ContactsActivity.selectAllView.isChecked());
        assertFalse(PreferenceHelper.getBoolean(activity, "PREF_KEY_ALL_CONTACTS_SELECTED", true));
        // The box is expected to stay disabled while the clearing runs, so waiting for it to be
        // enabled again marks the end before the set is read.
        Waits.until(() -> ContactsActivity.selectAllView.isEnabled());
        assertTrue(SplashActivity.selectedContacts.isEmpty());
        rowsChecked(false, false, false);
    }

    @Test
    public void toolbarBackReturnsHomeWithTheReturnSlide() throws Exception {
        open();
        Screens.tapToolbarButton(activity);
        assertTrue(activity.isFinishing());
        // Toolbar back must give the same return slide pair as the back key.
        assertEquals(R.anim.anim_right_to_left_return,
                shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_left_to_right_return,
                shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
