package com.syrorix.sahaf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePostTest {
    private static final String DESCRIPTION = "Az kullanılmış kimya kitabı";
    private CreatePost activity;
    private ImageView imageView;

    @Before
    public void setUp() throws Exception {
        new ProcessBuilder("rm", "-rf", DatabaseReference.FILE.getParent()).start().waitFor();
        FirebaseAuth.getInstance().signIn("ayse@ege.edu.tr");
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(CreatePost.class).setup().get();
        imageView = (ImageView) activity.findViewById(R.id.imageView2);
    }

    // Taps the picture, then the dialog's gallery button, and hands back the picker's result.
    private void pick(Intent result) throws Exception {
        imageView.performClick();
        shadowOf(getMainLooper()).idle();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        for (int i = 0; i < 100 && result != null && imageView.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private File pickPicture() throws Exception {
        File picture = new File(activity.getFilesDir(), "kitap.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(new Intent().setData(Uri.fromFile(picture)));
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kitap.png");
    }

    private void upload(String description) {
        ((EditText) activity.findViewById(R.id.editText)).setText(description);
        activity.findViewById(R.id.button2).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pickShowsTheCompressedPictureOrTheError() throws Exception {
        pick(null);
        assertEquals("Resim seçilmedi", ShadowToast.getTextOfLatestToast());
        assertNull(imageView.getDrawable());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pickPicture().getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue(options.outWidth <= 640 && options.outHeight <= 480);
        assertTrue(imageView.getDrawable() != null);
    }

    @Test
    public void uploadStoresThePostUnderTheChosenFaculty() throws Exception {
        pickPicture();
        activity.findViewById(R.id.nice_spinner).performClick();
        AlertDialog faculties = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(20, faculties.getListView().getAdapter().getCount());
        shadowOf(faculties).clickOnItem(4);
        FirebaseAuth.getInstance().signIn("ayse@ogrenci.ege.edu.tr");
        upload(DESCRIPTION);

        File stored = new File(StorageReference.ROOT, "image").listFiles()[0];
        String key = stored.getName().replace(".png", "");
        JSONObject ege = new JSONObject(new String(Files.readAllBytes(DatabaseReference.FILE.toPath()), "UTF-8")).getJSONObject("ege");
        JSONObject post = ege.getJSONObject("faculties").getJSONObject("fen").getJSONObject(key);
        assertEquals(Uri.fromFile(stored).toString(), post.getString("imageUrl"));
        assertEquals(DESCRIPTION, post.getString("description"));
        assertEquals("ayse@ogrenci.ege.edu.tr", post.getString("email"));
        assertEquals("fen", post.getString("faculty"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(post.toString(), ege.getJSONObject("profiles").getJSONObject(uid).getJSONObject(key).toString());
        assertEquals(Completed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incompletePostIsRefused() throws Exception {
        upload(DESCRIPTION);
        assertEquals(activity.getString(R.string.imageordefiniton), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pickPicture();
        upload("Kimya kitabım");
        assertEquals(activity.getString(R.string.imageordefiniton), ShadowToast.getTextOfLatestToast());
        assertFalse(StorageReference.ROOT.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedUploadIsShownAndUnlocksTheInputs() throws Exception {
        assertTrue(pickPicture().delete());
        upload(DESCRIPTION);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("kitap.png"));
        assertTrue(activity.findViewById(R.id.button2).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void upOpensTheProfile() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Profil.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
