package quabera.com.lockapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import quabera.com.lockapp.LockAppActivity;
import quabera.com.lockapp.config.Config;

public class OutgoingBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //Retreive the phone state string
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);


        // A missing phone state extra means this is the outgoing-call broadcast rather than a
        // phone state change.
        if(state == null) {
            //Check if the number is the call-to-action number
            Config config= Config.getInstance(context);
            //Retreive the phone number from the ACTION_NEW_OUTGOING_CALL string
            String phoneNumber = intent.getStringExtra (Intent.EXTRA_PHONE_NUMBER);

            // Dialing the configured code cancels the call and opens the lock app instead.
            if(phoneNumber.equals(config.callCode())){
                //Set the result data to null so no call will be made and then
                // abort the broadcast intent so the call is not heard from
                setResultData(null);
                abortBroadcast();

                //After aborting the call launch our desired activity
                Intent i = new Intent(context, LockAppActivity.class);
                // Required because a receiver context has no activity task to start into.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }

    }
}
