/*
 * Robolectric tests drive the personal-info screens against a SchoolServer that AppRunner starts
 * once for the class and stops after it. Each test signs in through AppRunner and opens the info
 * screen from the profile row. It then acts on the screen's views and polls with AppRunner.waitFor
 * until the server's state or the screen shows the expected value, because replies arrive
 * asynchronously. The Gallery provider feeds the image picker a single file. returnTo carries a
 * finished child screen's result back to the screen that started it, which Robolectric does not do
 * by itself.
 */
package com.ixdetro.base.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdetro.AppRunner;
import com.ixdetro.R;
import com.ixdetro.base.widget.ChangeAddressDialog;
import com.ixdetro.base.widget.CustomerSpinner;
import com.ixdetro.base.widget.imgselector.MultiImageSelectorActivity;
import com.ixdetro.base.widget.wheel.widget.views.WheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {

    private static SchoolServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void settle() throws Exception {
        // Called through AppRunner after every test, before the next test signs in again.
        AppRunner.settle();
    }

    @AfterClass
    public static void stop() {
        AppRunner.stopServer();
    }

    /** Signs in and opens personal info from the me tab's profile row. */
    private static PersonalInfoActivity openInfo(String name) throws Exception {
        // The activity signIn returns is the signed-in home screen; its profile row must start
        // PersonalInfoActivity, or the cast below throws ClassCastException.
        AppRunner.signIn(name).findViewById(R.id.user_info_layout).performClick();
        return (PersonalInfoActivity) AppRunner.next();
    }

    /** The phone's gallery as MediaStore serves it to the image picker: one image. */
    public static class Gallery extends ContentProvider {
        /**
         * A test must set this before the picker queries, since every query row carries it; being
         * static, it stays set for later tests in the same JVM.
         */
        static String path;

        public boolean onCreate() { return true; }

        /**
         * Ignores the uri, projection, selection and order, and always returns one row whose DATA
         * column holds the path, so the picker sees exactly one image; if path is unset the row
         * holds null.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The remaining operations are no-ops that return null or 0; only query gives the picker
         * any content.
         */
        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Hands the finished child screen's result back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Fails at once if the child never called finish, so a screen that stayed open cannot pass
        // a result along.
        assertTrue(child.isFinishing());
        // The child's starting intent identifies the request, and the result code and intent are
        // the ones the child set; this call is what makes the parent's onActivityResult run.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void genderAndAreaChosenOnScreenAreSavedOnTheServer() throws Exception {
        // Gender is reset to 0 first, so the check after opening shows that the screen wrote
        // nothing on its own.
        AppRunner.user("wangli").gender = 0;
        PersonalInfoActivity info = openInfo("wangli");
        // the replies to opening the screen arrive first: a second's wait, as in settle(), which would now
        // also close the screens
        final long answered = System.currentTimeMillis() + 1000;
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > answered;
            }
        });
        // opening the screen leaves a gender not yet chosen as it is
        assertEquals(0, AppRunner.user("wangli").gender);
        ((CustomerSpinner) info.findViewById(R.id.spinner_size)).setSelection(1);
        // Spinner position 1 is expected to reach the server as gender 2; the wait keeps polling
        // the server's user record until it does.
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppRunner.user("wangli").gender == 2;
            }
        });
        // The area row must open a ChangeAddressDialog; moving the province wheel to item 1 and
        // pressing its confirm button is expected to store district "310101" on the server.
        info.findViewById(R.id.select_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChangeAddressDialog);
        ((WheelView) dialog.findViewById(R.id.id_province)).setCurrentItem(1);
        dialog.findViewById(R.id.txt_addess_sure).performClick();
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "310101".equals(AppRunner.user("wangli").district);
            }
        });
        // The label shows the province, city and district names joined with no separator.
        assertEquals("上海市上海市黄浦区", ((TextView) info.findViewById(R.id.selectArea)).getText().toString());
    }

    @Test
    public void anImagePickedForTheAvatarIsUploadedByteForByte() throws Exception {
        // An 8x8 bitmap filled with one opaque colour is written as PNG to a temp file; its exact
        // bytes are compared later with what the server stored, so the upload must send the file
        // unchanged.
        File image = File.createTempFile("avatar", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(image));
        Gallery.path = image.getAbsolutePath();
        // Registers Gallery under the MediaStore authority so the picker's image query reaches it;
        // Gallery.path is already set at this point.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        PersonalInfoActivity info = openInfo("chenjing");
        info.findViewById(R.id.person_info_layout).performClick();
        MultiImageSelectorActivity selector = (MultiImageSelectorActivity) AppRunner.next();
        // The picker must be started with a limit of one image.
        assertEquals(1, selector.getIntent().getIntExtra("max_select_count", 0));
        GridView grid = (GridView) selector.findViewById(R.id.grid);
        // Grid position 1 is clicked and is expected to be the provider's one image, which
        // finishes the picker with that selection.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        returnTo(info, selector);
        final byte[] bytes = Files.readAllBytes(image.toPath());
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the avatar the server stored under key 1005 equals the PNG file byte
                // for byte; while nothing is stored, get returns null and Arrays.equals stays
                // false.
                return Arrays.equals(bytes, server.state.avatars.get(1005));
            }
        });
    }

    @Test
    public void aRealNameAndASignatureAreSavedAndShownAndAnEmptyFieldSendsNothing() throws Exception {
        PersonalInfoActivity info = openInfo("wangli");
        info.findViewById(R.id.real_name_layout).performClick();
        final Activity name = AppRunner.next();
        Dialog shown = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edittext)).setText("");
        // An empty field is submitted first; the latest dialog staying the same object shows that
        // pressing complete opened no new dialog.
        shadowOf(name).clickMenuItem(R.id.complete);
        assertSame(shown, ShadowDialog.getLatestDialog());
        ((EditText) name.findViewById(R.id.edittext)).setText("李小明");
        // With text filled in, the screen is expected to save and finish; isFinishing is polled
        // because the save completes asynchronously.
        shadowOf(name).clickMenuItem(R.id.complete);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.isFinishing();
            }
        });
        // The info screen shows the new name only after the result is delivered, and the server's
        // record must hold it as well.
        returnTo(info, name);
        assertEquals("李小明", ((TextView) info.findViewById(R.id.userName)).getText().toString());
        assertEquals("李小明", AppRunner.user("wangli").realname);

        // The signature row repeats the same empty-then-filled sequence on its own edit screen;
        // shown is read again because the name step may have opened dialogs since.
        info.findViewById(R.id.sign_layout).performClick();
        final Activity sign = AppRunner.next();
        shown = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.edittext)).setText("");
        shadowOf(sign).clickMenuItem(R.id.complete);
        assertSame(shown, ShadowDialog.getLatestDialog());
        ((EditText) sign.findViewById(R.id.edittext)).setText("每天进步一点点");
        shadowOf(sign).clickMenuItem(R.id.complete);
        AppRunner.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sign.isFinishing();
            }
        });
        returnTo(info, sign);
        assertEquals("每天进步一点点", ((TextView) info.findViewById(R.id.sign_textview)).getText().toString());
        assertEquals("每天进步一点点", AppRunner.user("wangli").signature);
    }

    @Test
    public void myQrCodeDecodesToMyUid() throws Exception {
        PersonalInfoActivity info = openInfo("wangli");
        info.findViewById(R.id.zcode_layout).performClick();
        Activity zcode = AppRunner.next();
        // The QR image view must hold a BitmapDrawable; its bitmap is copied into ARGB ints, one
        // per pixel, row by row, with the stride equal to the width.
        Bitmap code = ((BitmapDrawable) ((ImageView) zcode.findViewById(R.id.iv_zcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing binarizes the luminance and decodes it; if no code is found, decode throws
        // NotFoundException and the test fails, otherwise the decoded text must equal "1001".
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals("1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
