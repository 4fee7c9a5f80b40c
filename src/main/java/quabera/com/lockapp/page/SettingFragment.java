/*
 * Settings screen with a radio group for the unlock method, a switch that hides the launcher icon
 * and a button that reopens secret setup. All state is read and written through the shared Config
 * instance. Picking password or pattern with no secret stored opens the matching setup activity
 * with ISSETPASS set to true. The current method is shown before the radio listener is attached,
 * so building the screen stores nothing except the PIN default.
 */
package quabera.com.lockapp.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import quabera.com.lockapp.R;
import quabera.com.lockapp.config.Config;
import quabera.com.lockapp.config.SecurityMethod;
import quabera.com.lockapp.pass.ErrorUnlockActivity;
import quabera.com.lockapp.pass.ParrtentActivity;
import quabera.com.lockapp.pass.PasswordsActivity;

public class SettingFragment extends Fragment {

    private View settingFragment;
    private String TAG = SettingFragment.class.getName();
    private SharedPreferences preferences;
    private RadioGroup rdGroup;
    private RadioButton rdPattern, rdPin, rdFinger, rdPass, rdFace;
    private Switch swHiden;
    private Button btnResetpass;
    private Config config;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        settingFragment = inflater.inflate(R.layout.layout_setting, container, false);
        preferences = getActivity().getSharedPreferences("quabera", Context.MODE_PRIVATE);

        rdGroup = (RadioGroup) settingFragment.findViewById(R.id.rd_group);
        swHiden = (Switch) settingFragment.findViewById(R.id.sw_hiden);
        btnResetpass = (Button) settingFragment.findViewById(R.id.btn_resetpass);

        rdPin = (RadioButton) settingFragment.findViewById(R.id.rd_pin);
        rdPass = (RadioButton) settingFragment.findViewById(R.id.rd_pass);
        rdFinger = (RadioButton) settingFragment.findViewById(R.id.rd_finger);
        rdFace = (RadioButton) settingFragment.findViewById(R.id.rd_face);
        rdPattern = (RadioButton) settingFragment.findViewById(R.id.rd_pattern);

        config = Config.getInstance(getContext());
        // Runs before setOnCheckedChangeListener, so checking the stored method's button here does
        // not trigger the save-and-setup logic below.
        checkCurrentSM();

        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The method is saved as soon as its button is chosen, before any secret exists
                // for it.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rd_pin:
                        config.setSecurityMethod(SecurityMethod.pin.getSm());
                        if(!config.isPinPass()){

                        }
                        break;
                    case R.id.rd_pass:
                        config.setSecurityMethod(SecurityMethod.password.getSm());
                        if(!config.isPasswords()){
                            Intent intent = new Intent(getActivity(),PasswordsActivity.class);
                            intent.putExtra("ISSETPASS",true);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rd_pattern:
                        config.setSecurityMethod(SecurityMethod.pattern.getSm());
                        if(!config.isPatternPass()){
                            Intent intent = new Intent(getActivity(),ParrtentActivity.class);
                            intent.putExtra("ISSETPASS",true);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rd_finger:
                        // The stored method is left unchanged, so checkCurrentSM re-checks its
                        // button; that change fires this listener again, which saves the same
                        // method once more and can open its setup screen if no secret is stored.
                        Toast.makeText(getContext(), "Please use Pro version!", Toast.LENGTH_LONG).show();
                        checkCurrentSM();
                        break;
                    case R.id.rd_face:
                        Toast.makeText(getContext(), "Please use Pro version!", Toast.LENGTH_LONG).show();
                        checkCurrentSM();
                        break;
                    default:
                        break;
                }
            }
        });

        // Set before the click listener is attached, so restoring the saved state has no side
        // effect.
        swHiden.setChecked(config.getIsHidenIcon());
        swHiden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling the RunActivity component with DONT_KILL_APP removes its launcher
                // entry without stopping the running app; the toast then shows the dial code built
                // from the PIN numbers.
                if (swHiden.isChecked()) {
                    PackageManager p = getActivity().getPackageManager();
                    ComponentName componentName = new ComponentName(getActivity(), "quabera.com.lockapp.RunActivity");
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    config.setIsHidenIcon(true);
                    Toast.makeText(getContext(),"CALL : "+config.callCode(),Toast.LENGTH_LONG).show();
                } else {
                    PackageManager p = getActivity().getPackageManager();
                    ComponentName componentName = new ComponentName(getActivity(), "quabera.com.lockapp.RunActivity");
                    // Re-enabling the component brings the launcher entry back.
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    config.setIsHidenIcon(false);
                }
            }
        });

        btnResetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkCurrentSM ran when the view was created and stores pin if nothing was set,
                // so a value is expected here; finger and face match no branch, so the button does
                // nothing for them.
                String sm = config.getSecurityMethod();
                if(sm.equals(SecurityMethod.pin.getSm())){
                    // The PIN choice opens ErrorUnlockActivity rather than a separate PIN setup
                    // screen.
                    Intent intent = new Intent(getActivity(), ErrorUnlockActivity.class);
                    intent.putExtra("ISSETPASS",true);
                    startActivity(intent);
                }else if(sm.equals(SecurityMethod.password.getSm())){
                    Intent intent = new Intent(getActivity(), PasswordsActivity.class);
                    intent.putExtra("ISSETPASS",true);
                    startActivity(intent);
                } else if(sm.equals(SecurityMethod.pattern.getSm())){
                    Intent intent = new Intent(getActivity(), ParrtentActivity.class);
                    intent.putExtra("ISSETPASS",true);
                    startActivity(intent);
                }
            }
        });


        return settingFragment;
    }

    private void checkCurrentSM() {
        String sm = config.getSecurityMethod();
        // With no saved method, pin is both stored and used, so every later read finds a value.
        if(sm ==null){
            config.setSecurityMethod(SecurityMethod.pin.getSm());
            sm = SecurityMethod.pin.getSm();
        }
        if(sm.equals(SecurityMethod.pin.getSm())){
            rdPin.setChecked(true);
        }else if(sm.equals(SecurityMethod.password.getSm())){
            rdPass.setChecked(true);
        } else if(sm.equals(SecurityMethod.pattern.getSm())){
            rdPattern.setChecked(true);
        } else if(sm.equals(SecurityMethod.finger.getSm())){
            rdFinger.setChecked(true);
        } else if(sm.equals(SecurityMethod.face.getSm())){
            rdFace.setChecked(true);
        }
    }
}
