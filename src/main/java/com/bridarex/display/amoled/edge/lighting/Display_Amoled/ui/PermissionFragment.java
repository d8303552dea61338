package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.a.a_2;
import androidx.core.app.ActivityCompat;
import androidx.e.a.d;

import com.bridarex.display.amoled.edge.lighting.MainActivity;
import com.bridarex.display.amoled.edge.lighting.R;

public final class PermissionFragment extends d {
    Button allowButton;
    
        @Override
        public final View a(LayoutInflater inflater, ViewGroup container) {
            // The container only supplies layout parameters; the view is not added to it here.
            return inflater.inflate(R.layout.luko_fragment_step7, container, false);
        }
    
        @Override
        public final void c(Bundle bundle) {
            super.c(bundle);
          allowButton= (Button) k().findViewById(R.id.btn_allow);
          allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Ask for the phone state permission first; open the main screen once it is granted
                    if (a_2.a(PermissionFragment.this.k(), "android.permission.READ_PHONE_STATE") != 0) {
                        // Returns right after the request; 120 is the request code, and
                        // MainActivity starts only once the same check gives 0.
                        ActivityCompat.requestPermissions(PermissionFragment.this.k(), new String[]{"android.permission.READ_PHONE_STATE"}, 120);
                        return;
                    }
                    PermissionFragment.this.a(new Intent(PermissionFragment.this.k(),MainActivity.class));
                    PermissionFragment.this.k().finish();
                }
            });
        }
    

    @Override
    public final void p() {
        super.p();
        Log.i("iaminp"," 7 onpause");
    }

    @Override
    public final void o() {
        super.o();
        Log.i("iaminp"," 7 onresune");
        // Repeats the click check so the move to MainActivity happens as soon as the
        // READ_PHONE_STATE result is 0, with no second tap.
        if (a_2.a(this.k(), "android.permission.READ_PHONE_STATE") == 0) {
            a(new Intent(k(),MainActivity.class));
            k().finish();
        }
    }
}
