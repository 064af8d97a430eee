/*
 * Plain holder pairing a display name with an Android application package name, both private
 * strings read and written only through these accessors.
 */
package drarano.project.hymns.datamodel;

public class AppSuggest {
    private String Name;
    private String AppPackageName;

    public String getName() {
        return Name;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }
}
