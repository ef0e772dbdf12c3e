/*
 * Room access to three tables: homework_subject, homework, and homework_child, which links
 * homework and subjects to children. Subjects sort by name and homework by due date, newest first.
 * A homework counts as new while isRead is 0, and the count queries narrow that by child, by a
 * list of children through the link table, or by subject.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.models.HomeworkChild;
import com.torrivex.principalplus.models.HomeworkSubject;

import java.util.List;

@Dao
public interface HomeworkDao {

    @Query("SELECT * FROM homework_subject ORDER BY name")
    List<HomeworkSubject> getSubjectsList();

    /**
     * Picks the subjects named in any homework_child row for the child; duplicate link rows still
     * yield each subject once.
     */
    @Query("SELECT * FROM homework_subject WHERE id IN (SELECT subjectId FROM homework_child WHERE childId = :childId) ORDER BY name")
    List<HomeworkSubject> getSubjectsByChild(long childId);

    @Query("SELECT * FROM homework ORDER BY dueDate DESC")
    List<Homework> getHomeworkList();

    /** The homework of one subject (the caller passes a subject id). */
    @Query("SELECT * FROM homework WHERE subjectId = :subjectId ORDER BY dueDate DESC")
    List<Homework> getHomeworkByChild(long subjectId);

    /**
     * LiveData result; it emits again whenever the homework table changes.
     */
    @Query("SELECT * FROM homework WHERE id = :id")
    LiveData<Homework> getHomeworkById(long id);

    /**
     * Stores subjects; homework rows go through the list overload of insert below.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HomeworkSubject> subjects);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Homework> homework);

    /**
     * Links one homework to a child; REPLACE overwrites an existing link that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeworkChild homeworkChild);

    @Update
    void update(Homework homework);

    @Query("DELETE FROM homework_subject")
    void deleteAllSubjects();

    @Query("DELETE FROM homework")
    void deleteAllHomework();

    /**
     * Runs the same statement as deleteAllHomework.
     */
    @Query("DELETE FROM homework")
    void nukeTable();

    @Query("DELETE FROM homework_subject")
    void nukeSubjectTable();

    @Query("SELECT COUNT(*) FROM homework WHERE isRead = 0")
    int countIsNew();

    @Query("SELECT COUNT(*) FROM homework WHERE isRead = 0 AND id IN (SELECT homeworkId FROM homework_child WHERE childId = :childId)")
    int countIsNewByChild(long childId);

    /**
     * Takes child ids rather than a community id; an empty list matches nothing, so the count is
     * 0.
     */
    @Query("SELECT COUNT(*) FROM homework WHERE isRead = 0 AND id IN (SELECT homeworkId FROM homework_child WHERE childId IN (:childIds))")
    int countIsNewByCommunity(List<Long> childIds);

    @Query("SELECT COUNT(*) FROM homework WHERE isRead = 0 AND subjectId = :subjectId")
    int countIsNewBySubjectId(long subjectId);
}
