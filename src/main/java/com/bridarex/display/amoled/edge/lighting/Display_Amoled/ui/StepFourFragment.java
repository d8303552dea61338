/*
 * Displays the fragment_step4 layout and adds no behavior. onCreateView inflates it with
 * attachToRoot false, leaving the fragment framework to attach it, and onActivityCreated only
 * calls the superclass.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bridarex.display.amoled.edge.lighting.R;

public final class StepFourFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_step4, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
