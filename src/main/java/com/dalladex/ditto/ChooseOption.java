/*
 * Starts the gallery picker when the gallery view is tapped and, when a photo comes back, opens
 * KLMNOPQR with that photo's URI as the string extra "image_Uri". The request code ties the
 * picker's answer to this screen's own request. A cancelled pick or an empty result starts
 * nothing.
 */
package com.dalladex.ditto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the person pick a photo from the gallery and opens the mirror editor with it.
 */
public class ChooseOption extends AppCompatActivity {
    /**
     * onActivityResult matches results against this value, so a result for any other request is
     * ignored.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws; with the
        // fullscreen flag it hides both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_option);
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
                startActivityForResult(photoPickerIntent, IMAGE_GALLERY_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four must hold; a cancel comes back as RESULT_CANCELED with null data and starts
        // nothing.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, KLMNOPQR.class);
            // The URI goes as its string form, so the receiving side reads it with getStringExtra,
            // as ChooseOptionTest checks.
            intent.putExtra("image_Uri", data.getData().toString());
            startActivity(intent);
        }
    }
}
