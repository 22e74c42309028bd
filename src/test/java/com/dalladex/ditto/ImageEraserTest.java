/*
 * Drives the image eraser screen under Robolectric: each test writes an image to a PNG, starts the
 * screen with its file URI, clicks tool buttons, sends synthetic touches through Host.touch and
 * checks the view's working bitmap pixel by pixel. Touches are in view coordinates, while `pixel`
 * reads image coordinates. The image keeps its 320 px width and is only centred vertically, so
 * `top` converts image rows to view rows. Eraser-tool touches are placed OFFSET below the row they
 * should affect. The done tests idle the main looper so posted work has run before the finished
 * state and the saved file are checked.
 */
package com.dalladex.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ImageEraserTest {
    /**
     * OFFSET is the vertical gap the tests assume between finger and brush; every touch meant to
     * erase, repair or auto-erase at image row y is sent at view y top + y + OFFSET.
     */
    static final int BLUE = Color.rgb(20, 60, 200), RED = Color.rgb(220, 30, 30), OFFSET = 100;
    ActivityController<ImageEraser> screen;
    ImageEraser eraser;
    EraserView view;
    /**
     * View y of image row 0, set by start. Image row y sits at view y top + y, because the 320
     * wide image fills the view's width unscaled.
     */
    float top;

    /** Starts the eraser as the editor does, with a PNG of the image (320 wide, so not rescaled). */
    void start(Bitmap image) throws Exception {
        // One fixed name in the cache directory, so starting a second time in the same test
        // overwrites the previous image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoded image has exactly these pixels, which the exact colour
        // asserts below rely on.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The key "image_Uri" carries the file URI as a string; the collage editor test expects
        // the same key on the intent that starts this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEraser.class)
                .putExtra("image_Uri", Uri.fromFile(file).toString());
        // setup() runs create, start and resume and lays the views out, so the view has its size
        // when it is measured just below.
        screen = Robolectric.buildActivity(ImageEraser.class, intent).setup();
        eraser = screen.get();
        view = eraser.eraserView;
        // Guards the coordinate mapping: at any other width the image would be scaled, and stroke
        // x values would no longer be image columns.
        assertEquals(320, view.getWidth());
        // Example: in a view 400 high, a 200 high image gives top = (400 - 200) / 2 = 100, so
        // image row 60 is touched at view y 160 + OFFSET.
        top = (view.getHeight() - image.getHeight()) / 2f;
    }

    /**
     * Opaque 320 x 200 image in one colour; the width matches what start asserts.
     */
    static Bitmap image(int color) {
        Bitmap image = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        return image;
    }

    /** A one-finger drag in view pixels through the given points. */
    void drag(float... xy) {
        Host.touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            Host.touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // With a single x, y pair the loop adds no moves and the up lands on the down point, so
        // drag(x, y) acts as a tap.
        Host.touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** A stroke along image row y, from x0 to x1, with the finger the offset below the brush. */
    void stroke(float x0, float x1, float y) {
        // Down, one move and up. Example: stroke(50, 250, 60) with top 100 touches view (50, 260),
        // (150, 260) and (250, 260).
        drag(x0, top + y + OFFSET, (x0 + x1) / 2, top + y + OFFSET, x1, top + y + OFFSET);
    }

    int pixel(int x, int y) {
        // Reads the eraser's bitmap in image coordinates, not the rendered screen.
        return view.getBitmap().getPixel(x, y);
    }

    static boolean shows(Drawable drawable, int res) {
        // Drawables loaded from the same resource share one ConstantState, so this tells which
        // resource is shown without comparing pixels.
        return drawable.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(res).getConstantState();
    }

    @Test
    public void opensWithTheImageAndTheZoomToolSelected() throws Exception {
        start(image(BLUE));
        assertEquals(BLUE, pixel(0, 0));
        assertEquals(BLUE, pixel(319, 199));
        // zoomState true means the zoom tool is the selected one at start.
        assertTrue(view.zoomState);
        // The selection highlight is the background of the button's parent, not of the button.
        assertTrue(shows(((View) eraser.zoomButton.getParent()).getBackground(), R.drawable.gradient_selected));
        assertEquals(View.INVISIBLE, eraser.threshold_layout.getVisibility());
        assertEquals(View.INVISIBLE, eraser.brush_offset_layout.getVisibility());
        assertEquals(View.INVISIBLE, eraser.smoothness_layout.getVisibility());
    }

    @Test
    public void eraserDragClearsPixelsAlongThePathAboveTheFinger() throws Exception {
        start(image(BLUE));
        // Until this click the zoom tool is active, and a drag under it leaves pixels alone, as
        // the pan in the pinch test shows.
        eraser.eraserButton.performClick();
        stroke(50, 250, 60);
        assertEquals(0, Color.alpha(pixel(50, 60)));
        assertEquals(0, Color.alpha(pixel(150, 60)));
        // Seven rows below the path is cleared too, so the default brush reaches at least 7 px
        // from the finger's path.
        assertEquals(0, Color.alpha(pixel(150, 67)));
        assertEquals(BLUE, pixel(5, 60));
        assertEquals(BLUE, pixel(150, 199));
        // the smallest brush and smoothness clear a thinner line
        eraser.seek_brush.setProgress(0);
        // Both seek bars at 0 before the second stroke, on row 140, away from the first.
        eraser.seek_smooth.setProgress(0);
        stroke(50, 250, 140);
        assertEquals(0, Color.alpha(pixel(150, 140)));
        // Ten rows below this path survives, so the smallest settings reach less than 10 px.
        assertEquals(BLUE, pixel(150, 150));
    }

    @Test
    public void autoEraserTapClearsTheAreaOfTheTappedColour() throws Exception {
        Bitmap image = image(BLUE);
        for (int y = 0; y < 200; y++) {
            // Columns 0 to 199 stay blue, 200 to 319 become red.
            for (int x = 200; x < 320; x++) image.setPixel(x, y, RED);
        }
        start(image);
        eraser.autoEraserButton.performClick();
        // A tap at image (80, 100), inside the blue part.
        drag(80, top + 100 + OFFSET);
        assertEquals(0, Color.alpha(pixel(0, 0)));
        // The blue corner farthest from the tap goes too, so the whole blue area is cleared, while
        // every red pixel is kept.
        assertEquals(0, Color.alpha(pixel(199, 199)));
        assertEquals(RED, pixel(200, 0));
        assertEquals(RED, pixel(319, 199));
    }

    @Test
    public void repairDragBringsTheOriginalPixelsBack() throws Exception {
        Bitmap image = image(BLUE);
        // Every other pixel of row 100 is red, so repair has to bring back each original pixel,
        // not paint one colour.
        for (int x = 0; x < 320; x += 2) image.setPixel(x, 100, RED);
        start(image);
        eraser.eraserButton.performClick();
        stroke(50, 250, 100);
        assertEquals(0, Color.alpha(pixel(150, 100)));
        eraser.repairButton.performClick();
        stroke(50, 250, 100);
        // Compares 20 columns around the stroke's middle with the source image.
        for (int x = 140; x < 160; x++) {
            assertEquals(image.getPixel(x, 100), pixel(x, 100));
        }
    }

    @Test
    public void pinchZoomAndPanMoveWhereTheEraserWorks() throws Exception {
        start(image(BLUE));
        // View y of image row 100, the image's middle row.
        float cy = top + 100;
        // fingers 40 px apart spread to 80 about the image centre (160, 100): zoom 2x
        Host.touch(view, MotionEvent.ACTION_DOWN, 140, cy);
        // Second finger: the pointer index 1 is packed into the action bits.
        Host.touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, cy, 180, cy);
        Host.touch(view, MotionEvent.ACTION_MOVE, 120, cy, 200, cy);
        Host.touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, cy, 200, cy);
        Host.touch(view, MotionEvent.ACTION_UP, 120, cy);
        // With the zoom tool still selected, this one-finger drag 20 px to the right pans the
        // zoomed image, and the next check shows it erased nothing.
        drag(100, cy, 120, cy);
        assertEquals(BLUE, pixel(160, 100));
        eraser.eraserButton.performClick();
        // view x 100..220 is image x (100 - 20 - 160) / 2 + 160 = 120 .. 180 at row 100
        stroke(100, 220, 100);
        // Image columns 100 and 215 map to view x 60 and 290 at this zoom and pan, both outside
        // the stroke from 100 to 220, so they stay blue.
        assertEquals(0, Color.alpha(pixel(121, 100)));
        assertEquals(0, Color.alpha(pixel(179, 100)));
        assertEquals(BLUE, pixel(100, 100));
        assertEquals(BLUE, pixel(215, 100));
    }

    @Test
    public void undoBringsTheStrokeBackAndRedoDoesItAgain() throws Exception {
        start(image(BLUE));
        eraser.eraserButton.performClick();
        stroke(50, 250, 100);
        // One undo restores the whole stroke, not only part of it.
        eraser.undoButton.performClick();
        assertEquals(BLUE, pixel(150, 100));
        eraser.redoButton.performClick();
        assertEquals(0, Color.alpha(pixel(150, 100)));
    }

    @Test
    public void backgroundButtonSwapsTheCheckerboardAndItsIcon() throws Exception {
        start(image(BLUE));
        // Each click swaps both the background and the icon; two clicks end on the transparent_1
        // and trans_icon2 pair.
        eraser.bgColorButton.performClick();
        assertTrue(shows(eraser.mainLayout.getBackground(), R.drawable.transparent_2));
        assertTrue(shows(eraser.bgColorButton.getDrawable(), R.drawable.trans_icon1));
        eraser.bgColorButton.performClick();
        assertTrue(shows(eraser.mainLayout.getBackground(), R.drawable.transparent_1));
        assertTrue(shows(eraser.bgColorButton.getDrawable(), R.drawable.trans_icon2));
    }

    @Test
    public void doneSavesTheTrimmedImageAndAnswersWithIt() throws Exception {
        Bitmap image = image(Color.WHITE);
        for (int y = 20; y < 180; y++) {
            // A red box from (30, 20) to (289, 179) inside a white border.
            for (int x = 30; x < 290; x++) image.setPixel(x, y, RED);
        }
        start(image);
        eraser.autoEraserButton.performClick();
        // Tap at image (5, 5), in the white border, which clears the border and leaves the red
        // box.
        drag(5, top + 5 + OFFSET);
        eraser.doneEraserButton.performClick();
        // Saving completes through work on the main looper, so 600 ms of looper time is run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(eraser.isFinishing());
        // Result code 2 is the code the collage editor test feeds back as the eraser's answer.
        assertEquals(2, shadowOf(eraser).getResultCode());
        // The fixed path the collage editor also writes before it starts the eraser.
        File saved = new File(Environment.getExternalStorageDirectory(), "Ditto Mirror/Temp/temp_100.png");
        assertEquals(Uri.fromFile(saved).toString(), shadowOf(eraser).getResultIntent().getStringExtra("erase_image"));
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // 290 - 30 = 260 and 180 - 20 = 160: only the red box survives the trim.
        assertEquals(260, result.getWidth());
        assertEquals(160, result.getHeight());
        assertEquals(RED, result.getPixel(0, 0));
        assertEquals(RED, result.getPixel(259, 159));
    }

    @Test
    public void doneWithNothingSavedKeepsTheEraserOpen() throws Exception {
        // the whole image erased: nothing is left to trim
        start(image(BLUE));
        eraser.autoEraserButton.performClick();
        // A tap on a one-colour image clears all of it, leaving no pixel for the trim to keep.
        drag(5, top + 5 + OFFSET);
        eraser.doneEraserButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(eraser.isFinishing());
        assertNull(shadowOf(eraser).getResultIntent());

        // the file can't be written: a folder stands where it goes
        new File(Environment.getExternalStorageDirectory(), "Ditto Mirror/Temp/temp_100.png").mkdirs();
        start(image(BLUE));
        // Nothing erased this time, so the image is not empty; the save fails only because of the
        // folder.
        eraser.doneEraserButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(eraser.isFinishing());
        assertNull(shadowOf(eraser).getResultIntent());
    }

    @Test
    public void anUnreadableImageClosesTheEraser() {
        // A relative path with no file behind it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEraser.class)
                .putExtra("image_Uri", Uri.fromFile(new File("missing.png")).toString());
        ActivityController<ImageEraser> missing = Robolectric.buildActivity(ImageEraser.class, intent).setup();
        // The screen finishes during setup itself, before any user action.
        assertTrue(missing.get().isFinishing());
        missing.destroy();
    }

    @Test
    public void theOrientationTimerRunsOnlyWhileTheEraserIsShown() throws Exception {
        // Timer threads already running, for example from earlier tests, are left out of the
        // count.
        Set<Thread> before = Host.timersSince(new HashSet<>());
        start(image(BLUE));
        // One new timer after start, none within 3 s of a pause, one again after resume.
        Host.assertATimerRunsOnlyWhileResumed(screen, before);
    }

    @Test
    public void backAsksBeforeLeavingAndTheAdButtonNeedsANetwork() throws Exception {
        start(image(BLUE));
        // Back opens the exit panel rather than leaving.
        eraser.onBackPressed();
        assertEquals(View.VISIBLE, eraser.exitLayout.getVisibility());
        eraser.noButton.performClick();
        assertEquals(View.INVISIBLE, eraser.exitLayout.getVisibility());
        assertFalse(eraser.isFinishing());

        eraser.adShowButton.performClick();
        // Runs posted work so any toast from the click would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the network the test starts with, the click raises no toast and the native ad view
        // stays hidden.
        assertEquals(View.INVISIBLE, eraser.admobNativeShow.getVisibility());
        ShadowConnectivityManager network = shadowOf(eraser.getSystemService(ConnectivityManager.class));
        network.setActiveNetworkInfo(null);
        // Removes both the active network info and every network, so the next click finds no
        // connection.
        network.clearAllNetworks();
        eraser.adShowButton.performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        eraser.onBackPressed();
        // Yes on the reopened panel finishes the screen.
        eraser.yesButton.performClick();
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void autoEraserKeepsToTheThresholdAndTheImage() throws Exception {
        Bitmap image = image(Color.rgb(100, 100, 100));
        for (int y = 0; y < 200; y++) {
            // Columns 0 to 99 are grey (100, 100, 100), 100 to 199 are (110, 90, 100), exactly 10
            // off in red and green, and 200 to 319 are (111, 100, 100), 11 off in red.
            for (int x = 100; x < 320; x++) image.setPixel(x, y, x < 200 ? Color.rgb(110, 90, 100) : Color.rgb(111, 100, 100));
        }
        start(image);
        // Threshold 10, the limit the colour rows are built around.
        eraser.seek_threshold.setProgress(10);
        eraser.autoEraserButton.performClick();
        // a tap whose target is above the image changes nothing
        drag(50, top - 10 + OFFSET);
        assertEquals(image.getPixel(50, 0), pixel(50, 0));
        // within 10 of the tapped colour in every channel goes, 11 away stays, though it touches
        drag(50, top + 100 + OFFSET);
        assertEquals(0, Color.alpha(pixel(0, 0)));
        assertEquals(0, Color.alpha(pixel(199, 199)));
        // Column 200 is only 1 and 10 away from column 199, but 11 from the tapped grey, so the
        // match is against the tapped colour, not the neighbouring pixel.
        assertEquals(image.getPixel(200, 0), pixel(200, 0));
    }

    @Test
    public void undoAndRedoDoNothingAtTheEndsOfTheirLists() throws Exception {
        start(image(BLUE));
        // Both lists are empty at start, so these clicks change nothing.
        eraser.undoButton.performClick();
        eraser.redoButton.performClick();
        assertEquals(BLUE, pixel(150, 60));
        eraser.eraserButton.performClick();
        stroke(50, 250, 60);
        eraser.undoButton.performClick();
        // The second undo finds nothing left and leaves the image as the first undo made it.
        eraser.undoButton.performClick();
        assertEquals(BLUE, pixel(150, 60));
        eraser.redoButton.performClick();
        eraser.redoButton.performClick();
        assertEquals(0, Color.alpha(pixel(150, 60)));
        // a new step after an undo leaves nothing to redo
        eraser.undoButton.performClick();
        // A new stroke on row 140 right after an undo.
        stroke(50, 250, 140);
        eraser.redoButton.performClick();
        // Row 60 stays restored: the undone stroke can't be redone anymore.
        assertEquals(BLUE, pixel(150, 60));
        assertEquals(0, Color.alpha(pixel(150, 140)));
    }

    @Test
    public void trimKeepsExactlyTheBoxOfNonTransparentPixels() {
        // Opaque pixels in opposite corners make the box the whole 10 x 8 image.
        Bitmap corners = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        corners.setPixel(0, 0, RED);
        corners.setPixel(9, 7, BLUE);
        // TrimBitmap is static and needs no running screen.
        Bitmap trimmed = ImageEraser.TrimBitmap(corners);
        assertEquals(10, trimmed.getWidth());
        assertEquals(8, trimmed.getHeight());

        Bitmap inner = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // The box runs from (2, 1) to (6, 5) inclusive: 6 - 2 + 1 = 5 wide and 5 - 1 + 1 = 5 high.
        inner.setPixel(2, 1, RED);
        inner.setPixel(6, 5, BLUE);
        trimmed = ImageEraser.TrimBitmap(inner);
        assertEquals(5, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(RED, trimmed.getPixel(0, 0));
        assertEquals(BLUE, trimmed.getPixel(4, 4));

        Bitmap one = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A single pixel in the last column of row 0 checks that the right edge is counted
        // inclusively, giving a 1 x 1 result.
        one.setPixel(9, 0, RED);
        trimmed = ImageEraser.TrimBitmap(one);
        assertEquals(1, trimmed.getWidth());
        assertEquals(1, trimmed.getHeight());
        assertEquals(RED, trimmed.getPixel(0, 0));
    }
}
