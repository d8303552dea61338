package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.R;

public final class PermissionFragment extends Fragment {
    Button allowButton;
    
        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The container only supplies layout parameters; the view is not added to it here.
            return inflater.inflate(R.layout.luko_fragment_step7, container, false);
        }
    
        @Override
        public final void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
          allowButton= (Button) getActivity().findViewById(R.id.btn_allow);
          allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Ask for the phone state permission first; open the main screen once it is granted
                    if (ContextCompat.checkSelfPermission(PermissionFragment.this.getActivity(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        // Returns right after the request; 120 is the request code, and
                        // MainActivity starts only once the same check reports it granted.
                        ActivityCompat.requestPermissions(PermissionFragment.this.getActivity(), new String[]{"android.permission.READ_PHONE_STATE"}, 120);
                        return;
                    }
                    PermissionFragment.this.startActivity(new Intent(PermissionFragment.this.getActivity(),MainActivity.class));
                    PermissionFragment.this.getActivity().finish();
                }
            });
        }
    

    @Override
    public final void onPause() {
        super.onPause();
        Log.i("iaminp"," 7 onpause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("iaminp"," 7 onresune");
        // Repeats the click check so the move to MainActivity happens as soon as
        // READ_PHONE_STATE is granted, with no second tap.
        if (ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(),MainActivity.class));
            getActivity().finish();
        }
    }
}
