/*
 * Names five unlock methods, each paired with the text label that is saved and compared as the
 * chosen method.
 */
package quabera.com.lockapp.config;

public enum SecurityMethod {
    pattern("Pattern"),
    pin("Pin"),
    face("Face"),
    password("Password"),
    finger("Finger");

    private String sm;
    public String getSm(){
        return sm;
    }
    SecurityMethod(String sm){
        this.sm = sm;
    }
}
