/*
 * Declares the reads and writes on histories, with Room supplying the SQL mapping; both finders
 * return rows in ascending id order.
 */
package net.veldedor.lct.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class HistoryDao {
    @Insert
    public abstract long insert(History history);

    @Update
    public abstract void update(History history);

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    @Query("delete from histories where id = :id")
    public abstract int delete(long id);

    @Query("delete from histories where travel_id = :travel_id")
    public abstract int delete_by_travel_id(long travel_id);

    @Query(value = "select * from histories order by id")
    public abstract List<History> findAll();

    @Query("select * from histories where travel_id = :travel_id order by id")
    public abstract List<History> findByTravelId(long travel_id);
}
