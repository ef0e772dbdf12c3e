package com.torrivex.principalplus.models;

import androidx.room.Entity;

/**
 * Links a homework item (and its subject) to one child it is set for.
 */
@Entity(tableName = "homework_child", primaryKeys = {"childId", "homeworkId"})
public class HomeworkChild {

    private long childId;
    private long homeworkId;
    private long subjectId;

    public HomeworkChild(long childId, long homeworkId, long subjectId) {
        this.childId = childId;
        this.homeworkId = homeworkId;
        this.subjectId = subjectId;
    }

    public long getChildId() {
        return childId;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public long getSubjectId() {
        return subjectId;
    }
}
