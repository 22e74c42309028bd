/*
 * Exercises the collage editor KLMNOPQR and the share screen STUVWXYZ under Robolectric. Each test
 * writes a small image whose left and right halves differ in colour, then starts the editor with
 * its file URI under "image_Uri". Results are read from a software rendering of a view (shot) or
 * from the bitmaps held by the slot ImageViews. The two half colours show whether a slot presents
 * the photo plain or mirrored, and a tint shows up as changed channel values. Gallery picks and
 * the eraser's answer are fed back through Robolectric's records of started activities and
 * receiveResult. Save paths idle the main looper before files under external storage are checked.
 */
package com.dalladex.ditto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The editor and the share screen, with the editor started as ChooseOption starts it. */
@RunWith(RobolectricTestRunner.class)
public class KLMNOPQRTest {
    static final int WHITE = Color.WHITE;
    static final int GREEN = Color.GREEN;
    /**
     * The colour the tests expect at the top-left of background one, the editor's opening
     * background.
     */
    static final int BACKGROUND_1 = Color.rgb(195, 34, 34);
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Counter that gives each written image its own file name within a test.
     */
    int files;

    /** Writes a w x h image, left half `left`, right half `right`, and gives its file URI. */
    Uri image(int w, int h, int left, int right, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole bitmap gets `right` first and the left half is drawn over it; for w = 40 the
        // rectangle covers columns 0 to 19, leaving 20 to 39 as `right`.
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, w / 2, h, paint);
        File file = new File(app.getFilesDir(), "image" + files++);
        FileOutputStream out = new FileOutputStream(file);
        // PNG keeps the colours exactly; JPEG does not, which is why the JPEG checks use
        // assertNear.
        bitmap.compress(format, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    KLMNOPQR start(Uri photo) {
        Intent intent = new Intent(app, KLMNOPQR.class).putExtra("image_Uri", photo.toString());
        // setup() runs the lifecycle up to resume and lays out the views, so sizes and positions
        // are ready for shot and slot.
        return Robolectric.buildActivity(KLMNOPQR.class, intent).setup().get();
    }

    KLMNOPQR start() throws Exception {
        // The default photo is 40 x 40, white on the left and green on the right.
        return start(image(40, 40, WHITE, GREEN, Bitmap.CompressFormat.PNG));
    }

    static Bitmap shot(View view) {
        // Runs posted main looper work first, so changes made by clicks are in place before
        // drawing.
        shadowOf(getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Coordinates in the bitmap are relative to `view`'s own top-left.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel shown in the collage shot at fraction f across the slot, halfway down. */
    static int slot(Activity a, Bitmap shot, int id, float f) {
        View slot = a.findViewById(id);
        View frame = (View) slot.getParent();
        // Adds the frame's and the slot's offsets, so `shot` has to begin at the origin of the
        // slot's frame's parent, as both the rootRelative shot and the saved collage do in these
        // tests. Example: f = .25 samples a quarter across the slot, halfway down.
        return shot.getPixel(frame.getLeft() + slot.getLeft() + (int) (slot.getWidth() * f),
                frame.getTop() + slot.getTop() + slot.getHeight() / 2);
    }

    /** The image's pixel a quarter across, halfway down, in every slot of every frame. */
    static List<Integer> slotImages(Activity a) {
        List<Integer> pixels = new ArrayList<>();
        ViewGroup root = a.findViewById(R.id.rootRelative);
        // Index starts at 1 because child 0 of the root is not a frame; every frame is read,
        // visible or not.
        for (int f = 1; f < root.getChildCount(); f++) {
            ViewGroup frame = (ViewGroup) root.getChildAt(f);
            for (int s = 0; s < frame.getChildCount(); s++) {
                // Each frame child is taken to be an ImageView holding a BitmapDrawable; any other
                // child makes the cast fail.
                Bitmap b = ((BitmapDrawable) ((ImageView) frame.getChildAt(s)).getDrawable()).getBitmap();
                // A quarter across falls in the left half of the bitmap.
                pixels.add(b.getPixel(b.getWidth() / 4, b.getHeight() / 2));
            }
        }
        // The tests expect 52 slots across all frames, so a changed layout fails here rather than
        // quietly checking fewer slots.
        assertEquals(52, pixels.size());
        return pixels;
    }

    static void assertNear(int expected, int actual) {
        // Allows less than 3 of difference per red, green and blue channel and ignores alpha; the
        // failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 3
                && Math.abs(Color.green(expected) - Color.green(actual)) < 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 3);
    }

    void pick(KLMNOPQR a, Uri uri) {
        a.findViewById(R.id.gallery).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // Answers the pick request with RESULT_OK and the image URI as the intent data, as a
        // gallery would.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void opensWithThePhotoInEverySlotOfFrameOneOverBackgroundOne() throws Exception {
        KLMNOPQR a = start();
        Bitmap shot = shot(a.findViewById(R.id.rootRelative));
        // (2, 2) is outside every slot and shows the background.
        assertEquals(BACKGROUND_1, shot.getPixel(2, 2));
        // every other slot is mirrored, so its left side shows the photo's right half
        assertEquals(WHITE, slot(a, shot, R.id.frame1_1, .25f));
        assertEquals(GREEN, slot(a, shot, R.id.frame1_2, .25f));
        assertEquals(WHITE, slot(a, shot, R.id.frame1_3, .25f));
        assertEquals(GREEN, slot(a, shot, R.id.frame1_4, .25f));
    }

    @Test
    public void anUnreadablePhotoClosesTheScreen() {
        // The screen finishes during setup when the photo can't be read.
        assertTrue(start(Uri.fromFile(new File(app.getFilesDir(), "missing.png"))).isFinishing());
    }

    @Test
    public void mirrorStripTogglesAndAFrameButtonShowsOnlyItsFrameHighlighted() throws Exception {
        KLMNOPQR a = start();
        View strip = a.findViewById(R.id.mirror_ditto);
        a.findViewById(R.id.mirror).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Opening the frame strip hides the background strip.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.background_scroll).getVisibility());
        ImageButton button = a.findViewById(R.id.mirror_11);
        button.performClick();
        ViewGroup root = a.findViewById(R.id.rootRelative);
        for (int f = 1; f <= 15; f++) {
            // Root children 1 to 15 are frames; only frame 11 stays visible and the rest are GONE.
            assertEquals(f == 11 ? View.VISIBLE : View.GONE, root.getChildAt(f).getVisibility());
        }
        // The chosen button is tinted cyan. The others get white under MULTIPLY, which leaves
        // their colours as they are.
        assertEquals(new PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY), button.getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY),
                ((ImageButton) a.findViewById(R.id.mirror_1)).getColorFilter());
        // frame 11: slots 2 and 3 tinted #4FC3F7, 4 and 5 #FFA726
        Bitmap shot = shot(root);
        assertEquals(WHITE, slot(a, shot, R.id.frame11_1, .25f));
        // The expected values are the photo's colour multiplied channel by channel by the tint:
        // green (0, 255, 0) times #4FC3F7 gives (0, 195, 0), white times a tint gives the tint
        // itself, and green times #FFA726 gives (0, 167, 0).
        assertNear(Color.rgb(0, 195, 0), slot(a, shot, R.id.frame11_2, .25f));
        assertNear(Color.rgb(79, 195, 247), slot(a, shot, R.id.frame11_3, .25f));
        assertNear(Color.rgb(0, 167, 0), slot(a, shot, R.id.frame11_4, .25f));
        assertNear(Color.rgb(255, 167, 38), slot(a, shot, R.id.frame11_5, .25f));
        a.findViewById(R.id.mirror).performClick();
        // A second click on the mirror button hides the strip.
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void backgroundStripTogglesAndABackgroundButtonSetsItsBackground() throws Exception {
        KLMNOPQR a = start();
        View strip = a.findViewById(R.id.background_scroll);
        a.findViewById(R.id.backgrond_button).performClick();
        // The background strip starts out visible; each click on the button toggles it.
        assertEquals(View.INVISIBLE, strip.getVisibility());
        a.findViewById(R.id.backgrond_button).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        a.findViewById(R.id.bng_5).performClick();
        // Sampled from a shot of background_view alone, so (2, 2) is its own top-left.
        assertEquals(Color.rgb(195, 187, 34), shot(a.findViewById(R.id.background_view)).getPixel(2, 2));
    }

    @Test
    public void aPickedLandscapeImageBecomesTheBackgroundOthersAreRefused() throws Exception {
        KLMNOPQR a = start();
        View background = a.findViewById(R.id.background_view);
        pick(a, image(20, 40, Color.BLUE, Color.BLUE, Bitmap.CompressFormat.PNG));
        // 20 x 40 is portrait and is refused with this toast.
        assertEquals("Incompatible Image !!! Width should be greater that height.", ShadowToast.getTextOfLatestToast());
        File junk = new File(app.getFilesDir(), "junk.png");
        // An empty file that no decoder reads, which gets a different toast.
        new FileOutputStream(junk).close();
        pick(a, Uri.fromFile(junk));
        assertEquals("Incompatible image (or) Empty image.", ShadowToast.getTextOfLatestToast());
        // After both refusals the background is still background one.
        assertEquals(BACKGROUND_1, shot(background).getPixel(2, 2));
        pick(a, image(40, 20, Color.BLUE, Color.BLUE, Bitmap.CompressFormat.PNG));
        // 40 x 20 is landscape and becomes the background.
        assertEquals(Color.BLUE, shot(background).getPixel(2, 2));
        // a portrait JPEG whose EXIF turns it a quarter: its left half (white) comes out on top
        Uri turned = image(20, 40, WHITE, GREEN, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // Writes the orientation tag into the JPEG's own file.
        exif.saveAttributes();
        // Turned a quarter, the stored 20 x 40 pixels become 40 x 20, landscape, so this pick is
        // accepted.
        pick(a, turned);
        Bitmap shot = shot(background);
        // assertNear because the image was saved as JPEG.
        assertNear(WHITE, shot.getPixel(shot.getWidth() / 2, 5));
        assertNear(GREEN, shot.getPixel(shot.getWidth() / 2, shot.getHeight() - 5));
    }

    @Test
    public void flipMirrorsThePhotoInEverySlotAndSwapsTheIcon() throws Exception {
        KLMNOPQR a = start();
        ImageButton flip = a.findViewById(R.id.flip);
        flip.performClick();
        // Reads the slot bitmaps themselves, not the screen, so the mirroring of every other slot
        // seen in the first test doesn't show here.
        for (int pixel : slotImages(a)) {
            assertEquals(0, Color.red(pixel)); // the green half (plain or tinted) is now on the left
        }
        Bitmap icon = ((BitmapDrawable) flip.getDrawable()).getBitmap();
        // sameAs compares size, configuration and every pixel with the decoded resource.
        assertTrue(icon.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.flip_2)));
        flip.performClick();
        for (int pixel : slotImages(a)) {
            // After a second flip every bitmap again has a red component at a quarter across:
            // white or tinted white is back on the left.
            assertTrue(Color.red(pixel) > 0);
        }
        icon = ((BitmapDrawable) flip.getDrawable()).getBitmap();
        assertTrue(icon.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.flip)));
    }

    @Test
    public void eraserGetsThePhotoAsTempPngAndItsResultFillsEverySlot() throws Exception {
        KLMNOPQR a = start();
        a.findViewById(R.id.eraser).performClick();
        // The temp PNG is written through posted work, which 600 ms of looper time lets finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        File temp = new File(Environment.getExternalStorageDirectory(), "Ditto Mirror/Temp/temp_100.png");
        Bitmap saved = BitmapFactory.decodeFile(temp.getPath());
        assertEquals(WHITE, saved.getPixel(5, 20));
        // (5, 20) lies in the white half and (35, 20) in the green half of the 40 x 40 photo.
        assertEquals(GREEN, saved.getPixel(35, 20));
        Intent eraser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageEraser.class.getName(), eraser.getComponent().getClassName());
        // The eraser gets the temp file's URI under the same "image_Uri" key the editor itself was
        // started with.
        assertEquals(Uri.fromFile(temp).toString(), eraser.getStringExtra("image_Uri"));
        Uri erased = image(30, 30, Color.BLACK, Color.BLACK, Bitmap.CompressFormat.PNG);
        // Result code 2 and the "erase_image" extra are what ImageEraserTest expects the eraser to
        // return on done.
        shadowOf(a).receiveResult(eraser, 2, new Intent().putExtra("erase_image", erased.toString()));
        for (int pixel : slotImages(a)) {
            // All 52 slots now hold the erased image in place of the photo.
            assertNear(Color.BLACK, pixel);
        }
    }

    @Test
    public void saveWritesTheCollageAsShownAndTheShareScreenSharesIt() throws Exception {
        KLMNOPQR a = start();
        a.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // Saving starts the share screen, with the saved file's URI as a string under
        // "imageToShare-uri".
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(STUVWXYZ.class.getName(), intent.getComponent().getClassName());
        Uri uri = Uri.parse(intent.getStringExtra("imageToShare-uri"));
        File file = new File(uri.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Ditto Mirror"), file.getParentFile());
        // The name is ditto_mirror_ followed by digits and .png.
        assertTrue(file.getName().matches("ditto_mirror_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(BACKGROUND_1, saved.getPixel(2, 2));
        assertEquals(WHITE, slot(a, saved, R.id.frame1_1, .25f));
        // slot offsets line up with the saved PNG, so it is laid out like the root, with slot 2
        // still showing green on its left.
        assertEquals(GREEN, slot(a, saved, R.id.frame1_2, .25f));

        // Started with the very intent the editor sent.
        STUVWXYZ share = Robolectric.buildActivity(STUVWXYZ.class, intent).setup().get();
        ImageView shown = share.findViewById(R.id.share_image);
        // The share screen shows the saved image pixel for pixel.
        assertTrue(saved.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The chooser wraps an ACTION_SEND of type image/png whose stream is the saved file's URI.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPinchZoomsTheCollageAndADragPansIt() throws Exception {
        KLMNOPQR a = start();
        View zoom = a.findViewById(R.id.zoomView);
        View slot = a.findViewById(R.id.frame1_1);
        View frame = (View) slot.getParent();
        float cx = frame.getLeft() + slot.getLeft() + slot.getWidth() / 2f;
        // Slot 1's centre, computed as in slot() and used directly as a zoomView coordinate.
        float cy = frame.getTop() + slot.getTop() + slot.getHeight() / 2f;
        // a point above slot 1's white half: background at first
        int x = (int) cx - slot.getWidth() / 4;
        // Three quarters of a slot height above the centre, which puts it a quarter slot height
        // above the slot's top edge, over its white half.
        int y = (int) cy - slot.getHeight() * 3 / 4;
        assertEquals(BACKGROUND_1, shot(zoom).getPixel(x, y));
        Host.touch(zoom, MotionEvent.ACTION_DOWN, cx - 100, cy);
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // A second finger, pointer index 1, at 200 px from the first, both centred on (cx, cy).
        Host.touch(zoom, MotionEvent.ACTION_POINTER_DOWN | second, cx - 100, cy, cx + 100, cy);
        Host.touch(zoom, MotionEvent.ACTION_MOVE, cx - 120, cy, cx + 120, cy);
        // The fingers spread through 240 to 480 apart while their midpoint stays at (cx, cy).
        Host.touch(zoom, MotionEvent.ACTION_MOVE, cx - 240, cy, cx + 240, cy);
        Host.touch(zoom, MotionEvent.ACTION_POINTER_UP | second, cx - 240, cy, cx + 240, cy);
        Host.touch(zoom, MotionEvent.ACTION_UP, cx - 240, cy);
        // twice the size about the slot's centre: the slot's white half now covers the point
        assertEquals(WHITE, shot(zoom).getPixel(x, y));
        Host.touch(zoom, MotionEvent.ACTION_DOWN, x, y);
        // A one-finger drag 60 px down pans the zoomed collage off the point, so the background
        // shows there again.
        Host.touch(zoom, MotionEvent.ACTION_MOVE, x, y + 60);
        Host.touch(zoom, MotionEvent.ACTION_UP, x, y + 60);
        assertEquals(BACKGROUND_1, shot(zoom).getPixel(x, y));
    }

    @Test
    public void theLandscapeTimerRunsOnlyWhileTheEditorIsShown() throws Exception {
        Set<Thread> before = Host.timersSince(new HashSet<>());
        Intent intent = new Intent(app, KLMNOPQR.class).putExtra("image_Uri", image(40, 40, WHITE, GREEN, Bitmap.CompressFormat.PNG).toString());
        // Same check as the eraser's timer test: one new timer while resumed, none after a pause.
        Host.assertATimerRunsOnlyWhileResumed(Robolectric.buildActivity(KLMNOPQR.class, intent).setup(), before);
    }

    @Test
    public void backShowsTheExitPanelNoStaysYesLeaves() throws Exception {
        KLMNOPQR a = start();
        View panel = a.findViewById(R.id.exit_layout);
        // Back shows the exit panel instead of leaving.
        a.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.no).performClick();
        // No hides the panel and keeps the editor open.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Yes on the reopened panel finishes the editor.
        a.findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());
    }
}
