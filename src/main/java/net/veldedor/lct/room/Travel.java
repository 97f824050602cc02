/*
 * Maps one row of the travels table, whose id is generated on insert; histories is held in memory
 * only. Helpers format ymd, flatten comment to one line, fill defaults from a date and mark an id
 * of -1.
 */
package net.veldedor.lct.room;

import android.content.Context;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;
import java.util.List;

import net.veldedor.lct.common.Utils;

@Entity(
        tableName = "travels",
        indices = {
                @Index(value = "id"),
                @Index(value = "ymd")
        }
)
public class Travel extends BaseEntiry {
    @ColumnInfo(name="num")
    public long num;//第几次

    @ColumnInfo(name="ymd")//yyyyMMdd
    public String ymd;

    @ColumnInfo(name="name")
    public String name;

    @ColumnInfo(name="comment")
    public String comment;

    @PrimaryKey(autoGenerate = true)
    public long id;

    @Ignore
    public List<History> histories;

    // Joins the three parts of an eight-character ymd with d; "12345678" with "-" gives
    // "1234-56-78". A null ymd gives "", and a ymd shorter than eight characters makes substring
    // throw.
    public String getYmd(final String d) {
        if(ymd==null) return "";
        return ymd.substring(0,4) + d + ymd.substring(4,6) + d + ymd.substring(6,8);
    }

    public String getDisplayComment() {
        if(comment==null) return "";
        return comment.replace("\n", " ");
    }

    @Ignore
    public boolean isAll() { return id == -1; }

    @Ignore
    public boolean isMore() { return false; }

    @Ignore
    public void setupAll() { id = -1; }

    // Fills ymd and name from the same date, ymd with no separator and name with "/"; context is
    // not read.
    public void setupInit(final Context context, final Date date) {
        final Utils util = new Utils();
        ymd = util.getYmd("", date);
        name = util.getYmd("/", date);
        num = 1;
    }
}
