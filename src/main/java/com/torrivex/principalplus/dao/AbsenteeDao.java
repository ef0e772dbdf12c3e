/*
 * Room access to absence reports and to their reasons. The report lists join each absentee to its
 * reason text. The counts of isNew rows can be taken for all children, for one child, or for a
 * list of child ids. Reasons can be read in full or per community, and are upserted as a batch.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Absentee;
import com.torrivex.principalplus.models.AbsenteeReason;
import com.torrivex.principalplus.models.AbsenteeWithReason;

import java.util.List;

@Dao
public interface AbsenteeDao {

    /**
     * The LEFT JOIN keeps absentees whose reasonId matches no reason row, with reasonText null;
     * the newest startDate comes first.
     */
    @Query("SELECT absentee.*, absentee_reason.reasonText FROM absentee LEFT JOIN absentee_reason ON absentee.reasonId = absentee_reason.id ORDER BY absentee.startDate DESC")
    List<AbsenteeWithReason> getAbsenteeReports();

    @Query("SELECT absentee.*, absentee_reason.reasonText FROM absentee LEFT JOIN absentee_reason ON absentee.reasonId = absentee_reason.id WHERE absentee.childId = :childId ORDER BY absentee.startDate DESC")
    List<AbsenteeWithReason> getAbsenteeReportsByChild(long childId);

    @Query("SELECT * FROM absentee WHERE id = :id")
    Absentee getAbsenteeReportById(long id);

    /**
     * Uses Room's default ABORT strategy, so inserting an id that already exists throws instead of
     * replacing the row.
     */
    @Insert
    void insert(Absentee absentee);

    @Update
    void update(Absentee absentee);

    /**
     * Keeps only the reports whose id is in ids and deletes every other one.
     */
    @Query("DELETE FROM absentee WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("SELECT * FROM absentee_reason")
    List<AbsenteeReason> getAbsenteeReasons();

    @Query("SELECT * FROM absentee_reason WHERE communityId = :communityId")
    List<AbsenteeReason> getAbsenteeReasonsByCommunity(long communityId);

    /**
     * REPLACE overwrites a reason whose primary key already exists, so syncing the same list twice
     * leaves one copy of each reason.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AbsenteeReason> absenteeReasons);

    @Query("SELECT COUNT(*) FROM absentee WHERE isNew = 1")
    int countIsNew();

    @Query("SELECT COUNT(*) FROM absentee WHERE isNew = 1 AND childId = :childId")
    int countIsNewByChild(long childId);

    /**
     * Takes child ids rather than a community id; ChildDao.getChildIdsByCommunity supplies them
     * for one community.
     */
    @Query("SELECT COUNT(*) FROM absentee WHERE isNew = 1 AND childId IN (:childIds)")
    int countIsNewByCommunity(List<Long> childIds);
}
