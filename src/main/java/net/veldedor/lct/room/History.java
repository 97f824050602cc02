/*
 * Maps one recorded position to a row of histories, tied to a travel through travel_id. Date, time
 * and coordinates are stored as text and are parsed or sliced only when a getter is called, so
 * malformed stored values raise exceptions there.
 */
package net.veldedor.lct.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

//语法糖：等价于 @Entity(indices={@Index("id")})
@Entity(indices = @Index("id"),
        tableName = "histories"
)
public class History extends BaseEntiry{
    @PrimaryKey(autoGenerate = true)//指示自增
    public long id;

    @ColumnInfo(index = true, name = "travel_id")
    public long travel_id;

    @ColumnInfo(name="ymd")
    public String ymd;      //yyyyMMdd

    @ColumnInfo(name="hms")
    public String hms;      //HHmmss

    @ColumnInfo(name="uid")
    public String uid;

    @ColumnInfo(name="longitude")
    public String longitude; //经度

    @ColumnInfo(name="latitude")
    public String latitude; //纬度

    /**
     * Throws NullPointerException when longitude was never set, and NumberFormatException when the
     * text is not a number.
     */
    public double getLongitude(){
        return Double.parseDouble(this.longitude);
    }

    public double getLatitude(){
        return Double.parseDouble(this.latitude);
    }

    /**
     * Slices the value 4-2-2 with split between the parts; a non-null value shorter than 8
     * characters throws StringIndexOutOfBoundsException.
     */
    public String getYmd(String split){
        if(ymd == null) return "";
        return String.format("%s%s%s%s%s", ymd.substring(0,4),split,ymd.substring(4,6),split,ymd.substring(6,8));
    }

    /**
     * With hms "093015" and split ":", the result is "09:30:15".
     */
    public String getHms(String split){
        if(hms == null) return "";
        return String.format("%s%s%s%s%s", hms.substring(0,2),split,hms.substring(2,4),split,hms.substring(4,6));
    }

    /**
     * Latitude comes first, and unset fields print as null.
     */
    public String getLocation(){
        return String.format("(%s, %s)", latitude, longitude);
    }
}
