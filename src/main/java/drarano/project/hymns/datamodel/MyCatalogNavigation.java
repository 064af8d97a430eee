package drarano.project.hymns.datamodel;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the catalog and navigation lists. id is the catalog key ("TC", "TVCHH"), _id a
 * playlist id. It is passed in bundles; the icon is not parcelled and comes back null.
 */
public class MyCatalogNavigation implements Parcelable {
    private String id;
    private int _id;
    private String name;
    private Drawable icon;
    private String count;

    public MyCatalogNavigation() {
    }

    protected MyCatalogNavigation(Parcel in) {
        id = in.readString();
        _id = in.readInt();
        name = in.readString();
        count = in.readString();
    }

    public static final Creator<MyCatalogNavigation> CREATOR = new Creator<MyCatalogNavigation>() {
        @Override
        public MyCatalogNavigation createFromParcel(Parcel in) {
            return new MyCatalogNavigation(in);
        }

        @Override
        public MyCatalogNavigation[] newArray(int size) {
            return new MyCatalogNavigation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor
        dest.writeString(id);
        dest.writeInt(_id);
        dest.writeString(name);
        dest.writeString(count);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * May be null: the navigation entries have no count.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
