/*
 * Keeps app settings and unlock secrets in the AppLockDB key-value store through a single shared
 * instance, with every value saved as text. Flags are written from booleans as "true" or "false",
 * and a flag reads as true only when it is exactly "true", so a missing key counts as false. Each
 * secret setter also writes its own flag key, which the matching is method checks. The PIN is
 * stored as four separate numbers, and each getter falls back to a fixed default when its key is
 * unset.
 */
package quabera.com.lockapp.config;

import android.content.Context;

import quabera.com.lockapp.data.AppLockDB;

public class Config {

    private final String securityMethodName = "SMN";
    private final String isSetPass = "setPass";
    private final String isHidenIcon = "hidenicon";
    private AppLockDB database;
    /**
     * Built on the first getInstance call from that call's context; contexts passed to later calls
     * are ignored.
     */
    private static Config instance;

    private Config(Context context){
        database = new AppLockDB(context);
    }

    public static Config getInstance(Context context){
        if(instance == null){
            instance = new Config(context);
        }
        return instance;
    }
    public void setIsHidenIcon(boolean hidenIcon) {
        database.setKey(isHidenIcon,hidenIcon+"");
    }
    public boolean getIsHidenIcon(){
        String is = database.getValue(isHidenIcon);
        if(is != null && is.equals("true")){
            return true;
        }
        return false;
    }
    public void setSecurityMethod(String sm){
        database.setKey(securityMethodName, sm);
    }
    public String getSecurityMethod(){
        return database.getValue(securityMethodName);
    }

    // Pin
    public int getNum1(){
        String num1 = database.getValue("AppLock1");
        if(num1!=null){
            // Integer.parseInt throws NumberFormatException if the stored text is not a whole
            // number.
            return Integer.parseInt(num1);
        }
        return 1;
    }
    public int getNum2(){
        String num2 = database.getValue("AppLock2");
        if(num2!=null){
            return Integer.parseInt(num2);
        }
        return 3;
    }
    public int getNum3(){
        String num3 = database.getValue("AppLock3");
        if(num3!=null){
            return Integer.parseInt(num3);
        }
        return 0;
    }
    public int getNum4(){
        String num4 = database.getValue("AppLock4");
        if(num4!=null){
            return Integer.parseInt(num4);
        }
        return 1;
    }
    /**
     * Each number gets its own key, and then the PIN flag is raised so that isPinPass returns
     * true.
     */
    public void setPass(int num1, int num2, int num3, int num4){
        database.setKey("AppLock1",""+num1);
        database.setKey("AppLock2",""+num2);
        database.setKey("AppLock3",""+num3);
        database.setKey("AppLock4",""+num4);
        database.setKey("setPassPin","true");
    }
    public boolean isPinPass(){
        String is = database.getValue("setPassPin");
        if(is != null && is.equals("true")){
            return true;
        }
        return false;
    }
    //Pattern
    public void setPatternPass(String patternPass){
        database.setKey("PatternPass",patternPass);
        database.setKey("setPassPattern","true");
    }
    public String getPatternPass(){
       return database.getValue("PatternPass");
    }
    public boolean isPatternPass(){
        String is = database.getValue("setPassPattern");
        if(is != null && is.equals("true")){
            return true;
        }
        return false;
    }
    //Password
    public void setPasswords(String pass){
        database.setKey("Password",pass);
        database.setKey("setPass","true");
    }
    public String getPasswords(){
        return database.getValue("Password");
    }
    public boolean isPasswords(){
        String is = database.getValue("setPass");
        if(is != null && is.equals("true")){
            return true;
        }
        return false;
    }

    //Call Code
    public String callCode(){
        // With no PIN stored, the defaults 1, 3, 0 and 1 give "*#1301".
        return "*#"+getNum1()+""+getNum2()+""+getNum3()+""+getNum4();
    }

    // Allowed app
    public String getAllowedPackage(){
        return database.getValue("allowedPackage");
    }
    /**
     * Only one package is held; a new value overwrites the previous one.
     */
    public void setAllowedPackage(String ap){
        database.setKey("allowedPackage",ap);
    }
}
