/*
 * Shows the notification-permission screen and keeps its button in step with whether
 * GetNotiService is running. If the service is among the running services, the button reads as
 * granted; otherwise a tap opens the system notification listener settings. The check runs when
 * the activity is created and again on each resume.
 */
package com.bridarex.display.amoled.edge.lighting.Display_Amoled.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Services.GetNotiService;
import com.bridarex.display.amoled.edge.lighting.R;

public final class NotiPermissionFragment extends Fragment {
    Button notiButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.luko_noti_permission, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Looks the button up in the activity's view tree, not in this fragment's own view. If the
        // id is missing, notiButton is null and the next use throws.
        notiButton = getActivity().findViewById(R.id.btn_Notifi);
        if (isNotiAccessGranted()) {
            // No listener is set in this branch, so a listener attached by an earlier check stays
            // on the button.
            notiButton.setText("Noti Permission Granted");
        } else {
            notiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NotiPermissionFragment.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
        }
    }

    // The listener service only runs once notification access has been granted
    private boolean isNotiAccessGranted() {
        // Asks for all running services, using Integer.MAX_VALUE as the limit, and compares each
        // one's full class name.
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the check from onActivityCreated, so a grant made in settings can update the
        // label whenever this runs.
        if (isNotiAccessGranted()) {
            notiButton.setText("Noti Permission Granted");
        } else {
            notiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NotiPermissionFragment.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
        }
    }
}
