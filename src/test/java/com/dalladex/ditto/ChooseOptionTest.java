/*
 * Robolectric test that clicks the gallery view and checks the picker intent it starts. It then
 * feeds that intent back, first as a cancel and then as a picked photo, to check that only the
 * second opens KLMNOPQR with the URI string.
 */
package com.dalladex.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseOptionTest {
    @Test
    public void galleryPickOpensTheEditorWithThePhoto() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseOption.class);
        ChooseOption choose = Robolectric.buildActivity(ChooseOption.class, start).setup().get();
        choose.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancel with null data must start nothing and leave the screen open, since
        // onActivityResult's check fails on RESULT_CANCELED.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertFalse(choose.isFinishing());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The same pick intent is passed back so the result arrives under the request code
        // ChooseOption sent.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(choose).getNextStartedActivity();
        assertEquals(KLMNOPQR.class.getName(), editor.getComponent().getClassName());
        // The extra holds the URI's string form, equal to photo.toString().
        assertEquals(photo.toString(), editor.getStringExtra("image_Uri"));
    }
}
