/*
 * Displays the image whose URI arrives as a string extra and, when the share view is tapped, sends
 * that same URI through an ACTION_SEND chooser.
 */
package com.dalladex.ditto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the saved collage and shares it. Gets the image's URI as "imageToShare-uri".
 */
public class STUVWXYZ extends AppCompatActivity {
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stuvwxyz);
        // The starting intent must carry this extra, since Uri.parse throws on null; the parsed
        // URI stays in the field for the share click.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                // The image travels as EXTRA_STREAM, a URI the receiving app reads, not as bytes.
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Wrapping the intent in a chooser shows the list of apps each time instead of a
                // remembered default.
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
