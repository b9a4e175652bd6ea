// Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): themed base for AppCompat activities.
package com.jaredrummler.cyanea.app;

import androidx.appcompat.app.AppCompatActivity;

/** Base for AppCompat activities; screens read the colours from {@link com.jaredrummler.cyanea.Cyanea}. */
public class CyaneaAppCompatActivity extends AppCompatActivity {
}
