/*
 * Lets a signed-in user create a listing by picking a picture, writing a description, choosing a
 * faculty from a spinner and tapping upload. A picked image is copied to a file, compressed in the
 * background to a small JPEG and shown in the image view. uploadFile then checks the text length,
 * the shown picture and the compressed file. It derives a university name from the user's e-mail
 * domain and uploads the compressed file to Firebase Storage under a key generated from the
 * database. It then fetches the file's download URL and writes the same User record under both the
 * faculty's listings and the user's profile. The fields actualImage and compressedImage carry
 * state from onPickResult to uploadFile, so a picture must be picked and compressed before the
 * upload check can pass.
 */
package com.syrorix.sahaf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import es.dmoral.toasty.Toasty;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class CreatePost extends AppCompatActivity implements IPickResult {
    public static final String TAG = "createpost";
    public static final int PICK_IMAGE_REQUEST = 1;
    private EditText editText;
    private ImageView imageView;
    private StorageReference storageReference;
    private DatabaseReference databaseReference;
    private DatabaseReference profileReference;
    private TextView permText;
    Button izinbtn;
    Button upload;
    private ImageView imageViewEkle;
    private ProgressBar progressBar;
    /**
     * Copy of the picked image made by FileUtil.from; its path supplies the extension used in the
     * stored file name.
     */
    private File actualImage;
    /**
     * Compressed JPEG produced in onPickResult; it stays null until the first compression
     * succeeds, which keeps uploadFile refusing the post.
     */
    private File compressedImage;
    /**
     * Spinner position read when upload is tapped; the download-URL callback reads it again later
     * to build the User record.
     */
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        final NiceSpinner niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        // The order of this list must match indexOfFaculty, because the spinner position is the
        // only link between the shown name and the database key: position 11 (Engineering) maps to
        // "muhendislik". Reordering or inserting entries here without changing indexOfFaculty
        // would file posts under the wrong faculty.
        List<String> dataSet = new LinkedList<>(Arrays.asList(getResources().getString(R.string.Dentistry), getResources().getString(R.string.Pharmacy), getResources().getString(R.string.Letters)
                , getResources().getString(R.string.Education), getResources().getString(R.string.Science), getResources().getString(R.string.Fine_Arts), getResources().getString(R.string.Foreign_Languages)
                , getResources().getString(R.string.Nursing), getResources().getString(R.string.Law), getResources().getString(R.string.Economics_and_Administrative), getResources().getString(R.string.Communication)
                , getResources().getString(R.string.Engineering), getResources().getString(R.string.Health_Sciences), getResources().getString(R.string.Sport_Sciences), getResources().getString(R.string.Medicine)
                , getString(R.string.political_sciences), getString(R.string.veterinary), getString(R.string.agriculture), getString(R.string.theology), getString(R.string.fiction)));
        niceSpinner.attachDataSource(dataSet);
        Log.d(TAG, "spinnerdaki: " + niceSpinner.getSelectedIndex());
        // Only logs the selection; the position actually used is read again in uploadFile.
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) Log.d(TAG,"Diş Hekimliği");
                if (i == 1) Log.d(TAG,"Eczacılık");
                if (i == 2) Log.d(TAG,"Edebiyat");
                if (i == 3) Log.d(TAG,"Eğitim");
                if (i == 4) Log.d(TAG,"Fen");
                if (i == 5) Log.d(TAG,"Güzel Sanatlar");
                if (i == 6) Log.d(TAG,"Hazırlık");
                if (i == 7) Log.d(TAG,"Hemşirelik");
                if (i == 8) Log.d(TAG,"Hukuk");
                if (i == 9) Log.d(TAG,"İktisadi ve İdari Bilimler");
                if (i == 10) Log.d(TAG,"İletişim");
                if (i == 11) Log.d(TAG,"Mühendislik");
                if (i == 12) Log.d(TAG,"Sağlık Bilimleri");
                if (i == 13) Log.d(TAG,"Spor Bilimleri");
                if (i == 14) Log.d(TAG,"Tıp");
                if (i == 15) Log.d(TAG,"Siyasal");
                if (i == 16) Log.d(TAG,"Veterinerlik");
                if (i == 17) Log.d(TAG,"Ziraat");
                if (i == 18) Log.d(TAG,"İlahiyat");
                if (i == 19) Log.d(TAG,"Okumalık");
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getSupportActionBar().setTitle("Yeni İlan Oluştur");
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();
        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        editText = (EditText) findViewById(R.id.editText);
        imageView = (ImageView) findViewById(R.id.imageView2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        upload = (Button) findViewById(R.id.button2);
        // Same view id as imageView, so both fields refer to one ImageView; the picture Picasso
        // loads through imageViewEkle is what makes imageView.getDrawable() non-null in
        // uploadFile.
        imageViewEkle = (ImageView) findViewById(R.id.imageView2);
        Log.d("directory: ", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        // Root folder for uploads; each file is stored as image/<push key>.<extension>.
        storageReference = FirebaseStorage.getInstance().getReference("image");
        imageViewEkle.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
            openFileChooser();
        }
    });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadFile();
    }
});

    }
    /**
     * Passes this activity, which implements IPickResult, so the chosen picture comes back through
     * onPickResult.
     */
    private void openFileChooser() {
        PickImageDialog.build(new PickSetup()
                .setCancelTextColor(Color.parseColor("#EA4335"))
                .setButtonOrientation(LinearLayout.HORIZONTAL)
        ).show(this);
    }
    /**
     * Returns the text after the last dot of the path, so "/data/x/photo.png" gives "png"; with no
     * dot, lastIndexOf gives -1 and the whole path is returned.
     */
    private String getFileExtension(File file) {
        String fileString = file.getPath();
        return fileString.substring(fileString.lastIndexOf(".")+1);
    }
    private void uploadFile(){
        index = ((NiceSpinner) findViewById(R.id.nice_spinner)).getSelectedIndex();
        Log.d(TAG, "uploadFile: " + indexOfFaculty(index));
        // University name: the e-mail domain's label before "edu", or its first label if it has no "edu"
        String[] domain = FirebaseAuth.getInstance().getCurrentUser().getEmail().substring(FirebaseAuth.getInstance().getCurrentUser().getEmail().indexOf("@")+1).split("\\.");
        String uni = domain[Math.max(Arrays.asList(domain).indexOf("edu")-1, 0)];
        Log.d(TAG, "uploadFile: " + uni);
        // Listings are grouped by university and faculty, as in example/faculties/muhendislik; the
        // profile path keys the same listings under the user's uid.
        databaseReference = FirebaseDatabase.getInstance().getReference(uni+"/faculties/"+indexOfFaculty(index));
        profileReference = FirebaseDatabase.getInstance().getReference(uni+"/profiles/"+FirebaseAuth.getInstance().getCurrentUser().getUid());

        // push() creates a new unique key on the client without writing anything; the same key
        // names the storage file and both database children, tying the image to its two records.
        final String randomKey = databaseReference.push().getKey();

        StorageReference filepath = null;
        // If no image has been picked, actualImage is null and filepath stays null; the check
        // below then refuses the post, as compressedImage is null too.
        try {
            filepath = storageReference.child(randomKey + "." + getFileExtension(actualImage));
        }catch(Exception e){
        }
        // A post needs a description longer than 13 characters, a picture in the view and the
        // compressed file, which is set only after compression finishes.
        if (editText.getText().toString().length()>13 && imageView.getDrawable()!=null && compressedImage!=null) {
            // Disabled before putFile so that another tap cannot start a second upload with a new
            // key while this one runs.
            upload.setEnabled(false);
            filepath.putFile(Uri.fromFile(compressedImage)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {


                    // The download URL is requested from the same path just written; the two
                    // records are written only once it arrives.
                    storageReference.child(randomKey + "." + getFileExtension(actualImage)).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            Log.d(TAG, "onSuccess: " + uri.toString());
                            // Both records hold the same User, built from the download URL, the
                            // current description text, the user's e-mail and the faculty key for
                            // the stored index.
                            User user = new User(uri.toString(), editText.getText().toString(), FirebaseAuth.getInstance().getCurrentUser().getEmail(), indexOfFaculty(index));
                            databaseReference.child(randomKey).setValue(user);
                            profileReference.child(randomKey).setValue(user);

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d(TAG, "onFailure: ");
                        }
                    });
                    // Completed is started as soon as the file upload succeeds, without waiting
                    // for the URL request or the database writes, which finish in their own
                    // callbacks.
                    Intent i = new Intent(CreatePost.this, Completed.class);
                    startActivity(i);
                    finish();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Restores the controls so the user can edit and retry, and shows the storage
                    // error message.
                    progressBar.setVisibility(View.INVISIBLE);
                    upload.setEnabled(true);
                    editText.setEnabled(true);
                    Toasty.error(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG, true).show();
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // The button is locked when the upload starts, the text on the first progress
                    // event; the upload failure callback unlocks both.
                    editText.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    double progress = (100.0*taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                }
            });
        }else{
            // Shown when any of the three conditions fails; for example, a description of exactly
            // 13 characters is refused because more than 13 are required.
            Toasty.error(getApplicationContext(),getResources().getString(R.string.imageordefiniton), Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onPickResult(PickResult r) {
        // getError() is null on a successful pick; otherwise the else branch shows the error
        // message.
        if (r.getError() == null) {
            try {
                // If copying fails, nothing is compressed and the earlier picture stays.
                actualImage = FileUtil.from(getApplicationContext(), r.getUri());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Compression runs on an io thread and its result is delivered on the main thread,
            // because the success consumer touches views. The output is a JPEG of at most 640x480
            // at quality 50, written into the public Pictures directory.
            new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(50)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .compressToFileAsFlowable(actualImage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) {
                            // compressedImage is assigned only here, so a failed compression
                            // leaves the previous value, or null on the first pick.
                            compressedImage = file;
                            Log.d("compressedImage", "Result: " + compressedImage.getAbsolutePath());
                            // Loading into imageViewEkle shows the picture and fills the same view
                            // that uploadFile checks.
                            Picasso.get().load(compressedImage).into(imageViewEkle);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors are only printed; compressedImage is left as it was, so the
                            // upload check still decides whether a post can be sent.
                            throwable.printStackTrace();
                        }
                    });
        } else {
            //Handle possible errors
            Toast.makeText(this, r.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Decodes the compressed file straight into imageView, or shows an error toast if no
     * compressed file exists yet.
     */
    private void setCompressedImage() {
        if (compressedImage != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
        } else {
            Toasty.error(getApplicationContext(), "Set Compress sorunu", Toast.LENGTH_LONG, true).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The action bar's up button opens Profil and finishes this activity; the event is
            // still passed to super afterwards.
            case android.R.id.home:
                startActivity(new Intent(this, Profil.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Maps a spinner position to its database key; any position outside 0–19 returns an empty
     * string, which makes the faculty path end in "faculties/".
     */
    private String indexOfFaculty(int index) {
        if (index == 0) return "dis"; //Dentistry
        if (index == 1) return "eczacilik"; //Pharmacy
        if (index == 2) return "edebiyat"; //Letters
        if (index == 3) return "egitim"; //Education
        if (index == 4) return "fen"; //Science
        if (index == 5) return "guzelsanatlar"; //Fine Arts
        if (index == 6) return "hazirlik"; //Foreign Languages
        if (index == 7) return "hemsirelik"; //Nursing
        if (index == 8) return "hukuk"; //Law
        if (index == 9) return "iktisat"; //Economics and Administrative
        if (index == 10) return "iletisim"; //Communication
        if (index == 11) return "muhendislik"; //Engineering
        if (index == 12) return "saglik"; //Health Sciences
        if (index == 13) return "spor"; //Sport Sciences
        if (index == 14) return "tip"; // Medicine
        if (index == 15) return "siyasal"; // Political Sciences
        if (index == 16) return "veterinerlik"; // Veterinary
        if (index == 17) return "ziraat"; // Agriculture
        if (index == 18) return "ilahiyat"; // Theology
        if (index == 19) return "okumalik"; // Fiction
        return "";
    }
}
