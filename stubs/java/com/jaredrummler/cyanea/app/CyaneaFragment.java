// Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): themed base for AndroidX fragments.
package com.jaredrummler.cyanea.app;

import androidx.fragment.app.Fragment;

/** Base for fragments; they read the colours from {@link com.jaredrummler.cyanea.Cyanea}. */
public class CyaneaFragment extends Fragment {
}
