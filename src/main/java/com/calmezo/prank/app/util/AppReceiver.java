/*
 * Turns any received broadcast into a call screen. The intent's contents are ignored, and the
 * screen is chosen from the static MainActivity.callApp and callMedia values as they stand when
 * the broadcast arrives. callApp picks the WA, FB or Tele family and callMedia picks voice or
 * video within it, so both statics must be set before the broadcast fires.
 */
package com.calmezo.prank.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmezo.prank.app.MainActivity;
import com.calmezo.prank.app.callprank.FBVideoCallActivity;
import com.calmezo.prank.app.callprank.FBVoiceCallActivity;
import com.calmezo.prank.app.callprank.TeleVideoCallActivity;
import com.calmezo.prank.app.callprank.TeleVoiceCallActivity;
import com.calmezo.prank.app.callprank.WAVideoCallActivity;
import com.calmezo.prank.app.callprank.WAVoiceCallActivity;

public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // callApp values 1, 2 and 3 select a family; any other value falls through every branch
        // and starts nothing.
        if (MainActivity.callApp == 1) {
            // callMedia 2 means voice, while 1 and every other value open the video screen; for
            // example callApp 2 with callMedia 0 starts FBVideoCallActivity.
            if (MainActivity.callMedia == 2) {
                Intent intentcall = new Intent(context, WAVoiceCallActivity.class);
                // A receiver's context is not an Activity, so Android requires NEW_TASK here;
                // without it startActivity is rejected.
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            } else if (MainActivity.callMedia == 1) {
                Intent intentcall = new Intent(context, WAVideoCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            } else {
                Intent intentcall = new Intent(context, WAVideoCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            }
        } else if (MainActivity.callApp == 2) {
            if (MainActivity.callMedia == 2) {
                Intent intentcall = new Intent(context, FBVoiceCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            } else if (MainActivity.callMedia == 1) {
                Intent intentcall = new Intent(context, FBVideoCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            } else {
                Intent intentcall = new Intent(context, FBVideoCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            }
        }
        else if (MainActivity.callApp == 3) {
            if (MainActivity.callMedia == 2) {
                Intent intentcall = new Intent(context, TeleVoiceCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            } else if (MainActivity.callMedia == 1) {
                Intent intentcall = new Intent(context, TeleVideoCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            } else {
                Intent intentcall = new Intent(context, TeleVideoCallActivity.class);
                intentcall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentcall);
            }
        }
    }
}
